/*
 * Builds and maintains the drawables behind a Material card view: a background shape, a foreground
 * shape, a ripple and a checked-icon layer, all sharing one shape appearance model. The
 * constructor reads the corner radius from the style and applies it through setShapeAppearance,
 * which pushes the model to every shape created so far. Padding is derived from the card's
 * elevation and its largest corner inset; wrapWithPadding applies that padding to a drawable, and
 * updateContent installs the wrapped background and foreground on the card. ensureCheckedLayer
 * creates the ripple and the layered checked drawable on first use.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.google.android.material.card.MaterialCardView;
import com.draradex.kotlin.debug.R;

public final class CardViewHelper {
   /**
    * The checked icon is registered under this state set, so the icon shows only while the card is
    * checked.
    */
   public static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
   /**
    * Used to find how far a rounded corner curves inward: (1 - cos 45°) times the radius, about
    * 0.29 of the radius.
    */
   public static final double COS_45 = Math.cos(Math.toRadians(45.0D));
   public int checkedIconMargin;
   public int checkedIconSize;
   public int strokeWidth;
   public Drawable foreground;
   public Drawable checkedIcon;
   public ColorStateList rippleColor;
   public ColorStateList checkedIconTint;
   public ShapeAppearanceModel shapeAppearanceModel;
   public ColorStateList strokeColor;
   public RippleDrawable rippleDrawable;
   public LayerDrawable checkedLayer;
   public MaterialShapeDrawable rippleShape;
   public boolean dragged;
   /**
    * Base content insets; updateInsets adds the computed corner inset to each side before passing
    * them to the card.
    */
   public final Rect insets = new Rect();
   /**
    * When true, updateContent leaves the card's background as it is and replaces only the
    * foreground.
    */
   public boolean shouldClip = false;
   public final MaterialCardView cardView;
   public final MaterialShapeDrawable backgroundShape;
   public final MaterialShapeDrawable foregroundShape;

   public CardViewHelper(MaterialCardView v, AttributeSet attrs, int defStyleAttr) {
      this.cardView = v;
      this.backgroundShape = new MaterialShapeDrawable(v.getContext(), attrs, defStyleAttr, R.style.Widget_MaterialComponents_CardView);
      this.backgroundShape.initializeElevationOverlay(v.getContext());
      this.backgroundShape.initializeShapes();
      ShapeAppearanceBuilder builder = this.backgroundShape.drawableState.shapeAppearanceModel.toBuilder();
      TypedArray array = v.getContext().obtainStyledAttributes(attrs, Styleable.CardView, defStyleAttr, R.style.CardView);
      // Index 3 of the CardView styleable holds the corner radius; when it is absent, the builder
      // keeps the radius from the shape drawable's own style.
      if (array.hasValue(3)) {
         builder.setRadius(array.getDimension(3, 0.0F));
      }

      // The foreground shape is created before setShapeAppearance runs, so it receives the same
      // model as the background.
      this.foregroundShape = new MaterialShapeDrawable();
      this.setShapeAppearance(builder.build());
      array.recycle();
   }

   /**
    * A rounded corner insets by (1 - cos 45°) times its size, so size 10 gives about 2.93. A cut
    * corner insets by half its size, so size 10 gives 5. Any other treatment gives 0.
    */
   public static float cornerInset(ContextUtils treatment, float size) {
      if (treatment instanceof RoundedCornerTreatment) {
         return (float) ((1.0D - COS_45) * size);
      }

      if (treatment instanceof CutCornerTreatment) {
         return size / 2.0F;
      }

      return 0.0F;
   }

   /**
    * Returns the largest of the four corner insets. Each corner's treatment comes from the stored
    * model, and its size is resolved against the background's current bounds.
    */
   public final float getMaxCornerInset() {
      ContextUtils topLeftCorner = this.shapeAppearanceModel.topLeftCorner;
      MaterialShapeDrawable background = this.backgroundShape;
      return Math.max(
            Math.max(cornerInset(topLeftCorner, background.getTopLeftCornerResolvedSize()),
                  cornerInset(this.shapeAppearanceModel.topRightCorner, background.drawableState.shapeAppearanceModel.topRightCornerSize.getCornerSize(background.getBoundsF()))),
            Math.max(cornerInset(this.shapeAppearanceModel.bottomRightCorner, background.drawableState.shapeAppearanceModel.bottomRightCornerSize.getCornerSize(background.getBoundsF())),
                  cornerInset(this.shapeAppearanceModel.bottomLeftCorner, background.drawableState.shapeAppearanceModel.bottomLeftCornerSize.getCornerSize(background.getBoundsF()))));
   }

   public final LayerDrawable ensureCheckedLayer() {
      // The ripple uses its own shape drawable as its mask, so setShapeAppearance can keep the
      // mask in step with the card's shape.
      if (this.rippleDrawable == null) {
         int[] states = RippleUtils.STATE_SET;
         this.rippleShape = new MaterialShapeDrawable(this.shapeAppearanceModel);
         this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShape);
      }

      if (this.checkedLayer == null) {
         StateListDrawable checkedDrawable = new StateListDrawable();
         Drawable icon = this.checkedIcon;
         if (icon != null) {
            checkedDrawable.addState(CHECKED_STATE_SET, icon);
         }

         // Layer order from bottom to top is ripple, foreground shape, then checked icon. The icon
         // layer at index 2 gets an id so that setCheckedIcon can replace it later.
         Drawable[] layers = new Drawable[]{this.rippleDrawable, this.foregroundShape, checkedDrawable};
         (this.checkedLayer = new LayerDrawable(layers)).setId(2, R.id.mtrl_card_checked_layer_id);
      }

      return this.checkedLayer;
   }

   public final InsetLayer wrapWithPadding(Drawable drawable) {
      CardView card = this.cardView;
      int hOffset;
      int vOffset;
      if (card.getUseCompatPadding()) {
         // With compat padding, the vertical offset is elevation × 1.5 and the horizontal offset
         // is elevation, each plus the largest corner inset when corner padding applies, then
         // rounded up. For example, elevation 4 with no corner padding gives 6 vertically and 4
         // horizontally.
         vOffset = (int) Math.ceil(card.getMaxCardElevation() * 1.5F + (this.shouldApplyCornerPadding() ? this.getMaxCornerInset() : 0.0F));
         hOffset = (int) Math.ceil(card.getMaxCardElevation() + (this.shouldApplyCornerPadding() ? this.getMaxCornerInset() : 0.0F));
      } else {
         hOffset = 0;
         vOffset = 0;
      }

      return new InsetLayer(drawable, hOffset, vOffset, hOffset, vOffset);
   }

   public final void setCheckedIcon(Drawable icon) {
      this.checkedIcon = icon;
      // The icon is mutated before tinting so the tint does not reach other drawables that share
      // its constant state.
      if (icon != null) {
         (this.checkedIcon = icon.mutate()).setTintList(this.checkedIconTint);
      }

      // If the checked layer already exists, a new state list replaces its icon layer. Otherwise,
      // ensureCheckedLayer picks up the icon when it builds the layer.
      if (this.checkedLayer != null) {
         StateListDrawable checkedDrawable = new StateListDrawable();
         Drawable current = this.checkedIcon;
         if (current != null) {
            checkedDrawable.addState(CHECKED_STATE_SET, current);
         }

         this.checkedLayer.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, checkedDrawable);
      }

   }

   public final void setShapeAppearance(ShapeAppearanceModel model) {
      this.shapeAppearanceModel = model;
      MaterialShapeDrawable background = this.backgroundShape;
      background.setShapeAppearanceModel(model);
      // Shadow drawing is turned on only when the shape is not a plain rounded rectangle.
      background.drawShadow = !background.isRoundRect();
      MaterialShapeDrawable foregroundLayer = this.foregroundShape;
      if (foregroundLayer != null) {
         foregroundLayer.setShapeAppearanceModel(model);
      }

      // The ripple shape exists only after ensureCheckedLayer has run, hence the null check.
      MaterialShapeDrawable ripple = this.rippleShape;
      if (ripple != null) {
         ripple.setShapeAppearanceModel(model);
      }

   }

   /**
    * Corner padding applies only when the card prevents corner overlap, uses compat padding and
    * has a plain rounded-rectangle shape.
    */
   public final boolean shouldApplyCornerPadding() {
      CardView card = this.cardView;
      return card.getPreventCornerOverlap() && this.backgroundShape.isRoundRect() && card.getUseCompatPadding();
   }

   public final void updateInsets() {
      MaterialCardView card = this.cardView;
      // The start value is the largest corner inset when overlap prevention is on and the shape is
      // not a rounded rectangle, or when corner padding applies; otherwise it is 0. When overlap
      // prevention and compat padding are both on, the rounded-corner inset of the card's own
      // radius is subtracted. The int cast truncates toward zero.
      int inset = (int) ((card.getPreventCornerOverlap() && !this.backgroundShape.isRoundRect() || this.shouldApplyCornerPadding() ? this.getMaxCornerInset() : 0.0F)
            - (card.getPreventCornerOverlap() && card.getUseCompatPadding() ? (float) ((1.0D - COS_45) * card.getCardViewRadius()) : 0.0F));
      Rect insets = this.insets;
      // The same inset is added to all four sides of the base insets.
      card.g(insets.left + inset, insets.top + inset, insets.right + inset, insets.bottom + inset);
   }

   public final void updateContent() {
      MaterialCardView card = this.cardView;
      // When clipping is set, the background is left untouched.
      if (!this.shouldClip) {
         card.setBackgroundInternal(this.wrapWithPadding(this.backgroundShape));
      }

      card.setForeground(this.wrapWithPadding(this.foreground));
   }
}
