/*
 * Handles clicks for a dialog held in xm1, with the constructor's action choosing the behaviour.
 * Action 0 covers the two standard buttons, the playback control and close, and action 1 just
 * dismisses. Action 2 launches the media session's activity, and any other value toggles the
 * dialog between expanded and collapsed. Playback clicks call pause, stop or play on the
 * controller's z().a, depending on the playback state and the actions it allows. When
 * accessibility is enabled, the resulting change is announced.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.draradex.kotlin.debug.R;

public final class MediaControllerClickListener implements View.OnClickListener {
    public final int action;
    public final xm1 dialog;

    @Override
    public final void onClick(View view) {
        xm1 dialog = this.dialog;
        switch (this.action) {
            case 0: {
                Context context = dialog.o;
                AccessibilityManager accessibilityManager = dialog.s0;
                int id = view.getId();
                // button1 and button2 are the framework's positive and negative dialog buttons,
                // handled in the else branch below.
                if (id != android.R.id.button1 && id != android.R.id.button2) {
                    if (id == R.id.mr_control_playback_ctrl) {
                        wd mediaController = dialog.X;
                        if (mediaController != null) {
                            PlaybackStateCompat state = dialog.Z;
                            if (state != null) {
                                boolean playing = state.a == 3;
                                int announcement = 0;
                                // While state.a is 3, pause is tried before stop; otherwise play
                                // is tried. Each call needs its bits set in state.i, and with none
                                // set nothing is called.
                                if (playing && (state.i & 0x202L) != 0L) {
                                    mediaController.z().a.pause();
                                    announcement = R.string.mr_controller_pause;
                                } else if (playing && (state.i & 1L) != 0L) {
                                    mediaController.z().a.stop();
                                    announcement = R.string.mr_controller_stop;
                                } else if (!playing && (state.i & 0x204L) != 0L) {
                                    mediaController.z().a.play();
                                    announcement = R.string.mr_controller_play;
                                }

                                // announcement is still 0 when no playback call was made, so
                                // nothing is announced.
                                if (accessibilityManager != null && accessibilityManager.isEnabled() && announcement != 0) {
                                    AccessibilityEvent event = AccessibilityEvent.obtain(16384);
                                    event.setPackageName(context.getPackageName());
                                    event.setClassName(MediaControllerClickListener.class.getName());
                                    event.getText().add(context.getString(announcement));
                                    accessibilityManager.sendAccessibilityEvent(event);
                                }
                            }
                        }
                    } else if (id == R.id.mr_close) {
                        dialog.dismiss();
                    }
                } else {
                    // go1.i is told 2 for button1 and 1 for button2, but only when dialog.n.g()
                    // holds. The dialog is dismissed in both cases.
                    if (dialog.n.g()) {
                        int reason = id == android.R.id.button1 ? 2 : 1;
                        go1.i(reason);
                    }
                    dialog.dismiss();
                }
                return;
            }
            case 1:
                dialog.dismiss();
                return;
            case 2: {
                wd mediaController = dialog.X;
                if (mediaController != null) {
                    PendingIntent pendingIntent = ((android.support.v4.media.session.a) mediaController.c).a
                            .getSessionActivity();
                    if (pendingIntent != null) {
                        try {
                            // Dismissal follows only a successful send; a cancelled intent is
                            // logged and the dialog stays open.
                            pendingIntent.send();
                            dialog.dismiss();
                        } catch (PendingIntent.CanceledException e) {
                            Log.e("MediaRouteCtrlDialog", pendingIntent + " was not sent, it had been canceled.");
                        }
                    }
                }
                return;
            }
            default: {
                // Flips j0, then chooses p0 from q0 when expanded or r0 when collapsed, before
                // calling r(true).
                boolean wasExpanded = dialog.j0;
                dialog.j0 = !wasExpanded;
                if (!wasExpanded) {
                    // 0 is View.VISIBLE. J is shown only when expanding and is left as it is when
                    // collapsing.
                    dialog.J.setVisibility(0);
                }

                dialog.p0 = dialog.j0 ? dialog.q0 : dialog.r0;
                dialog.r(true);
                return;
            }
        }
    }

    public MediaControllerClickListener(xm1 dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }
}
