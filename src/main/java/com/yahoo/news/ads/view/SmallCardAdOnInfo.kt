package com.yahoo.news.ads.view

import android.view.View
import com.yahoo.news.ads.model.AdItem
import com.yahoo.news.common.viewmodel.StreamPosition

/**
 * Click handler for the info icon tap on a small card
 *
 * @param holder SmallCardAdViewHolder SmallCard View Holder
 * @param adItem AdItem Ad item
 * @param streamPosition StreamPosition of the ad on the active stream
 * @param productSection String product section
 */
internal class SmallCardAdOnInfo(
    private val holder: SmallCardAdViewHolder,
    private val adItem: AdItem,
    private val streamPosition: StreamPosition,
    private val productSection: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Unlike the card tap, no context is passed, and the stream position and product section
        // go along with the ad item.
        holder.adClickHandler.handleInfoClick(adItem, streamPosition, productSection)
    }
}
