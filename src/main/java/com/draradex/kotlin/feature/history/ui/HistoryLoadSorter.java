/*
 * Compares two history entries by whether HistoryViewModel reports a video update, returning -1, 0
 * or 1 as a Function2, so it works as a comparator.
 */
package com.draradex.kotlin.feature.history.ui;

import com.draradex.kotlin.core.common.bean.VodInfo;

import kotlin.jvm.functions.Function2;

public final class HistoryLoadSorter implements Function2 {
  public final HistoryViewModel viewModel;

  public HistoryLoadSorter(HistoryViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke(Object first, Object second) {
    VodInfo o1 = (VodInfo) first;
    VodInfo o2 = (VodInfo) second;
    // Entries with new episodes come first; otherwise the order is kept.
    boolean update1 = this.viewModel.hasVideoUpdate(o1);
    if (update1 == this.viewModel.hasVideoUpdate(o2)) return 0;
    // Example: o1 updated and o2 not gives -1, so o1 sorts first; the reverse gives 1.
    return update1 ? -1 : 1;
  }
}
