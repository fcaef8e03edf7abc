/*
 * Indication factory whose resolve runs inside composition and produces a ViewRippleInstance bound
 * to the host ViewGroup, a remembered color and a light or dark alpha set. The color comes from
 * colorState unless that holds the unspecified value, in which case ColorValue.DEFAULT_COLOR is
 * used. The instance, an InteractionCollector built around it, and an EffectLauncher holding that
 * collector are each remembered and rebuilt only when their keys change. Equality and hashing
 * depend on colorState alone, because the other terms are constants.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;

public final class RoundedBorderModifier implements IndicationFactory {
    public final MutableState colorState;

    public RoundedBorderModifier(MutableState colorState) {
        this.colorState = colorState;
    }

    @Override
    public final IndicationHandle resolve(ModifierOwner key3, ComposerHandle composer) {
        // Every startGroup here is matched by an endGroup(false) before the return, in both color
        // branches too, so the composer's group nesting stays balanced.
        composer.startGroup(988743187);
        ThemeColors tvTokens = (ThemeColors) composer.consume(RippleDefaults.localTheme);
        ValueState borderColorState = this.colorState;
        long initialColor;
        // 16L is the packed value of an unspecified color
        if (((ColorValue) borderColorState.getValue()).value != 16L) {
            // The two branches use distinct group keys, which keeps their composition slots apart.
            composer.startGroup(-303571590);
            composer.endGroup(false);
            initialColor = ((ColorValue) borderColorState.getValue()).value;
        } else {
            composer.startGroup(-303521246);
            tvTokens.getClass();
            composer.startGroup(2042140174);
            initialColor = ColorValue.DEFAULT_COLOR;
            Checks.luminance(initialColor);
            composer.endGroup(false);
            composer.endGroup(false);
        }

        MutableState resolvedColor = androidx.compose.runtime.c.f(new ColorValue(initialColor), composer);
        tvTokens.getClass();
        composer.startGroup(-1629816343);
        long defaultColor = ColorValue.DEFAULT_COLOR;

        double luminance = Checks.luminance(defaultColor);

        // Example: a default color with luminance 0.8 selects lightAlpha, and a luminance of 0.5
        // or lower selects darkAlpha.
        AlphaValues borderStroke = luminance > 0.5 ? RippleDefaults.lightAlpha : RippleDefaults.darkAlpha;
        composer.endGroup(false);

        MutableState strokeState = androidx.compose.runtime.c.f(borderStroke, composer);
        composer.startGroup(331259447);

        View view = (View) composer.consume(AndroidLocals.localView);
        ViewGroup viewGroup = ViewLookup.findHostViewGroup(view);

        boolean key1 = composer.changed(key3);
        boolean key2 = composer.changed(this);
        boolean key3a = composer.changed(viewGroup) | key1 | key2;
        Object next = composer.rememberedValue();
        Descriptors empty = ComposerConstants.EMPTY;
        // ComposerConstants.EMPTY marks a slot with nothing remembered yet. The instance is
        // rebuilt in that case or when key3, this modifier or the host ViewGroup changed.
        if (key3a || next == empty) {
            next = new ViewRippleInstance(resolvedColor, strokeState, viewGroup);

            composer.updateRememberedValue(next);
        }

        ViewRippleInstance borderIndication = (ViewRippleInstance) next;
        composer.endGroup(false);

        boolean key2a = composer.changed(key3);
        boolean key1a = composer.changedInstance(borderIndication);

        Object next2 = composer.rememberedValue();
        // Rebuilt when key3 changes or a different indication instance was created above, so the
        // collector is tied to the instance returned below.
        if (key2a | key1a || next2 == empty) {
            next2 = new InteractionCollector(key3, borderIndication, null);

            composer.updateRememberedValue(next2);
        }

        Function2 function = (Function2) next2;
        CoroutineContext2 context = composer.applyContext;
        boolean indicationChanged = composer.changed(borderIndication);
        boolean key1b = composer.changed(key3);
        boolean key2b = indicationChanged | key1b;
        Object next3 = composer.rememberedValue();
        // The launcher is built from the composer's applyContext and the collector function, and
        // it is replaced when the indication instance or key3 changes.
        if (key2b || next3 == empty) {
            next3 = new EffectLauncher(context, function);

            composer.updateRememberedValue(next3);
        }

        EffectLauncher joinedKey = (EffectLauncher) next3;
        composer.endGroup(false);
        return borderIndication;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoundedBorderModifier)) {
            return false;
        }
        RoundedBorderModifier roundedBorderModifier = (RoundedBorderModifier) obj;
        if (!DpUtils.areEqual(20.0f, 20.0f)) {
            return false;
        }
        // Since the float and boolean terms are constant, this matches hashCode, which also varies
        // only with colorState.
        return this.colorState.equals(roundedBorderModifier.colorState);
    }

    @Override
    public final int hashCode() {
        return this.colorState.hashCode() + StringConcat.hashFloat(20.0f, Boolean.hashCode(false) * 31, 31);
    }
}
