/*
 * Takes banner HTML, which may be null, and posts a BannerViewTask to the main thread with the
 * stored callback, account and banner JSON. The activity is held weakly, so a pending fetch does
 * not keep it alive.
 */
package com.quatador.mobile.privacy

import android.app.Activity

import java.lang.ref.WeakReference

import org.json.JSONObject

private class BannerHtmlCallback(
    private val weakActivity: WeakReference<Activity>,
    private val callback: (PrivacyBannerView?) -> Unit,
    private val account: PrivacyEvent,
    private val banner: JSONObject
) : (String?) -> Unit {

    override fun invoke(html: String?) {
        // If the activity is already gone, nothing is posted and the callback is never called.
        val host = weakActivity.get() ?: return
        PrivacyUtils.runOnMainThread(
            host,
            BannerViewTask(
                html = html,
                callback = callback,
                host = host,
                account = account,
                banner = banner
            )
        )
    }
}
