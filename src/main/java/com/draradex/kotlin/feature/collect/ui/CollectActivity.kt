/*
 * Shows saved video collections in a five-column TV grid and routes each click either to a delete
 * or to opening the video. The view model's list, delete-mode and toast flows are collected while
 * the screen is started, and they push data into the adapter, the delete tip and toasts. Clicks,
 * long clicks, the header buttons and back presses all go through the view model's
 * toggleDeleteMode, so delete mode has one owner.
 */
package com.draradex.kotlin.feature.collect.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.owen.tvrecyclerview.widget.TvRecyclerView
import com.owen.tvrecyclerview.widget.V7GridLayoutManager
import com.draradex.kotlin.core.data.entity.VodCollect
import com.draradex.kotlin.debug.R
import com.draradex.kotlin.feature.collect.databinding.ActivityCollectBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppNavigator
import unnamed.ConfirmDialog
import unnamed.SourceInfoProvider
import unnamed.setupTvRecyclerView

/**
 * 收藏页面
 */
@AndroidEntryPoint
class CollectActivity : Hilt_CollectActivity<ActivityCollectBinding>() {

    override val layoutId: Int = R.layout.activity_collect

    private val viewModel: CollectViewModel by viewModels()
    private lateinit var adapter: CollectAdapter

    @Inject
    lateinit var sourceInfoProvider: SourceInfoProvider

    @Inject
    lateinit var navigator: AppNavigator

    override fun initData() {
        collectStarted(viewModel.collectList) { collectList ->
            adapter.setNewData(collectList)
        }

        // Delete mode drives both the tip's visibility and the adapter's state from one flow, so
        // the two cannot drift apart.
        collectStarted(viewModel.deleteMode) { enabled ->
            binding.tvDelTip.visibility = if (enabled) View.VISIBLE else View.GONE
            adapter.setDeleteMode(enabled)
        }

        collectStarted(viewModel.toast) { message ->
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = CollectAdapter(sourceInfoProvider)

        binding.mGridView.run {
            setHasFixedSize(true)
            layoutManager = V7GridLayoutManager(this@CollectActivity, SPAN_COUNT)
            adapter = this@CollectActivity.adapter
            setupTvRecyclerView(this)
            // When focus hits the grid's top border while moving up, the header buttons are made
            // focusable and focus goes to the delete button.
            setOnInBorderKeyEventListener { direction: Int, _: View? ->
                if (direction == View.FOCUS_UP) {
                    //首次移动焦点到头部时，接管焦点
                    binding.tvDelete.isFocusable = true
                    binding.tvClear.isFocusable = true
                    binding.tvDelete.requestFocus()
                }
                false
            }

            setOnItemListener(object : TvRecyclerView.OnItemListener {
                // Shrinks the item that is losing selection back to normal size, undoing the 1.1
                // scale set in onItemSelected.
                override fun onItemPreSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    itemView?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(300)
                        ?.setInterpolator(BounceInterpolator())?.start()
                }

                override fun onItemSelected(parent: TvRecyclerView?, itemView: View?, position: Int) {
                    itemView?.animate()?.scaleX(1.1f)?.scaleY(1.1f)?.setDuration(300)
                        ?.setInterpolator(BounceInterpolator())?.start()
                }

                // Left empty because item clicks come through the adapter's own listeners.
                override fun onItemClick(parent: TvRecyclerView?, itemView: View?, position: Int) {
                }
            })
        }


        adapter.setOnItemClickListener { item, position -> onItemClick(item, position) }
        adapter.setOnItemLongClickListener { _, _ -> toggleDeleteMode() }

        binding.tvDelete.setOnClickListener { toggleDeleteMode() }
        binding.tvClear.setOnClickListener { showClearConfirm() }

        // A back press in delete mode only leaves delete mode. Otherwise the callback disables
        // itself and re-dispatches the press so the next handler, or the default behaviour, runs.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.deleteMode.value) {
                    toggleDeleteMode()
                    return
                }
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * In delete mode the item is removed from the adapter at once and deleted by id through the
     * view model. Otherwise the detail page opens only if the source key resolves. A null or empty
     * key, or a getSource call that throws, gives a null source, so the user lands on a search for
     * the title instead.
     */
    private fun onItemClick(collect: VodCollect, position: Int) {
        if (viewModel.deleteMode.value) {
            adapter.remove(position)
            viewModel.deleteCollect(collect.id)
            return
        }
        val source = collect.sourceKey?.takeIf { it.isNotEmpty() }
            ?.let { runCatching { sourceInfoProvider.getSource(it) }.getOrNull() }
        if (source != null) {
            navigator.openVodDetail(
                this,
                collect.vodId,
                sourceKey = collect.sourceKey,
                extras = Intent().putExtra("pic", collect.pic)
            )
            return
        }
        navigator.openSearch(this, collect.name)
    }

    /**
     * The dialog's positive button clears every collection through the view model.
     */
    private fun showClearConfirm() {
        ConfirmDialog(this).apply {
            message = getString(R.string.confirm_clear_all_collect)
            icon = -1
            onPositiveClick = { viewModel.clearAll() }
        }.show()
    }

    private fun toggleDeleteMode() {
        viewModel.toggleDeleteMode()
    }

    private companion object {
        const val SPAN_COUNT = 5
    }
}
