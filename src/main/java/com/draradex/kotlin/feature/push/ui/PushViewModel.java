/*
 * Exposes whether the control server is running and, when it is, the server's address, as
 * read-only state flows backed by private mutable ones. refresh re-reads both values from
 * ControlManager, and the constructor runs it once.
 */
package com.draradex.kotlin.feature.push.ui;

import com.draradex.kotlin.core.server.ControlManager;

import androidx.lifecycle.SavedStateHandle;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import unnamed.ErrorToastViewModel;

public final class PushViewModel extends ErrorToastViewModel {
  private final ControlManager controlManager;

  private final MutableStateFlow<String> _address;

  private final StateFlow<String> address;

  private final MutableStateFlow<Boolean> _running;

  private final StateFlow<Boolean> running;

  public PushViewModel(ControlManager controlManager, SavedStateHandle deps) {
    this.controlManager = controlManager;
    // An empty string stands for "no address" while the server is stopped; refresh keeps to the
    // same rule.
    this._address = StateFlowKt.MutableStateFlow("");
    this.address = FlowKt.asStateFlow(_address);
    this._running = StateFlowKt.MutableStateFlow(false);
    this.running = FlowKt.asStateFlow(_running);
    // Called last so that both flows exist before refresh writes to them.
    refresh();
  }

  public final StateFlow<String> getAddress() {
    return address;
  }

  public final StateFlow<Boolean> getRunning() {
    return running;
  }

  public final void refresh() {
    boolean isRunning = controlManager.isServerRunning();
    _running.setValue(isRunning);
    // getAddress is asked only when the server is running, and always with false. For example, a
    // stopped server yields running false and address "".
    _address.setValue(isRunning ? controlManager.getAddress(false) : "");
  }
}
