/*
 * Builds CollectViewModel instances for the dependency graph. get() pulls a Context, a
 * VodRepository and a SavedStateHandle from its three providers, and it creates a new view model
 * on every call. newInstance can also be called directly with ready-made arguments.
 */
package com.draradex.kotlin.feature.collect.ui;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.VodRepository;
import androidx.lifecycle.SavedStateHandle;

public final class CollectViewModel_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider roomDataMangerProvider;

  private final Provider savedStateHandleProvider;

  private CollectViewModel_Factory(Provider contextProvider,
      Provider roomDataMangerProvider,
      Provider savedStateHandleProvider) {
    this.contextProvider = contextProvider;
    this.roomDataMangerProvider = roomDataMangerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CollectViewModel get() {
    // Each call fetches from all three providers, and a provider of the wrong type fails the cast.
    return newInstance((Context) contextProvider.get(), (VodRepository) roomDataMangerProvider.get(),
        (SavedStateHandle) savedStateHandleProvider.get());
  }

  public static CollectViewModel_Factory create(Provider contextProvider,
      Provider roomDataMangerProvider,
      Provider savedStateHandleProvider) {
    // The constructor is private, so this is the only way to get a factory.
    return new CollectViewModel_Factory(contextProvider, roomDataMangerProvider, savedStateHandleProvider);
  }

  public static CollectViewModel newInstance(Context context, VodRepository roomDataManger,
      SavedStateHandle savedStateHandle) {
    return new CollectViewModel(context, roomDataManger, savedStateHandle);
  }
}
