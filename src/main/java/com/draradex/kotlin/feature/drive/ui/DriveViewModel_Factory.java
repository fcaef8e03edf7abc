/*
 * Builds DriveViewModel instances from four providers. get fetches a VodRepository, DriveClient,
 * PreferenceStore and SavedStateHandle from them in that order and calls newInstance. Each call
 * therefore yields a new view model built from whatever the providers hand out at that moment.
 * Outside this class the factory is obtained through create, since the constructor is private.
 */
package com.draradex.kotlin.feature.drive.ui;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import javax.inject.Provider;
import unnamed.DriveClient;
import unnamed.PreferenceStore;
import unnamed.VodRepository;

public final class DriveViewModel_Factory implements Factory {
  private final Provider roomDataMangerProvider;

  private final Provider driveBrowserProvider;

  private final Provider appPreferencesProvider;

  private final Provider savedStateHandleProvider;

  private DriveViewModel_Factory(Provider roomDataMangerProvider,
      Provider driveBrowserProvider,
      Provider appPreferencesProvider,
      Provider savedStateHandleProvider) {
    this.roomDataMangerProvider = roomDataMangerProvider;
    this.driveBrowserProvider = driveBrowserProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DriveViewModel get() {
    // The providers are untyped here, so each result is cast. A provider of the wrong type fails
    // with ClassCastException.
    return newInstance((VodRepository) roomDataMangerProvider.get(), (DriveClient) driveBrowserProvider.get(), (PreferenceStore) appPreferencesProvider.get(), (SavedStateHandle) savedStateHandleProvider.get());
  }

  public static DriveViewModel_Factory create(Provider roomDataMangerProvider,
      Provider driveBrowserProvider,
      Provider appPreferencesProvider,
      Provider savedStateHandleProvider) {
    return new DriveViewModel_Factory(roomDataMangerProvider, driveBrowserProvider, appPreferencesProvider, savedStateHandleProvider);
  }

  /**
   * Builds a view model directly from ready dependencies, bypassing the providers.
   */
  public static DriveViewModel newInstance(VodRepository roomDataManger, DriveClient driveBrowser,
      PreferenceStore appPreferences, SavedStateHandle savedStateHandle) {
    return new DriveViewModel(roomDataManger, driveBrowser, appPreferences, savedStateHandle);
  }
}
