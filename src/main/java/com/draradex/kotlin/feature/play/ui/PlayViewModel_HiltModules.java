/*
 * Holds Hilt module classes for PlayViewModel: BindsModule binds it as a ViewModel, and
 * KeyModule's provide always returns true.
 */
package com.draradex.kotlin.feature.play.ui;

import androidx.lifecycle.ViewModel;

public final class PlayViewModel_HiltModules {
    private PlayViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(final PlayViewModel viewModel);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
