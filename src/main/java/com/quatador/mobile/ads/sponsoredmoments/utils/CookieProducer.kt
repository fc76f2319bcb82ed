/*
 * Feeds a String producer channel by passing a context, falling back to SMAdManager's, and options
 * with targeting opt-out false to a provider, then registering a CookieCallback bound to this
 * producer.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context
import android.util.Log
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import java.util.Properties
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<String>.cookieProducer(applicationContext: Context?) {
    val props = Properties()
    props.put("ConfigOptionTargetingOptOut", false)

    safeRun {
        com.yahoo.data.bcookieprovider.a.b(
            applicationContext ?: SMAdManager.getInstance().appContext,
            props
        ).g(CookieCallback(producer = this))

        // Suspends until the channel closes, so the callback can still send.
        awaitClose {
            close()
        }
    }
}
