package com.draradex.kotlin.feature.push.ui;

import com.draradex.kotlin.core.server.ControlManager;

import unnamed.ContextOps;
import unnamed.ErrorToastViewModel;
import unnamed.MutableStateFlowImpl;
import unnamed.MutableStateHolder;
import unnamed.ReadOnlyStateFlow;
import unnamed.StateFlow;
import unnamed.ViewModelDependencies;

public final class PushViewModel extends ErrorToastViewModel {
  private final ControlManager controlManager;

  private final MutableStateHolder _address;

  private final StateFlow<String> address;

  private final MutableStateHolder _running;

  private final StateFlow<Boolean> running;

  public PushViewModel(ControlManager controlManager, ViewModelDependencies deps) {
    this.controlManager = controlManager;
    // Address starts empty and running starts false until refresh reads the server.
    this._address = ContextOps.createState("");
    this.address = new ReadOnlyStateFlow<String>((MutableStateFlowImpl<String>)_address);
    this._running = ContextOps.createState(false);
    this.running = new ReadOnlyStateFlow<Boolean>((MutableStateFlowImpl<Boolean>)_running);
    // Called here so the first values observed already reflect the server state.
    refresh();
  }

  public final StateFlow<String> getAddress() {
    return address;
  }

  public final StateFlow<Boolean> getRunning() {
    return running;
  }

  /**
   * Re-reads the server state; the address is empty whenever the server is not running, and is
   * fetched only when it is.
   */
  public final void refresh() {
    boolean isRunning = controlManager.isServerRunning();
    ((MutableStateFlowImpl<Boolean>) _running).update(null, isRunning);
    ((MutableStateFlowImpl<String>) _address).setValue(isRunning ? controlManager.getAddress(false) : "");
  }
}
