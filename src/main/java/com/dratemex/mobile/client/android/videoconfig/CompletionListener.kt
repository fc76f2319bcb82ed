/*
 * Receives the cookie fetch result and clears the provider's pending-request flag at once. It then
 * runs a CookieCompletionTask with the status and cookies on the shared thread pool rather than on
 * the callback thread.
 */
package com.dratemex.mobile.client.android.videoconfig

import com.yahoo.data.bcookieprovider.CookieEntry
import com.yahoo.data.bcookieprovider.PageListener
import com.yahoo.mobile.client.share.logging.YConfigLog
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton

class CompletionListener(private val provider: CookieHeaderProvider): PageListener {
    override fun onPageLoaded(status: Int, cookies: CookieEntry?) {
        provider.cookieRequestPending.set(false)
        YConfigLog.debug("YIDCookie", "BCookieProvider completion callback")
        val eventTask = CookieCompletionTask(status, provider, cookies)
        ThreadPoolExecutorSingleton.getInstance().execute(eventTask)
    }
}
