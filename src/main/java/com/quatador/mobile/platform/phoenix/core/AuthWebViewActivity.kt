package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * The sign-in page: loads the authorization request's URL; when the page goes to the app's
 * redirect URI, hands that URI back to [AuthActivity] as the result.
 */
open class AuthWebViewActivity : BaseWebActivity() {
    override fun buildUrl(): String? = intent.getStringExtra("url")

    override fun getWebViewTag(): String = "sign_in_webview"

    override fun handleUrl(url: String): Boolean {
        if (url.startsWith(AuthConfig(this).redirectUri)) {
            setResult(Activity.RESULT_OK, Intent().setData(Uri.parse(url)))
            finish()
            return true
        }
        return super.handleUrl(url)
    }
}
