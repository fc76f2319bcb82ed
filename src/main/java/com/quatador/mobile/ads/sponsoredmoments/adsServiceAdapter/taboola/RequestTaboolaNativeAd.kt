/*
 * Creates a native API client for the given placements and stores it on the owner, replacing any
 * earlier client. It then syncs the client, and the safe call skips this when creation returned
 * null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacement
import kotlinx.coroutines.CoroutineScope

internal class RequestTaboolaNativeAd(
    private val owner: TaboolaAdsLoader,
    private val placements: ArrayList<TaboolaApiPlacement>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.apiClient = owner.initTaboolaApiClient(placements)
        owner.apiClient?.sync()
    }
}
