/*
 * Draw modifier node that paints a background colour, either over the whole area or in the shape
 * of an outline built from painter. The outline is cached together with the size, layout direction
 * and painter it was built for, and reused while all three match. onReset clears the cache and
 * invalidates the node. The content is drawn after the background.
 */
package unnamed;

public final class PainterNode extends BaseEffect implements DrawModifier, LayoutObserver {
   public long color;
   public Schema painter;
   public long lastSize;
   public LayoutDirection lastLayoutDirection;
   public Outline cachedPainter;
   public Schema lastPainter;

   @Override
   public final void onReset() {
      // packed "unspecified" size, forces the outline to be rebuilt on the next draw
      this.lastSize = 9205357640488583168L;
      this.lastLayoutDirection = null;
      this.cachedPainter = null;
      this.lastPainter = null;
      ContextUtils.invalidate(this);
   }

   @Override
   public final void draw(DrawScope scope) {
      DrawContext drawContext = scope.drawContext;
      BlendMode blendMode = BlendMode.DEFAULT;
      if (this.painter == ContextUtils.EMPTY) {
         // An unset colour draws nothing behind the content.
         if (!ColorUtils.isUnset(this.color, ColorUtils.UNSET)) {
            DrawUtils.drawColor(scope, this.color, 0L, 126);
         }
      } else {
         ObjectRef ref = new ObjectRef(0);
         // A cache hit needs the same size, layout direction and painter. Any change rebuilds the
         // outline through the lambda, which stores the new outline in ref.
         if (SizeOps.equalTo(drawContext.getSize(), this.lastSize) && scope.getLayoutDirection() == this.lastLayoutDirection && OffsetUtils.areEqual(this.lastPainter, this.painter)) {
            ref.element = this.cachedPainter;
         } else {
            ArrayUtils.withReceiver(this, new OutlineLambda(ref, this, scope));
         }

         // The cache fields are refreshed on every draw, so the next frame compares against this
         // one.
         this.cachedPainter = (Outline) ref.element;
         this.lastSize = drawContext.getSize();
         this.lastLayoutDirection = scope.getLayoutDirection();
         this.lastPainter = this.painter;
         Outline painterOutline = (Outline) ref.element;
         if (!ColorUtils.isUnset(this.color, ColorUtils.UNSET)) {
            long color = this.color;
            // Rectangle outlines draw a rect at the outline's offset and size. Rounded outlines
            // draw their path if they have one. Path outlines draw their path.
            if (painterOutline instanceof RectOutline) {
               Rect rect = ((RectOutline) painterOutline).rect;
               scope.drawRect(color, OffsetUtils.Offset(rect.left, rect.top), FontCallback.packFloats(rect.getWidth(), rect.getHeight()), blendMode, 3);
            } else if (painterOutline instanceof RoundRectOutline) {
               RoundRectOutline roundRectOutline = (RoundRectOutline) painterOutline;
               PathShape path = roundRectOutline.path;
               if (path != null) {
                  drawContext.canvas.scope.drawPath(path, DrawContext.makePaint(drawContext, color, blendMode, 3));
               } else {
                  RoundRect rrect = roundRectOutline.roundRect;
                  // Only the x radius of the top-left corner is read and used for every corner, so
                  // a top-left radius of 8 draws all four corners with radius 8.
                  float radius = RadiusUtils.unpackX(rrect.topLeftCornerRadius);
                  long topLeft = OffsetUtils.Offset(rrect.left, rrect.top);
                  long size = FontCallback.packFloats(rrect.getWidth(), rrect.getHeight());
                  long cornerRadius = RadiusFactory.create(radius);
                  DrawScope2 canvasScope = drawContext.canvas.scope;
                  float left = OffsetOps.offsetX(topLeft);
                  float top = OffsetOps.offsetY(topLeft);
                  float right = SizeOps.width(size) + OffsetOps.offsetX(topLeft);
                  float bottom = SizeOps.height(size) + OffsetOps.offsetY(topLeft);
                  canvasScope.drawRoundRect(left, top, right, bottom, RadiusUtils.unpackX(cornerRadius), RadiusUtils.unpackY(cornerRadius), DrawContext.makePaint(drawContext, color, blendMode, 3));
               }
            } else {
               // Any other outline type calls OutlineChecks.unsupported and returns without
               // drawing the content.
               if (!(painterOutline instanceof PathOutline)) {
                  OutlineChecks.unsupported();
                  return;
               }

               Path path = ((PathOutline) painterOutline).path;
               drawContext.canvas.scope.drawPath(path, DrawContext.makePaint(drawContext, color, blendMode, 3));
            }
         }
      }

      scope.drawContent();
   }
}
