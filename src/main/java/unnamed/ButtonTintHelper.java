/*
 * Applies tint lists and tint modes to the button drawable of a CompoundButton or to the
 * check-mark drawable of an AppCompatCheckedTextView, and loads the button drawable, tint and tint
 * mode from XML attributes. The single view field holds whatever the chosen constructor received,
 * and each method casts it to the type it needs, so a method must only be called on an instance
 * built for that view type. The other constructor instead stores a runtime object, a value and a
 * flag, which resolveValue reads back. The two has- flags decide what the apply methods change.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public final class ButtonTintHelper {
    /**
     * Holds either a TextView subclass or a Compose runtime object, depending on the constructor;
     * each method's cast assumes the matching one.
     */
    public final Object view;
    public Object buttonTint;
    public Object buttonTintMode;
    public boolean hasTintList;
    public boolean hasTintMode;
    public boolean tintApplied;

    /**
     * CheckedStateFactory passes its value as buttonTintMode and sets hasTintList exactly when
     * that value is null, so resolveValue reads these fields as a value holder rather than as tint
     * data.
     */
    public ButtonTintHelper(androidx.compose.runtime.d view, Object buttonTintMode, boolean hasTintList, TintSpec buttonTint, boolean hasTintMode) {
        this.view = view;
        this.hasTintList = hasTintList;
        this.buttonTint = buttonTint;
        this.hasTintMode = hasTintMode;
        this.buttonTintMode = buttonTintMode;
        this.tintApplied = true;
    }

    public void applyToButton() {
        CompoundButton button = (CompoundButton) this.view;
        Drawable buttonDrawable = button.getButtonDrawable();
        if (buttonDrawable != null && (this.hasTintList || this.hasTintMode)) {
            // The drawable is mutated first so that tinting it does not change other drawables
            // that share the same constant state.
            Drawable drawable = buttonDrawable.mutate();
            if (this.hasTintList) drawable.setTintList((ColorStateList) this.buttonTint);
            if (this.hasTintMode) drawable.setTintMode((PorterDuff.Mode) this.buttonTintMode);
            // The state is reapplied after tinting so that a stateful tint list picks the color
            // for the button's current drawable state.
            if (drawable.isStateful()) drawable.setState(button.getDrawableState());
            // Setting the drawable back makes the button use the mutated, tinted copy.
            button.setButtonDrawable(drawable);
        }
    }

    public void applyToCheckMark() {
        AppCompatCheckedTextView button = (AppCompatCheckedTextView) this.view;
        Drawable checkMarkDrawable = button.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (this.hasTintList || this.hasTintMode)) {
            Drawable drawable = checkMarkDrawable.mutate();
            if (this.hasTintList) drawable.setTintList((ColorStateList) this.buttonTint);
            if (this.hasTintMode) drawable.setTintMode((PorterDuff.Mode) this.buttonTintMode);
            if (drawable.isStateful()) drawable.setState(button.getDrawableState());
            button.setCheckMarkDrawable(drawable);
        }
    }

    public Object resolveValue() {
        // When hasTintList is true the result is null. Otherwise the stored value must be
        // non-null, and a null value is logged and passed to throwUnexpected.
        if (this.hasTintList) return null;
        Object value = this.buttonTintMode;
        if (value != null) return value;
        ComposeLog.error("Unexpected form of a provided value");
        CoroutineUtils.throwUnexpected();
        return null;
    }

    /**
     * Starts with no tint data and both flags false, so the apply methods change nothing until a
     * flag is set on the public fields.
     */
    public ButtonTintHelper(TextView view) {
        this.buttonTint = null;
        this.buttonTintMode = null;
        this.hasTintList = false;
        this.hasTintMode = false;
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        CompoundButton button = (CompoundButton) this.view;

        Context context = button.getContext();
        int[] attrsArray = ViewStyleables.compoundButton;
        EventBuilder styled = EventBuilder.obtain(context, attrs, attrsArray, defStyleAttr);
        TypedArray typedArray = (TypedArray) styled.value;
        // The resolved attribute values are recorded against the view before any of them is read.
        AppCompatHelper.saveAttributes(button, button.getContext(), attrsArray, attrs, (TypedArray) styled.value, defStyleAttr);
        try {
            boolean loaded = false;
            // Index 1 is tried first. If its drawable lookup throws NotFoundException, loaded
            // stays false and index 0 is used as the fallback.
            if (typedArray.hasValue(1)) {
                int resourceId = typedArray.getResourceId(1, 0);
                if (resourceId != 0) {
                    try {
                        button.setButtonDrawable(FocusUtils.getDrawable(button.getContext(), resourceId));
                        loaded = true;
                    } catch (Resources.NotFoundException ignored) {}
                }
            }
            if (!loaded && typedArray.hasValue(0)) {
                int resourceId = typedArray.getResourceId(0, 0);
                if (resourceId != 0) {
                    button.setButtonDrawable(FocusUtils.getDrawable(button.getContext(), resourceId));
                }
            }
            if (typedArray.hasValue(2)) {
                button.setButtonTintList(styled.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // The stored integer is converted by parseTintMode, with -1 read when the
                // attribute has no integer and null passed as the default mode.
                button.setButtonTintMode(DrawableWrapper.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycling runs in finally, so it also happens when the index-0 lookup throws.
            styled.recycle();
        }
    }
}
