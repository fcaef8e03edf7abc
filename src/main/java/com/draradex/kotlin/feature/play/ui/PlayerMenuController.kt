/*
 * Turns player UI actions into popups and dialogs built by PlayerMenuHelper, reaching context,
 * controller, videoView and viewModel through the host. One popup field serves both the speed and
 * the screen-display menus. Calling either menu while a popup is showing closes that popup instead
 * of opening one. Closing a popup resumes the controller's auto-hide. The cast dialog pauses
 * playback while it is open, and the player dialog calls onRestartPlay after a switch, so the
 * owner must set that callback for a restart to happen.
 */
package com.draradex.kotlin.feature.play.ui

import android.content.DialogInterface
import com.draradex.kotlin.core.player.PlayerHelper
import com.draradex.kotlin.core.player.thirdparty.Kodi
import com.draradex.kotlin.core.player.thirdparty.MXPlayer
import com.draradex.kotlin.core.player.thirdparty.ReexPlayer
import com.draradex.kotlin.core.server.cast.model.CastDevice
import com.draradex.kotlin.debug.R
import unnamed.SelectDialog

class PlayerMenuController(private val host: PlayHost) {

    /**
     * Cleared on dismiss, so a null value means no menu is open.
     */
    private var currentPopup: PlayerPopupMenu? = null
    var onRestartPlay: (() -> Unit)? = null

    fun showPlaySpeedMenu() {
        // Because the field is shared, tapping the display button while the speed menu is open
        // only closes the speed menu.
        if (currentPopup != null && currentPopup?.isShowing == true) {
            currentPopup?.dismiss()
            currentPopup = null
            return
        }

        currentPopup = PlayerMenuHelper.INSTANCE.showPlaySpeedMenu(host.context, host.controller, host.viewModel)
        // Without clearing the field here, the next tap would take the toggle branch for a popup
        // that is already gone.
        currentPopup?.setOnDismissListener {
            currentPopup = null
            host.controller.resumeAutoHide()
        }
    }

    fun showScreenDisplayMenu() {
        if (currentPopup != null && currentPopup?.isShowing == true) {
            currentPopup?.dismiss()
            currentPopup = null
            return
        }

        currentPopup = PlayerMenuHelper.INSTANCE.showScreenDisplayMenu(host.context, host.controller)
        currentPopup?.setOnDismissListener {
            currentPopup = null
            host.controller.resumeAutoHide()
        }
    }

    fun switchOrientation() {
        val activity = host.activity ?: return
        PlayerMenuHelper.INSTANCE.switchOrientation(activity, host.controller)
    }

    fun updateResolution() {
        val size = host.videoView.videoSize
        // Skips missing or zero sizes, such as before the first frame; a 1920 by 1080 video shows
        // "1920 x 1080".
        if (size != null && size.size >= 2 && size[0] > 0 && size[1] > 0) {
            host.controller.setResolution("${size[0]} x ${size[1]}")
            host.controller.updateOrientationButton(size[0], size[1])
        }
    }

    fun applyScreenDisplay() {
        PlayerMenuHelper.INSTANCE.applyScreenDisplay(host.context, host.controller)
    }

    fun showAudioTrackDialog() {
        PlayerMenuHelper.INSTANCE.showAudioTrackDialog(host.context, host.videoView)
    }

    fun showCastDialog() {
        if (host.videoView.isPlaying) {
            host.videoView.pause()
        }
        // Discovery runs only while the dialog is up; cancel and dismiss both stop it.
        host.viewModel.startCastDiscovery()
        // Lets the dismiss listener tell a cast hand-off apart from a plain close.
        var castSelected = false
        val castDialog = PlayCastDialog(host.context, host.viewModel.castDevices, host.viewModel.castScanning)
        castDialog.refreshCallback = {
            host.viewModel.startCastDiscovery()
        }
        castDialog.cancelCallback = {
            host.viewModel.stopCastDiscovery()
        }
        castDialog.onDeviceSelected = { device: CastDevice ->
            castSelected = true
            // The view model's position is only saved every few seconds; the cast carries the one paused at.
            host.viewModel.updatePosition(host.videoView.currentPosition)
            host.viewModel.castCurrentToDevice(device)
        }
        castDialog.setOnDismissListener { _: DialogInterface? ->
            host.viewModel.stopCastDiscovery()
            // 4 is the paused play state
            if (!castSelected && host.videoView.getPlayState() == 4) {
                // Local playback resumes only when no device was chosen.
                host.videoView.start()
            }
        }
        castDialog.show()
    }

    fun showPlayerSelectDialog() {
        // Types 0 and 2 are always offered; 3 to 5 appear only when their app is installed.
        val playerTypes = buildList {
            add(0)
            add(2)
            if (MXPlayer.isInstalled(host.context)) add(3)
            if (ReexPlayer.isInstalled(host.context)) add(4)
            if (Kodi.isInstalled(host.context)) add(5)
        }
        val currentType = host.viewModel.playerType.value
        val currentPackage = host.viewModel.playerSource.value
        // If the saved type is not offered, for example because its app was removed, the first
        // entry is highlighted.
        val currentIndex = playerTypes.indexOf(currentType).takeIf { it >= 0 } ?: 0

        // Only the current type's row shows a subtitle, the stored package name, when one is set.
        val dialog = SelectDialog(
            host.context,
            host.context.getString(R.string.dia_player),
            playerTypes,
            { PlayerHelper.getPlayerName(it) },
            selectedIndex = currentIndex,
            subtitleProvider = { type -> if (type == currentType && !currentPackage.isNullOrEmpty()) currentPackage else null },
            onSelected = { playerType: Int, _: Int ->
                if (playerType != host.viewModel.playerType.value) {
                    // Picking the type already in use does nothing, so playback is not restarted
                    // for no change.
                    host.viewModel.switchPlayer(playerType)
                    onRestartPlay?.invoke()
                }
            }
        )
        dialog.show()
    }
}
