/*
 * A Runnable that calls one of four static PlaySession routines on its session, chosen by the
 * action code: 0 the backup-switch check, 1 retry, 2 backup wait, and any other value the
 * black-screen check.
 */
package unnamed;

import com.draradex.kotlin.feature.play.ui.PlaySession;

public final class PlaySessionTask implements Runnable {

    public final int action;
    public final PlaySession session;

    /**
     * The session comes first and the action second. Both are final, so posting the same task
     * again always repeats the same routine.
     */
    public PlaySessionTask(PlaySession session, int action) {
        this.action = action;
        this.session = session;
    }

    @Override
    public void run() {
        int i = this.action;
        PlaySession session = this.session;
        switch (i) {
            case 0:
                PlaySession.runBackupSwitchCheck(session);
                break;
            case 1:
                PlaySession.runRetry(session);
                break;
            case 2:
                PlaySession.runBackupWait(session);
                break;
            default:
                PlaySession.runBlackScreenCheck(session);
                break;
        }
    }
}
