/*
 * Immutable snapshot of a Rect's four edges, with value equality, hashing and conversion back to a
 * framework Rect.
 */
package unnamed

import android.graphics.Rect

class WindowBounds(
  rect: Rect,
) {
  /**
   * Edges are copied, so later changes to the source Rect don't affect this object.
   */
  val left = rect.left
  val top = rect.top
  val right = rect.right
  val bottom = rect.bottom

  /**
   * Converts this object to a framework [Rect] object.
   * @return Android [Rect] object with the same bounds as [WindowBounds]
   */
  fun toRect(): Rect {
    return Rect(left, top, right, bottom)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Exact class match, so subclasses never equal a WindowBounds.
    if (WindowBounds::class.java != other?.javaClass) return false

    other as WindowBounds

    if (left != other.left) return false
    if (top != other.top) return false
    if (right != other.right) return false
    if (bottom != other.bottom) return false

    return true
  }

  override fun hashCode(): Int {
    var result = left
    // Standard 31-multiplier hash; e.g. edges 0,0,1,1 give ((0*31+0)*31+1)*31+1 = 32.
    result = 31 * result + top
    result = 31 * result + right
    result = 31 * result + bottom
    return result
  }

  override fun toString(): String {
    return WindowBounds::class.java.simpleName + " { [$left,$top,$right,$bottom] }"
  }
}
