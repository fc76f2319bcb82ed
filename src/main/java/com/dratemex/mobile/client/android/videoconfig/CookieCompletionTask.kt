/*
 * Pool task that refreshes the provider's cookie data only when the fetch status is 0. Any other
 * status leaves the current cookie data as it was.
 */
package com.dratemex.mobile.client.android.videoconfig

import com.dratemex.mobile.client.android.SafeRunnable
import com.yahoo.data.bcookieprovider.CookieEntry

internal class CookieCompletionTask(private val code: Int,
                                    private val provider: CookieHeaderProvider,
                                    private val cookies: CookieEntry?) : SafeRunnable() {

    override fun safeRun() {
        // update cookieInfo
        if (code == 0) {
            CookieHeaderProvider.refreshCookies(provider, cookies!!)
        }
    }
}
