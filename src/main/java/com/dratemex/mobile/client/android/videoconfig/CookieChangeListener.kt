/*
 * Receives cookie-change callbacks without touching the provider's state itself. It queues an
 * EventDispatchTask carrying the provider and the new cookie entry on the shared thread pool, so
 * the callback returns without waiting for the dispatch.
 */
package com.dratemex.mobile.client.android.videoconfig

import com.dratemex.mobile.client.android.analytics.EventDispatchTask
import com.yahoo.data.bcookieprovider.BCookieData
import com.yahoo.data.bcookieprovider.CookieEntry
import com.yahoo.data.bcookieprovider.ResultCallback
import com.yahoo.mobile.client.share.logging.YConfigLog
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton

class CookieChangeListener(private val provider: CookieHeaderProvider) : ResultCallback {
    override fun deliver(state: CookieEntry?, transform: BCookieData?) {
        YConfigLog.debug("YIDCookie", "BCookieProvider onCookieChanged callback")
        val eventTask = EventDispatchTask(provider, 6, state, false)
        ThreadPoolExecutorSingleton.getInstance().execute(eventTask)
    }
}
