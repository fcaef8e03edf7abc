/*
 * Holds a current LinkedNode segment through a getter and a setter; selectSegment returns null
 * unless an implementation overrides it.
 */
package unnamed;

public interface SegmentPolicy {

  default LinkedNode selectSegment(LinkedNode first, LinkedNode second, LinkedNode third) {
    return null;
  }

  LinkedNode getCurrentSegment();

  void setSegment(LinkedNode segment);
}
