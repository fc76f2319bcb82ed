package com.yahoo.news.ads.view

import android.view.View
import com.yahoo.news.ads.model.AdItem
import com.yahoo.news.common.viewmodel.StreamPosition

/**
 * Click handler for when an user taps an ad's small card
 *
 * @param holder SmallCardAdViewHolder SmallCard View Holder
 * @param adItem AdItem Ad item
 * @param streamPosition StreamPosition of the ad on the active stream
 * @param productSection String product section
 */
internal class SmallCardAdOnClick(
    private val holder: SmallCardAdViewHolder,
    private val adItem: AdItem,
    private val streamPosition: StreamPosition,
    private val productSection: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Uses the context of the holder's item view rather than the tapped view, so the same
        // handler works whichever child view it is attached to.
        holder.adClickHandler.handleClick(holder.itemView.context, adItem, streamPosition, productSection)
    }
}
