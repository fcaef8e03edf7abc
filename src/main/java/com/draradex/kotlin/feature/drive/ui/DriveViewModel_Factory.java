package com.draradex.kotlin.feature.drive.ui;

import unnamed.DependencyProvider;
import unnamed.DriveClient;
import unnamed.PreferenceStore;
import unnamed.ViewModelDependencies;
import unnamed.VodRepository;

/**
 * Builds a DriveViewModel from four providers.
 */
public final class DriveViewModel_Factory implements DependencyProvider {
  private final DependencyProvider roomDataMangerProvider;

  private final DependencyProvider driveBrowserProvider;

  private final DependencyProvider appPreferencesProvider;

  private final DependencyProvider savedStateHandleProvider;

  private DriveViewModel_Factory(DependencyProvider roomDataMangerProvider,
      DependencyProvider driveBrowserProvider,
      DependencyProvider appPreferencesProvider,
      DependencyProvider savedStateHandleProvider) {
    this.roomDataMangerProvider = roomDataMangerProvider;
    this.driveBrowserProvider = driveBrowserProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DriveViewModel get() {
    // Every get() asks each provider again and returns a new DriveViewModel. A provider yielding
    // the wrong type fails here with ClassCastException. Arguments follow the DriveViewModel
    // constructor order.
    return newInstance((VodRepository) roomDataMangerProvider.get(), (DriveClient) driveBrowserProvider.get(), (PreferenceStore) appPreferencesProvider.get(), (ViewModelDependencies) savedStateHandleProvider.get());
  }

  public static DriveViewModel_Factory create(DependencyProvider roomDataMangerProvider,
      DependencyProvider driveBrowserProvider,
      DependencyProvider appPreferencesProvider,
      DependencyProvider savedStateHandleProvider) {
    return new DriveViewModel_Factory(roomDataMangerProvider, driveBrowserProvider, appPreferencesProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model directly, without providers.
   */
  public static DriveViewModel newInstance(VodRepository roomDataManger, DriveClient driveBrowser,
      PreferenceStore appPreferences, ViewModelDependencies savedStateHandle) {
    return new DriveViewModel(roomDataManger, driveBrowser, appPreferences, savedStateHandle);
  }
}
