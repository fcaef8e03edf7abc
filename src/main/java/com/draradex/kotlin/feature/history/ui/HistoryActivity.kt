/*
 * Shows the watch history in a five-column grid and forwards each user action to HistoryViewModel.
 * The view model's flows drive the screen. The list fills the adapter, delete mode shows the hint
 * and switches the adapter, checking swaps the button text and spins the icon, and messages appear
 * as toasts. A click opens the video, searches for it by name or, in delete mode, removes it. Back
 * leaves delete mode before it leaves the screen.
 */
package com.draradex.kotlin.feature.history.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager
import com.draradex.kotlin.core.common.bean.VodInfo
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.history.databinding.ActivityHistoryBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppNavigator
import unnamed.ConfirmDialog
import unnamed.SourceInfoProvider
import unnamed.VideoUpdateChecker
import unnamed.setupTvRecyclerView

/**
 * 播放历史页面
 *
 * 单击：打开详情（删除模式下删除该条）；长按：切换删除模式；
 * 顶部：检查更新、删除模式、清空全部。
 */
@AndroidEntryPoint
class HistoryActivity : Hilt_HistoryActivity<ActivityHistoryBinding>() {

    override val layoutId: Int = R.layout.activity_history

    private val viewModel: HistoryViewModel by viewModels()
    private lateinit var adapter: HistoryAdapter

    @Inject
    lateinit var sourceInfoProvider: SourceInfoProvider

    @Inject
    lateinit var navigator: AppNavigator

    @Inject
    lateinit var videoUpdateChecker: VideoUpdateChecker

    /** 检查更新时图标的旋转动画 */
    private var refreshAnimation: RotateAnimation? = null

    override fun initData() {
        // These collectors use adapter, which initView assigns; a value delivered before initView
        // had run would reach the uninitialised lateinit.
        collectStarted(viewModel.historyList) { list ->
            adapter.setNewData(list)
        }

        collectStarted(viewModel.deleteMode) { enabled ->
            binding.tvDelTip.visibility = if (enabled) View.VISIBLE else View.GONE
            adapter.setDeleteMode(enabled)
        }

        collectStarted(viewModel.checking) { checking ->
            binding.tvCheckUpdateText.text =
                getString(if (checking) R.string.history_checking_update else R.string.history_check_update)
            // startRefreshAnimation ignores repeated calls, so a repeated true does not restart
            // the spin.
            if (checking) startRefreshAnimation() else stopRefreshAnimation()
        }

        collectStarted(viewModel.toast) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The adapter is given a lambda that asks the view model whether a video has an update.
        adapter = HistoryAdapter(sourceInfoProvider) { viewModel.hasVideoUpdate(it) }

        binding.mGridView.run {
            setHasFixedSize(true)
            layoutManager = V7GridLayoutManager(this@HistoryActivity, SPAN_COUNT)
            adapter = this@HistoryActivity.adapter
            setupTvRecyclerView(this)
            // Called when a D-pad key would leave the grid; only the upward direction is handled,
            // and the listener returns false in every case.
            setOnInBorderKeyEventListener { direction: Int, _: View? ->
                if (direction == View.FOCUS_UP) {
                    // The header buttons take focus only once the user moves up to them, so the
                    // grid keeps the first focus.
                    setHeaderFocusable()
                    binding.tvDelete.requestFocus()
                }
                false
            }

            setOnItemListener(object : TvRecyclerView.OnItemListener {
                override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    // The item losing selection shrinks back to normal size while the newly
                    // selected one grows to 1.1, both over 300 ms with a bounce.
                    itemView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300)
                        ?.setInterpolator(BounceInterpolator())?.start()
                }

                override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    itemView?.animate()?.scaleX(1.1f)?.scaleY(1.1f)?.setDuration(300)
                        ?.setInterpolator(BounceInterpolator())?.start()
                }

                // Left empty: clicks are handled by the adapter's listeners set below.
                override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                }
            })
        }

        adapter.setOnItemClickListener { item, position -> onItemClick(item, position) }
        // A long press on any item switches delete mode on or off.
        adapter.setOnItemLongClickListener { _, _ -> viewModel.toggleDeleteMode() }

        binding.tvDelete.setOnClickListener { viewModel.toggleDeleteMode() }
        binding.tvClear.setOnClickListener { showClearConfirm() }
        binding.tvCheckUpdate.setOnClickListener { viewModel.checkUpdate() }
        // The manual check is offered only while update checks are switched on in the settings.
        binding.tvCheckUpdate.visibility =
            if (videoUpdateChecker.preferences.getBoolean("update_check_enable", true)) View.VISIBLE else View.GONE

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While delete mode is on, Back only leaves delete mode.
                if (viewModel.deleteMode.value) {
                    viewModel.toggleDeleteMode()
                    return
                }
                // The callback disables itself before redispatching, so the dispatcher passes Back
                // on instead of calling this callback again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    private fun onItemClick(vodInfo: VodInfo, position: Int) {
        if (viewModel.deleteMode.value) {
            // The item leaves the grid at once, before the view model deletes the record.
            adapter.remove(position)
            viewModel.deleteHistory(vodInfo, position)
            return
        }
        // A missing or unknown source (e.g. after the config changed) falls back to a search by name.
        val source = vodInfo.sourceKey?.takeIf { it.isNotEmpty() }
            ?.let { runCatching { sourceInfoProvider.getSource(it) }.getOrNull() }
        // The detail screen needs both a known source and an id; the cover picture goes along as
        // an extra.
        if (source != null && !vodInfo.id.isNullOrEmpty()) {
            navigator.openVodDetail(
                this,
                vodInfo.id,
                sourceKey = vodInfo.sourceKey,
                extras = Intent().putExtra("pic", vodInfo.pic)
            )
            return
        }
        // Reached when the key is null or empty, when getSource throws or returns null, or when
        // the id is null or empty.
        navigator.openSearch(this, vodInfo.name)
    }

    private fun showClearConfirm() {
        ConfirmDialog(this).apply {
            message = getString(R.string.confirm_clear_all_history)
            icon = -1
            // Only confirming the dialog clears the history.
            onPositiveClick = { viewModel.clearAll() }
        }.show()
    }

    private fun setHeaderFocusable() {
        binding.tvCheckUpdate.isFocusable = true
        binding.tvDelete.isFocusable = true
        binding.tvClear.isFocusable = true
    }

    private fun startRefreshAnimation() {
        // Only one animation exists at a time; stopRefreshAnimation clears the field, so the next
        // check starts a new one.
        if (refreshAnimation != null) return
        val animation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        refreshAnimation = animation
        binding.ivRefreshIcon.startAnimation(animation)
    }

    private fun stopRefreshAnimation() {
        refreshAnimation?.cancel()
        refreshAnimation = null
        // clearAnimation detaches the animation from the icon, so the icon is drawn unrotated
        // again.
        binding.ivRefreshIcon.clearAnimation()
    }

    private companion object {
        /**
         * Number of columns in the history grid.
         */
        const val SPAN_COUNT = 5
    }
}
