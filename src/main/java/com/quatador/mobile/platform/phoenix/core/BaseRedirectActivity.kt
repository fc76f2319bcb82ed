package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Receives the sign-in server's redirect to the app and hands it to the sign-in screen that waits
 * for it (AuthActivity takes it in onNewIntent), then closes. AuthActivity is named by its class
 * name, as it is not in the build yet (README).
 */
abstract class BaseRedirectActivity : Activity() {
    protected open fun processIntent(intent: Intent?): Intent? = intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirect = processIntent(intent)
        if (redirect?.data != null) {
            startActivity(
                Intent(redirect).setClassName(this, "com.quatador.mobile.platform.phoenix.core.AuthActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            )
        }
        finish()
    }
}
