/*
 * Turns the listener-based native ad fetch into a suspending call that returns the fetched ad or
 * throws FetchAdError carrying the error code.
 */
package com.yahoo.news.common.util

import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.ymadlite.ad.YahooNativeAdManager
import com.quatador.mobile.ads.sponsoredmoments.manager.a
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Coroutine call for building and fetching a [YahooNativeAd] with [YahooNativeAdManager].
 */
suspend fun YahooNativeAdManager.fetchAds(builder: YahooNativeAdManager.YahooNativeAdBuilder) = suspendCancellableCoroutine<YahooNativeAd> { cont ->
    val listener = object : YahooNativeAd.FetchListener {
        override fun onError(ad: YahooNativeAd, code: Int) {
            cont.resumeWithException(FetchAdError(code))
        }

        override fun onFetched(ad: YahooNativeAd) {
            cont.resume(ad)
        }
    }

    // Unless that check passes, a null key goes to the builder.
    val apiKey = if (a.i.H()) a.i.e.y else null

    builder.setFlurryApiKey(apiKey).setFetchListener(listener).build().also { ad ->
        fetchAd(ad)
        // If the waiting coroutine is cancelled, the built ad is destroyed instead of being
        // returned.
        cont.invokeOnCancellation {
            ad.destroy()
        }
    }
}
