/*
 * Draws a state-layer circle whose alpha follows the interactions it is fed. handleInteraction
 * keeps a list of active Start and NoOpMarker entries and removes the matching start on Stop or
 * Cancel. When the newest active entry changes, it launches a coroutine that animates
 * alphaAnimatable toward a target or back to rest. drawRipple reads that animated value on each
 * draw.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class InteractionFeedback {
    public final boolean enabled;
    public final Function0 configProvider;
    public final FloatRangeState alphaAnimatable = Intrinsics.createAnimatable();
    public final ArrayList interactions = new ArrayList();
    public Interaction currentInteraction;

    public InteractionFeedback(boolean enabled, Function0 configProvider) {
        this.enabled = enabled;
        this.configProvider = configProvider;
    }

    public final void drawRipple(DrawScope drawScope, float f, long duration) {
        DrawContext drawContext = drawScope.drawContext;
        float floatValue = ((Number) alphaAnimatable.getCurrentValue()).floatValue();
        // An alpha of zero or less draws nothing.
        if (floatValue > 0.0f) {
            long color = DurationUtils.copyWithAlpha(duration, floatValue);
            if (enabled) {
                float width = SizeUtils.getWidth(drawContext.getSize());
                float height = SizeUtils.getHeight(drawContext.getSize());
                EventBuilder state = drawContext.state;
                long previousSize = state.getSize();
                // The canvas is saved before clipping and restored in finally, along with the old
                // size, so the clip does not outlast this circle even if drawing throws.
                state.getCanvas().save();
                try {
                    // Clip drawing to the current bounds
                    ((EventBuilder) ((InteractionSource) state.transform).delegate).getCanvas().clipRect(0.0f, 0.0f, width, height);
                    DrawHelper.drawCircle(drawScope, color, f, 0L, 124);
                } finally {
                    state.getCanvas().restore();
                    state.setSize(previousSize);
                }
                return;
            }
            DrawHelper.drawCircle(drawScope, color, f, 0L, 124);
        }
    }

    public final void handleInteraction(Interaction interaction, CoroutineScope coroutineScope) {
        boolean isStart = interaction instanceof Start;
        ArrayList arrayList = interactions;
        if (isStart) {
            arrayList.add(interaction);
        } else if (interaction instanceof Stop) {
            // Removal is by the start object, so a Stop whose start is not in the list leaves the
            // list unchanged.
            arrayList.remove(((Stop) interaction).start);
        } else if (interaction instanceof NoOpMarker) {
            arrayList.add(interaction);
        } else if (interaction instanceof Cancel) {
            arrayList.remove(((Cancel) interaction).start);
        } else {
            return;
        }
        Interaction latest = (Interaction) CollectionUtilsKt.lastOrNull(arrayList);
        if (Intrinsics.areEqual(currentInteraction, latest)) {
            return;
        }
        if (latest != null) {
            InteractionConfig interactionConfig = (InteractionConfig) configProvider.invoke();
            // The target comes from the incoming interaction, not from latest. A Start gives
            // pressedAlpha, a NoOpMarker gives markerAlpha, and a Stop or Cancel gives 0 even
            // while another start is still active.
            float f = isStart ? interactionConfig.pressedAlpha : interaction instanceof NoOpMarker ? interactionConfig.markerAlpha : 0.0f;
            ProviderKey defaultSpec = Defaults.defaultSpec;
            // Only a NoOpMarker as latest gets the spec built from 45 and linear easing. Any other
            // latest uses Defaults.defaultSpec.
            if (!(latest instanceof Start) && (latest instanceof NoOpMarker)) {
                defaultSpec = new ProviderKey(45, Easing.linear);
            }
            BuildersKt.launch(coroutineScope, null, null, new AlphaAnimationCoroutine(this, f, defaultSpec, null), 3);
        } else {
            ProviderKey defaultSpec2 = Defaults.defaultSpec;
            BuildersKt.launch(coroutineScope, null, null, new ResetAnimationCoroutine(this, defaultSpec2, null), 3);
        }
        currentInteraction = latest;
    }
}
