package com.yahoo.ynews.nativeauth.appauth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
        // The hook replaces the normal handling entirely, and the completion callback passed to
        // the manager ignores its result.
        if (hook != null) hook(intent) else AppAuthManager(appContext).handleAuthResponse(intent) {}
        // Without a launch intent nothing is started, but the activity still finishes.
        packageManager.getLaunchIntentForPackage(packageName)
            ?.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            ?.let { startActivity(it) }
        finish()
    }
}
