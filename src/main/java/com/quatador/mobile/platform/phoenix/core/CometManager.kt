package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/** The accounts' subscriptions to OnePush (comet) notifications. */
internal class CometManager(private val context: Context) {

    /** What the app tells OnePush of itself with a subscription. */
    fun getApplicationData(context: Context): Map<String, String> = mapOf(
        "appId" to context.packageName,
        "appVersion" to (context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
    )

    companion object {
        /** The account's session cookies, which OnePush takes as its credential. */
        fun getSource(context: Context, account: Account): String = account.getAttribute("cookies") ?: ""
    }
}
