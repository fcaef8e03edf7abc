/*
 * Relays update-check callbacks to the home activity on the UI thread, where they drive the
 * history checking animation and badge.
 */
package com.draradex.kotlin.feature.home.ui

import unnamed.UpdateCheckListener

/** 视频更新检测监听器 */
class VideoUpdateListener(private val activity: HomeActivity) : UpdateCheckListener {
    override fun onCheckProgress(currentChannel: Int, totalChannels: Int) {
        activity.runOnUiThread {
            // Progress starts the animation only while the checker still reports a running check,
            // so progress that arrives after the check ends does not restart it.
            if (activity.videoUpdateChecker.isChecking()) {
                activity.startHistoryCheckingAnimation()
            }
        }
    }

    override fun onCheckComplete(hasUpdateFlag: Boolean, channelUpdates: Map<String, Boolean>) {
        activity.runOnUiThread {
            activity.stopHistoryCheckingAnimation()
            activity.updateHistoryBadge(hasUpdateFlag)
        }
    }

    override fun onCheckError(errorMessage: String) {
        activity.runOnUiThread {
            activity.stopHistoryCheckingAnimation()
        }
    }
}
