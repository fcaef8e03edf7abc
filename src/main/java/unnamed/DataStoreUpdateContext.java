package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Context element that tracks whether a data store update is already running for a given
 * data store instance. Each element points to the element of the enclosing update, if any.
 */
public final class DataStoreUpdateContext implements l50 {
  /**
   * Null for the outermost update, which ends the parent walk.
   */
  public final DataStoreUpdateContext parent;
  public final DataUpdate data;

  public DataStoreUpdateContext(DataStoreUpdateContext parent, DataUpdate data) {
    this.parent = parent;
    this.data = data;
  }

  @Override
  public final CoroutineContext2 H(CoroutineContext2 context) {
    return ContextElements.plus(this, context);
  }

  @Override
  public final l50 J(m50 key) {
    return ContextElements.get(this, key);
  }

  @Override
  public final Object M(Object initial, Function2 operation) {
    // A single element folds by applying the operation once, to itself.
    return operation.invoke(initial, this);
  }

  /** Checks this element and its parents; if the given update is among them, throws an error. */
  public final void guardNestedUpdate(DataUpdate dataUpdate) {
    // Compared by identity, so only the very same update object fails. With no match, the check
    // walks up the parents and returns normally at the outermost one.
    if (data != dataUpdate) {
      DataStoreUpdateContext parent = this.parent;
      if (parent != null) {
        parent.guardNestedUpdate(dataUpdate);
      }
      return;
    }
    EventThrowerHelper.throwIllegalStateMessage(
        "Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
  }

  @Override
  public final m50 getKey() {
    return ContextKeys.updateContextKey;
  }

  @Override
  public final CoroutineContext2 y(m50 key) {
    return ContextElements.minusKey(this, key);
  }
}
