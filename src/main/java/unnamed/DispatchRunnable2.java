package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.WeakHashMap;

public final class DispatchRunnable2 implements Runnable {
   // Selects which deferred action run() performs on target.
   public final int kind;
   public final Object target;

   public DispatchRunnable2(CacheClient client, CacheSettings settings) {
      this.kind = 24;
      this.target = settings;
   }

   public DispatchRunnable2(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            AndroidComposeView view = (AndroidComposeView) this.target;
            view.removeCallbacks(this);
            MotionEvent event = view.q0;
            if (event != null) {
               boolean mouse = event.getToolType(0) == 3;
               int action = event.getActionMasked();
               if (mouse ? action != 10 && action != 1 : action != 1) {
                  view.G(event, action != 7 && action != 9 ? 2 : 7, view.r0, false);
               }
            }
            return;
         }
         case 1: {
            ListAutoScroller helper = (ListAutoScroller) this.target;
            PopupListView view = helper.targetView;
            ScrollRamp ramp = helper.scroller;
            if (helper.animating) {
               if (helper.needsReset) {
                  helper.needsReset = false;
                  long now = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                  ramp.stopTime = -1L;
                  ramp.lastTime = now;
                  ramp.stopValue = 0.5F;
               }
               if (ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration
                       || !helper.shouldAnimate()) {
                  helper.animating = false;
               } else {
                  if (helper.needsCancel) {
                     helper.needsCancel = false;
                     long uptime = SystemClock.uptimeMillis();
                     MotionEvent cancel = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                     view.onTouchEvent(cancel);
                     cancel.recycle();
                  }
                  if (ramp.lastTime != 0L) {
                     long now = AnimationUtils.currentAnimationTimeMillis();
                     float value = ramp.valueAt(now);
                     long elapsed = now - ramp.lastTime;
                     ramp.lastTime = now;
                     int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * ramp.deltaScale);
                     helper.listView.scrollListBy(delta);
                     WeakHashMap registry = ViewRegistry.entries;
                     view.postOnAnimation(this);
                  } else {
                     BindingErrorReporter.reportState("Cannot compute scroll delta before calling start()");
                  }
               }
            }
            return;
         }
         case 2:
            ((Carousel) this.target).u.setProgress(0.0F);
            throw null;
         case 3:
            try {
               ComponentActivity.access$001((ComponentActivity) this.target);
            } catch (IllegalStateException e) {
               if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                  throw e;
               }
            } catch (NullPointerException e) {
               if (!TextUtils.equals(e.getMessage(),
                       "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                  throw e;
               }
            }
            return;
         case 4: {
            androidx.fragment.app.i dialog = (androidx.fragment.app.i) this.target;
            dialog.c.onDismiss(dialog.o);
            return;
         }
         case 5: {
            DrawerDragCallback callback = (DrawerDragCallback) this.target;
            DrawerLayout drawer = callback.drawer;
            int edge = callback.dragHelper.edgeSize;
            int gravity = callback.gravity;
            boolean left = gravity == 3;
            View view;
            int targetLeft;
            if (left) {
               view = drawer.d(3);
               targetLeft = (view != null ? -view.getWidth() : 0) + edge;
            } else {
               view = drawer.d(5);
               targetLeft = drawer.getWidth() - edge;
            }
            if (view != null && (left && view.getLeft() < targetLeft || !left && view.getLeft() > targetLeft)
                    && drawer.f(view) == 0) {
               DrawerParams params = (DrawerParams) view.getLayoutParams();
               callback.dragHelper.smoothSlideTo(view, targetLeft, view.getTop());
               params.isPeeking = true;
               drawer.invalidate();
               View other = drawer.d(gravity == 3 ? 5 : 3);
               if (other != null) {
                  drawer.b(other);
               }
               if (!drawer.v) {
                  long uptime = SystemClock.uptimeMillis();
                  MotionEvent cancel = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                  int childCount = drawer.getChildCount();
                  for (int i = 0; i < childCount; i++) {
                     drawer.getChildAt(i).dispatchTouchEvent(cancel);
                  }
                  cancel.recycle();
                  drawer.v = true;
               }
            }
            return;
         }
         case 6: {
            PopupListView list = (PopupListView) this.target;
            list.pendingRefresh = null;
            list.drawableStateChanged();
            return;
         }
         case 7: {
            ScrollbarFader fader = (ScrollbarFader) this.target;
            ValueAnimator animator = fader.hideAnimator;
            int state = fader.animationState;
            if (state == 1) {
               animator.cancel();
            } else if (state != 2) {
               return;
            }
            fader.animationState = 3;
            animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
            animator.setDuration(500L);
            animator.start();
            return;
         }
         case 8: {
            androidx.fragment.app.h controller = (androidx.fragment.app.h) this.target;
            if (!controller.b.isEmpty()) {
               controller.e();
            }
            return;
         }
         case 9:
            ((androidx.fragment.app.x) this.target).z(true);
            return;
         case 10: {
            PopupController controller = (PopupController) this.target;
            controller.refresh(true);
            controller.rootView.requestLayout();
            controller.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListenerDispatch(4, controller));
            return;
         }
         case 11: {
            PopupController controller = ((PopupCallback) this.target).controller;
            if (controller.pendingTask != null) {
               controller.pendingTask = null;
               if (controller.restartPending) {
                  controller.restart(controller.restartArgument);
               }
            }
            return;
         }
         case 12:
            ((ViewGroup) this.target).setNestedScrollingEnabled(true);
            return;
         case 13:
            ((MotionLayout) this.target).z0.a();
            return;
         case 14:
            ((PendingAction) this.target).execute();
            return;
         case 15:
            try {
               ((Runnable) this.target).run();
            } catch (Exception e) {
               Log.e("TransportRuntime.".concat("Executor"), "Background execution failure.", e);
            }
            return;
         case 16:
            ((StaggeredGridLayoutManager) this.target).checkForGaps();
            return;
         case 17:
            ((Toolbar) this.target).u();
            return;
         case 18: {
            ToolbarMenuHost host = (ToolbarMenuHost) this.target;
            Window.Callback callback = host.windowCallback;
            Menu menu = host.getMenu();
            MenuModel model = menu instanceof MenuModel ? (MenuModel) menu : null;
            if (model != null) {
               model.suspendUpdates();
            }
            try {
               menu.clear();
               if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                  menu.clear();
               }
            } finally {
               if (model != null) {
                  model.resumeUpdates();
               }
            }
            return;
         }
         case 19:
            ((StateDispatcher) this.target).setState(0);
            return;
         case 20:
            ((ViewPager) this.target).setScrollState(0);
            return;
         case 21:
            ((ServiceClient) this.target).reconnect();
            return;
         case 22: {
            ApiConnection connection = ((ServiceClient) ((ClientHolder) this.target).client).connection;
            connection.disconnect(connection.getClass().getName().concat(" disconnecting because it was signed out."));
            return;
         }
         case 23:
            ((ConnectionHandler) this.target).listener.reportFailure(new ConnectionResult(4));
            return;
         case 24:
            throw null;
         case 25:
            ((CastSeekBar) this.target).sendAccessibilityEvent(4);
            return;
         case 26: {
            Object[] args = {(CastRemoteDisplayLocalService) this.target,
                    "onCreate after delay. The local service been started: true"};
            CastRemoteDisplayLocalService.a.b("[Instance: %s] %s", args);
            return;
         }
         case 27: {
            ConsentTracker tracker = (ConsentTracker) this.target;
            synchronized (ConsentTracker.lock) {
               if (tracker.isPending()) {
                  tracker.finish(15);
               }
            }
            return;
         }
         case 28: {
            ConsentRequest request = (ConsentRequest) this.target;
            ConsentLog.logger.debug("get checkbox consent timed out");
            request.complete(Boolean.FALSE);
            return;
         }
         default: {
            List listeners = ((ListenerRegistry) this.target).listeners;
            if (listeners != null) {
               listeners.isEmpty();
            }
            throw null;
         }
      }
   }
}
