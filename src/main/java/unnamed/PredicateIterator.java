/*
 * Lazy filtering iterator over a backing Iterator. Kind 0 keeps elements an ElementFilter accepts,
 * and kind 1 keeps elements of an IntersectionView's first collection that its second also
 * contains. hasNext searches ahead once and caches the match in nextValue, and next hands it out
 * and resets the state so the following call searches again.
 */
package unnamed;

import java.util.Iterator;

public final class PredicateIterator extends ReadOnlyIterator {
  public Object nextValue;
  public IteratorState state = IteratorState.NOT_READY;
  // 0 filters with an ElementFilter, 1 keeps elements contained in an IntersectionView.
  public int kind;
  public Iterator iterator;
  public Object source;

  /**
   * Intersection mode iterates the view's first collection and tests membership in its second.
   */
  public PredicateIterator(IntersectionView view) {
    this();
    this.kind = 1;
    this.source = view;
    this.iterator = view.first.iterator();
  }

  @Override
  public final boolean hasNext() {
    // A FAILED state means an earlier search threw, and this check rejects any further use.
    Checks.checkState(this.state != IteratorState.FAILED);

    // States with ordinal 0 or 2 answer at once from the previous search, so repeated hasNext
    // calls do not advance the backing iterator.
    switch (this.state.ordinal()) {
      case 0:
        return true;
      case 2:
        return false;
    }

    // FAILED is set before searching, so if the filter or the backing iterator throws, the
    // iterator stays in that state.
    this.state = IteratorState.FAILED;

    Object found = null;
    Object candidate;
    search:
    switch (this.kind) {
      case 0:
        // Elements the filter rejects are skipped. Running out sets DONE and leaves found null.
        do {
          if (!this.iterator.hasNext()) {
            this.state = IteratorState.DONE;
            break search;
          }
          candidate = this.iterator.next();
        } while (!((ElementFilter) this.source).apply(candidate));
        found = candidate;
        break;
      default:
        do {
          if (!this.iterator.hasNext()) {
            this.state = IteratorState.DONE;
            break search;
          }
          candidate = this.iterator.next();
        } while (!((IntersectionView) this.source).second.contains(candidate));
        found = candidate;
        break;
    }

    // After exhaustion nextValue is null, so only state tells a stored null element apart from the
    // end.
    this.nextValue = found;
    if (this.state != IteratorState.DONE) {
      this.state = IteratorState.READY;
      return true;
    }

    return false;
  }

  @Override
  public final Object next() {
    if (this.hasNext()) {
      // NOT_READY makes the next hasNext search again, and clearing nextValue drops the reference
      // to the returned element.
      this.state = IteratorState.NOT_READY;
      Object result = this.nextValue;
      this.nextValue = null;
      return result;
    }

    // With no element left, next reports the missing element through BindingExceptionThrower.
    BindingExceptionThrower.noSuchElement();
    return null;
  }

  public PredicateIterator(Iterator iterator, ElementFilter filter) {
    this();
    this.kind = 0;
    this.iterator = iterator;
    this.source = filter;
  }

  /**
   * Both public constructors chain here, so the base gets 0 and state starts NOT_READY before
   * kind, iterator and source are set.
   */
  public PredicateIterator() {
    super(0);
  }
}
