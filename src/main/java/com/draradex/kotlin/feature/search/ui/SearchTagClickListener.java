/*
 * Forwards each tag click from a FlowLayout to SearchActivity.onHistoryTagIgnored, passing the
 * clicked tag's text unchanged.
 */
package com.draradex.kotlin.feature.search.ui;

import com.yang.flowlayoutlibrary.FlowLayout;

public final class SearchTagClickListener implements FlowLayout.OnItemClickListener {
    @Override // com.yang.flowlayoutlibrary.FlowLayout.OnItemClickListener
    public final void onItemClick(String str) {
        SearchActivity.onHistoryTagIgnored(str);
    }
}
