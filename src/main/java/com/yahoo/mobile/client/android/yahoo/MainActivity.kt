package com.yahoo.mobile.client.android.yahoo

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.bumptech.glide.e
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.ReactMarker

import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenFadeOut
import expo.modules.splashscreen.SplashScreenOptions
import expo.modules.splashscreen.SplashPreDrawListener
import expo.modules.splashscreen.SplashActivityCallbacks
import expo.modules.splashscreen.SplashScreenManager

/**
 * Activity hosting the React Native root; the splash screen is installed before super.onCreate so
 * it shows from the first frame.
 */
class MainActivity : ReactActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreenOptions = SplashScreenOptions()
        // Install the splash screen and hand it to the splash screen manager.
        // From Android 12 the platform splash API is used; older versions fall back to a view.
        val splashScreen = installSplashScreen()
        SplashScreenManager.c = splashScreen
        ReactMarker.addListener(SplashScreenManager.d)

        val content: View = findViewById<View>(android.R.id.content)!!
        // The pre-draw listener on the content view lets the splash screen hold the first draw
        // until it is released.
        content.viewTreeObserver.addOnPreDrawListener(SplashPreDrawListener(content))

        // SplashScreenManager.c was set just above, so the splash duration from the options is always applied here.
        if (SplashScreenManager.c != null) {
            SplashScreenManager.c.setOnExitAnimationListener(SplashScreenFadeOut(splashScreenOptions.duration))
        }

        // The lifecycle callback is registered only on Android 12 through 13; from Android 14 it
        // is skipped.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.S until Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val activity = this@MainActivity
            val callback = SplashActivityCallbacks(activity, application)
            activity.application.registerActivityLifecycleCallbacks(callback)
        }
        // Passing null instead of savedInstanceState means saved view state is never restored
        // after the process is recreated.
        super.onCreate(null)
    }

    /**
     * The Expo wrapper calls the packages' activity handlers and lifecycle listeners around the
     * delegate that launches "main"; Fabric is on, as the start builds the new-architecture host.
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
        ReactActivityDelegateWrapper(this, e.v(), MainActivityDelegate(this, true))

    override fun invokeDefaultOnBackPressed() {
        // Up to Android 11 the root activity moves the task to the back instead of finishing, so
        // back leaves the app alive; moveTaskToBack returns false for non-root activities.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            if (!moveTaskToBack(false)) {
                // For non-root activities, use the default implementation to finish them.
                super.invokeDefaultOnBackPressed()
            }
        } else {
            super.invokeDefaultOnBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating the stored intent makes later getIntent calls see the newest launch intent
        // rather than the first one.
        setIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Use dark navigation bar icons unless the UI is in night mode.
            val isDarkModeFromContext = newConfig.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
            // Only the light navigation bar flag is in the mask, so other appearance flags stay as
            // they are.
            window.insetsController?.setSystemBarsAppearance(
                if (isDarkModeFromContext) 0 else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Sensor-driven orientations are swapped for their user variants so the user's rotation
        // lock is honoured; every other value passes through unchanged.
        val newOrientation = when (requestedOrientation) {
            10 -> 13 // SCREEN_ORIENTATION_FULL_SENSOR -> SCREEN_ORIENTATION_FULL_USER
            4 -> 2 // SCREEN_ORIENTATION_SENSOR -> SCREEN_ORIENTATION_USER
            7 -> 12 // SCREEN_ORIENTATION_SENSOR_PORTRAIT -> SCREEN_ORIENTATION_USER_PORTRAIT
            6 -> 11 // SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> SCREEN_ORIENTATION_USER_LANDSCAPE
            else -> requestedOrientation
        }
        super.setRequestedOrientation(newOrientation)
    }
}
