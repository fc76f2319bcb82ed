/*
 * Wraps an optional placement and, on construction, strips null entries from each listed item's
 * thumbnail collection.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

data class TaboolaNativeAd(
    val placement: TaboolaApiPlacementResponse?
) : TaboolaBaseModel() {

    init {
        placement?.list?.forEach { asset ->
            asset.thumbnail?.removeAll { it == null }
        }
    }
}
