/*
 * Fills a GridFragment's apiConfig, appNavigator and appPreferences fields. create stores one
 * Provider per dependency. injectMembers asks each provider for a value on every call and assigns
 * the three fields in that order through the static setters. Those setters can also be called on
 * their own to set a single field. The providers are raw, so a value of the wrong type throws
 * ClassCastException when injection runs.
 */
package com.draradex.kotlin.feature.home.ui;

import com.draradex.kotlin.core.spider.ApiConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.AppNavigator;
import unnamed.PreferenceStore;

public final class GridFragment_MembersInjector implements MembersInjector {
   private final Provider apiConfigProvider;
   private final Provider appNavigatorProvider;
   private final Provider appPreferencesProvider;

   private GridFragment_MembersInjector(Provider apiConfigProvider, Provider appNavigatorProvider, Provider appPreferencesProvider) {
      this.apiConfigProvider = apiConfigProvider;
      this.appNavigatorProvider = appNavigatorProvider;
      this.appPreferencesProvider = appPreferencesProvider;
   }

   public static void injectApiConfig(GridFragment fragment, ApiConfig apiConfig) {
      fragment.apiConfig = apiConfig;
   }

   public static void injectAppNavigator(GridFragment fragment, AppNavigator appNavigator) {
      fragment.appNavigator = appNavigator;
   }

   public static void injectAppPreferences(GridFragment fragment, PreferenceStore appPreferences) {
      fragment.appPreferences = appPreferences;
   }

   public static MembersInjector create(Provider apiConfigProvider, Provider appNavigatorProvider, Provider appPreferencesProvider) {
      return new GridFragment_MembersInjector(apiConfigProvider, appNavigatorProvider, appPreferencesProvider);
   }

   /**
    * Each call fetches values from the providers again rather than reusing earlier ones.
    */
   public void injectMembers(GridFragment instance) {
      injectApiConfig(instance, (ApiConfig) this.apiConfigProvider.get());
      injectAppNavigator(instance, (AppNavigator) this.appNavigatorProvider.get());
      injectAppPreferences(instance, (PreferenceStore) this.appPreferencesProvider.get());
   }

   /**
    * Untyped entry point from MembersInjector; a non-GridFragment argument throws
    * ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((GridFragment) instance);
   }
}
