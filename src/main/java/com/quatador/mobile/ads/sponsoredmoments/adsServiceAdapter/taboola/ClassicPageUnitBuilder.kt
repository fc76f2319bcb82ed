/*
 * Builds a classic unit for one placement and passes it to the ready callback. A new holder is
 * created and a listener is tied to the placement key, owner and ad unit name. The page builds the
 * unit only when the page is non-null, but the callback receives the holder in both cases.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import com.quatador.mobile.ads.sponsoredmoments.TaboolaUnitHolder
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import com.cyratra.android.TBLClassicPage
import kotlinx.coroutines.CoroutineScope

internal class ClassicPageUnitBuilder(
    private val classicPage: TBLClassicPage?,
    private val owner: TaboolaAdsLoader,
    private val placementName: String,
    private val onClassicProxyReady: (TaboolaUnitHolder) -> Unit,
    private val placementId: AdUnitCacheKey?,
    private val adUnitName: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val holder = TaboolaUnitHolder()
        val listener = TaboolaClassicListener(placementId, owner, holder, adUnitName)
        if (classicPage != null) {
            // The holder's unit is assigned only here, so a null page leaves it as the holder sets
            // it by default.
            holder.unit = classicPage.build(
                owner.appContext,
                placementName,
                owner.mode,
                1,
                listener
            )
        }
        onClassicProxyReady(holder)
    }
}
