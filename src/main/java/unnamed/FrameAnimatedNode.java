/*
 * A draw node that paints its content, then a feedback ripple, then a subclass indication, all
 * driven by press events. Press events waiting in pendingEvents are replayed only inside d, after
 * d has set lastTime and progress; subclasses receive them through onPressStart and onPressEnd. T
 * launches an InteractionCollectJob through xx1.N.
 */
package unnamed;

public abstract class FrameAnimatedNode extends fr1
    implements w00, cj0, oc1 {

  public boolean ready;
  public InteractionFeedback feedbackHandler;
  /**
   * Set in d, then passed to the feedback ripple and to onPressStart.
   */
  public float progress;

  public final ModifierOwner owner;
  public final boolean bounded;
  public final float radius;
  public final ao2 interactionSource;
  public final LazyDatabaseLambda indication;

  /**
   * Stays 0 until the first call to d, which sets it from its argument.
   */
  public long lastTime;
  /**
   * Events held until the next d call replays them.
   */
  public final PendingEventQueue pendingEvents;

  public FrameAnimatedNode(ModifierOwner owner, boolean bounded, float radius,
                           ao2 interactionSource,
                           LazyDatabaseLambda indication) {
    this.owner = owner;
    this.bounded = bounded;
    this.radius = radius;
    this.interactionSource = interactionSource;
    this.indication = indication;
    this.lastTime = 0L;
    this.pendingEvents = new PendingEventQueue();
  }

  @Override
  public final boolean Q() {
    return false;
  }

  @Override
  public final void D(DrawComposer sc) {
    // The content is drawn first so that the feedback and the indication are painted over it.
    sc.drawContent();

    // No ripple is drawn while no feedback handler has been assigned.
    if (feedbackHandler != null) {
      feedbackHandler.drawRipple(sc, progress, interactionSource.B());
    }
    drawIndication(sc);
  }

  public abstract void drawIndication(DrawComposer sc);

  @Override
  public final void T() {
    xx1.N(P(), null, null, new InteractionCollectJob(this, null), 3);
  }

  /**
   * A release and a cancel both end the press they carry; any other event type is ignored.
   */
  public final void dispatchEvent(PressEvent e) {
    if (e instanceof PressStartEvent) {
      onPressStart(
          (PressStartEvent) e,
          lastTime,
          progress);
    } else if (e instanceof PressRelease) {
      onPressEnd(((PressRelease) e).press);
    } else if (e instanceof PressCancel) {
      onPressEnd(((PressCancel) e).press);
    }
  }

  public abstract void onPressStart(PressStartEvent e, long now, float progress);

  public abstract void onPressEnd(PressStartEvent event);

  @Override
  public final void d(long ns) {
    this.ready = true;
    final if0 density = e91.T(this).density;
    // The converted argument becomes lastTime, which then feeds progress and each replayed
    // onPressStart.
    final long expectedRemainingMillis = MathUtils.millisToNanos(ns);
    lastTime = expectedRemainingMillis;

    // A NaN radius makes progress come from density, bounded and lastTime; otherwise the radius is
    // converted through density.z.
    if (Float.isNaN(radius)) {
      progress = AnimationUtils2.computeProgress(density, bounded, lastTime);
    } else {
      progress = density.z(radius);
    }
    final PendingEventQueue pendingEvents = this.pendingEvents;
    final Object[] events = pendingEvents.events;
    final int count = pendingEvents.count;
    // count is read once, and events are dispatched in queue order.
    for (int i = 0; i < count; i++) {
      PressEvent e = (PressEvent) events[i];
      this.dispatchEvent(e);
    }
    // The slots are cleared and count is reset, so each queued event is dispatched only once and
    // its reference is released.
    ArrayHelpers.clearRange(pendingEvents.events, 0, pendingEvents.count);
    pendingEvents.count = 0;
  }
}
