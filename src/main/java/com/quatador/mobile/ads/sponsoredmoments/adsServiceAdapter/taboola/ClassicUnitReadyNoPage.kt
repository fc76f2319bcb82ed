/*
 * Gives the ready callback a holder with a classic unit built from the owner's app context and a
 * null second argument. This path runs when the owner has no page URL or page type.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola

import com.quatador.mobile.ads.sponsoredmoments.TaboolaUnitHolder
import com.cyratra.android.TBLClassicUnit
import kotlinx.coroutines.CoroutineScope

internal class ClassicUnitReadyNoPage(
    private val onClassicProxyReady: (TaboolaUnitHolder) -> Unit,
    private val owner: TaboolaAdsLoader
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val holder = TaboolaUnitHolder().apply { unit = TBLClassicUnit(owner.appContext, null) }
        onClassicProxyReady(holder)
    }
}
