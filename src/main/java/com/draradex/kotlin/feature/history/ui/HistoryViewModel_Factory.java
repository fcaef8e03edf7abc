/*
 * Supplies HistoryViewModel instances to Dagger. create() stores five providers. get() takes one
 * value from each, casts it and passes them to newInstance. newInstance calls the constructor with
 * context, repository, cache cleaner, update checker and SavedStateHandle, in that order. Each
 * get() builds a new view model.
 */
package com.draradex.kotlin.feature.history.ui;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.VideoUpdateChecker;
import unnamed.VodRepository;
import unnamed.EpisodeCacheCleaner;

public final class HistoryViewModel_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider roomDataMangerProvider;

  private final Provider cacheManagerProvider;

  private final Provider videoUpdateCheckerProvider;

  private final Provider savedStateHandleProvider;

  private HistoryViewModel_Factory(Provider contextProvider,
      Provider roomDataMangerProvider,
      Provider cacheManagerProvider,
      Provider videoUpdateCheckerProvider,
      Provider savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.roomDataMangerProvider = roomDataMangerProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.videoUpdateCheckerProvider = videoUpdateCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Each cast assumes its provider yields that type; a mismatch throws ClassCastException at
    // get(), not at create().
    return newInstance((Context) contextProvider.get(), (VodRepository) roomDataMangerProvider.get(), (EpisodeCacheCleaner) cacheManagerProvider.get(), (VideoUpdateChecker) videoUpdateCheckerProvider.get(), (SavedStateHandle) savedStateHandleProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider contextProvider,
      Provider roomDataMangerProvider,
      Provider cacheManagerProvider,
      Provider videoUpdateCheckerProvider,
      Provider capturedProps) {
    // The fifth argument, capturedProps, is stored as savedStateHandleProvider, so it must yield a
    // SavedStateHandle.
    return new HistoryViewModel_Factory(contextProvider, roomDataMangerProvider, cacheManagerProvider, videoUpdateCheckerProvider, capturedProps);
  }

  /**
   * Static, so a view model can be built from ready values without providers.
   */
  public static HistoryViewModel newInstance(Context context, VodRepository roomDataManger,
      EpisodeCacheCleaner cacheManager, VideoUpdateChecker videoUpdateChecker,
      SavedStateHandle capturedProps) {
    return new HistoryViewModel(context, roomDataManger, cacheManager, videoUpdateChecker, capturedProps);
  }
}
