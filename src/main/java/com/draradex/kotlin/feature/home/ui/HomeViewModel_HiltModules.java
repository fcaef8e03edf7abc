/*
 * Holds two Hilt module classes that register HomeViewModel: one supplies its key marker, and the
 * other binds it as a ViewModel.
 */
package com.draradex.kotlin.feature.home.ui;

import androidx.lifecycle.ViewModel;

public final class HomeViewModel_HiltModules {

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }

    public static abstract class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(HomeViewModel homeViewModel);
    }

    private HomeViewModel_HiltModules() {
    }
}
