// Stand-in for React Native's ReactActivity: creates its delegate, which shows an empty root
// view, and passes the activity lifecycle on to it (react-android cannot run here, see README).
package com.facebook.react

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Unlike React Native's ReactActivity, this one does not implement PermissionAwareActivity and
 * passes no key events, window focus changes or permission results to its delegate; it forwards
 * only the lifecycle calls shown.
 */
abstract class ReactActivity : AppCompatActivity() {
    val reactActivityDelegate: ReactActivityDelegate by lazy { createReactActivityDelegate() }

    protected open fun getMainComponentName(): String? = null

    protected open fun createReactActivityDelegate(): ReactActivityDelegate =
        ReactActivityDelegate(this, getMainComponentName())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reactActivityDelegate.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        reactActivityDelegate.onResume()
    }

    override fun onPause() {
        super.onPause()
        reactActivityDelegate.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        reactActivityDelegate.onDestroy()
    }

    @Deprecated("Deprecated in Android")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        reactActivityDelegate.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Android")
    override fun onBackPressed() {
        if (!reactActivityDelegate.onBackPressed()) invokeDefaultOnBackPressed()
    }

    /** What back does when JavaScript does not handle it. */
    open fun invokeDefaultOnBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        if (!reactActivityDelegate.onNewIntent(intent)) super.onNewIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        reactActivityDelegate.onConfigurationChanged(newConfig)
    }
}
