package com.draradex.kotlin.feature.history.ui;

import com.draradex.kotlin.core.common.bean.VodInfo;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function for ordering history items by their update flag. Both arguments must be
 * VodInfo, or the casts throw.
 */
public final class HistoryLoadSorter implements Function2 {
  public final HistoryViewModel viewModel;

  public HistoryLoadSorter(HistoryViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke(Object first, Object second) {
    VodInfo o1 = (VodInfo) first;
    VodInfo o2 = (VodInfo) second;
    return HistoryViewModel$loadHistory$1.compareByUpdateFlag(this.viewModel, o1, o2);
  }
}
