/*
 * Base for widget groups that lay out their own children. It holds padding and measure settings,
 * and measureChild forwards each child measurement to a MeasureStrategy through one reused
 * MeasureSpec, then copies size and baseline back into the widget. Subclasses supply
 * layoutChildren, and resetContents flags every child for measuring again.
 */
package unnamed;

public abstract class ConstraintContainer extends WidgetGroup {

   public int paddingLeft;
   public int paddingTop;
   public int paddingRight;
   public int paddingBottom;
   public int measureFlags;
   public int measureMode;
   public boolean needsLayout;
   public int widthSpec;
   public int heightSpec;
   /**
    * Shared by every measureChild call, so its fields hold only the latest request and result.
    */
   public final MeasureSpec measureRequest;
   public MeasureStrategy measureStrategy;

   public ConstraintContainer() {
      measureFlags = 0;
      measureMode = 0;
      needsLayout = false;
      widthSpec = 0;
      heightSpec = 0;
      measureRequest = new MeasureSpec();
      measureStrategy = null;
   }

   public abstract void layoutChildren(int left, int top, int right, int bottom);

   public final void measureChild(ConstraintWidget widget, ConstraintAnchor horizontalBehavior, int horizontalDimension, ConstraintAnchor verticalBehavior, int verticalDimension) {
      MeasureStrategy strategy;
      // borrow the measurer of the enclosing container when none is set yet
      while(true) {
         strategy = this.measureStrategy;
         if (strategy != null) {
            break;
         }

         // The loop stops once a strategy is found or there is no parent; measureChild needs a
         // strategy here or on the parent.
         ConstraintWidget parentWidget = this.parent;
         if (parentWidget == null) {
            break;
         }

         // The parent is cast to ConstraintWidgetGroup, so a parent of another type throws
         // ClassCastException.
         this.measureStrategy = ((ConstraintWidgetGroup)parentWidget).measurer;
      }

      MeasureSpec request = this.measureRequest;
      request.horizontalBehavior = horizontalBehavior;
      request.verticalBehavior = verticalBehavior;
      request.horizontalDimension = horizontalDimension;
      request.verticalDimension = verticalDimension;
      strategy.measure(widget, request);
      // The strategy writes its answer into the shared request; it is copied out here before any
      // later call overwrites it.
      widget.setWidth(request.measuredWidth);
      widget.setHeight(request.measuredHeight);
      widget.hasBaseline = request.measuredHasBaseline;
      widget.setBaselineDistance(request.measuredBaseline);
   }

   @Override
   public final void resetContents() {
      // Only the first childCount slots of the array are scanned, and null slots are skipped.
      for(int index = 0; index < this.childCount; ++index) {
         ConstraintWidget child = this.children[index];
         if (child != null) {
            child.needsMeasure = true;
         }
      }

   }
}
