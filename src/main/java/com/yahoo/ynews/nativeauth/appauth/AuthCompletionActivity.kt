package com.yahoo.ynews.nativeauth.appauth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.yahoo.ynews.nativeauth.AuthStateManager
import expo.modules.image.NativeAuthTestHooks

/**
 * Receives the authorization redirect. The intent goes to the installed test hook if there is one,
 * otherwise to [AppAuthManager]; then the app's launch activity is brought up and this one finishes.
 */
class AuthCompletionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appContext = applicationContext
        val intent = this.intent
        val hook = NativeAuthTestHooks.authCompletionIntentHandler
        // The hook replaces the normal handling entirely; otherwise the flow's end stores the
        // account and settles the module's pending sign-in.
        if (hook != null) hook(intent) else AppAuthManager(appContext).let { manager ->
            manager.handleAuthResponse(intent) { AuthStateManager.completeSignIn(it, manager) }
        }
        // Without a launch intent nothing is started, but the activity still finishes.
        packageManager.getLaunchIntentForPackage(packageName)
            ?.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            ?.let { startActivity(it) }
        finish()
    }
}
