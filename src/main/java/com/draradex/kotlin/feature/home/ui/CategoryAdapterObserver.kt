/*
 * On a full data change of the category adapter, restores the activity's saved selection in the
 * grid after layout, and focuses that item only when no view in the screen holds focus.
 */
package com.draradex.kotlin.feature.home.ui

import androidx.recyclerview.widget.RecyclerView

/** 分类变化时恢复选中项 */
class CategoryAdapterObserver(private val activity: HomeActivity) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        with(activity.binding.mGridViewCategory) {
            post {
                if (activity.sortAdapter.getItemCount() > 0) {
                    // Clamps the saved index to the new range, so a saved 7 with 5 items selects
                    // 4.
                    val target = activity.currentSelected.coerceIn(0, activity.sortAdapter.getItemCount() - 1)
                    activity.binding.mGridViewCategory.setSelection(target)
                    if (!activity.binding.root.hasFocus()) {
                        val view = layoutManager?.findViewByPosition(target)
                        if (view != null) view.requestFocus()
                    }
                }
            }
        }
    }
}
