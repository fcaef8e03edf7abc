package com.draradex.kotlin.feature.splash.ui

import android.os.Bundle
import com.draradex.kotlin.debug.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppNavigator
import unnamed.AppNavigatorImpl

/**
 * Launcher screen: shows the app's name for a moment, then opens the home screen (which loads the
 * config) and closes itself.
 */
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    companion object {
        private const val SPLASH_MS = 800L
    }

    @Inject lateinit var navigator: AppNavigator

    private val goHome = Runnable {
        if (!isFinishing && !isDestroyed) {
            // false: a fresh start, so home loads the config.
            (navigator as AppNavigatorImpl).navigateToHome(this, false)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        window.decorView.postDelayed(goHome, SPLASH_MS)
    }

    override fun onDestroy() {
        window.decorView.removeCallbacks(goHome)
        super.onDestroy()
    }
}
