/*
 * Reports a failed ad load to the fetcher held in the owner's request context. It walks the
 * fetcher's listeners, then calls notifyError with code 100 and a request key built from the
 * context's c_2 string and b fetch config.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdServiceError
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import kotlinx.coroutines.CoroutineScope

internal class DoAdErrorCallback(
    private val owner: TaboolaAdsLoader,
    private val errorType: AdServiceError,
    private val message: String?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val request = owner.adRequestContext
        val fetcher = request.d_2 as AdFetcher
        for (listener in fetcher.adListeners) {
            // Empty (null) listener slots are skipped
            if (listener == null) {
                continue
            }
        }
        // The casts on c_2 and b throw ClassCastException if those fields hold other types.
        fetcher.notifyError(100, AdFetcher.createRequestKey(request.c_2 as String, request.b as AdFetchConfig))
    }
}
