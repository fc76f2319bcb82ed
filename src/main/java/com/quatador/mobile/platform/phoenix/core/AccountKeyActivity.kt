package com.quatador.mobile.platform.phoenix.core

import android.net.Uri

/**
 * The account key screen (its callers: the account switcher starts it for an account,
 * the notification screen extends it): the sign-in server's account key page for the account of
 * the "userName" extra, at [path], with the done URL and the account's crumb, as the comm channel
 * screen builds its page.
 */
open class AccountKeyActivity : BaseWebActivity() {
    /** The page path of the request; none opens the server's page root. */
    @JvmField
    var path: String? = null

    @JvmField
    var account: AccountData? = null

    open fun getTag(): String = "AccountKeyActivity"

    override fun getWebViewTag(): String = getTag()

    override fun buildUrl(): String? {
        account = (AuthManager.getInstance(this) as AuthManager).getAccount(username)
        val data = account ?: return ""
        val builder = AppVersionUtils(Uri.Builder()).appendVersion(this).scheme("https")
            .authority(AuthConfig.getAuthServerHost(this))
        if (!path.isNullOrEmpty()) builder.appendEncodedPath(path)
        return builder.appendQueryParameter("done", getDoneUrl(this))
            .appendQueryParameter("tcrumb", data.crumb).build().toString()
    }

    /** Sets the screen's layout; the base's holds only the web view. */
    open fun setupView() {
        super.setupContentView()
    }

    override fun setupContentView() {
        setupView()
    }

    fun loadUrl(url: String?) {
        if (!url.isNullOrEmpty()) webView?.loadUrl(url)
    }
}
