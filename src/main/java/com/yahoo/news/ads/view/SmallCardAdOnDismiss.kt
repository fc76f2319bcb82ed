package com.yahoo.news.ads.view

import android.view.View
import com.yahoo.news.ads.model.AdItem

/**
 * Click handler for when an user taps an ad's small card dismiss icon
 *
 * @param holder SmallCardAdViewHolder SmallCard View Holder
 * @param adItem AdItem Ad item
 */
internal class SmallCardAdOnDismiss(
    private val holder: SmallCardAdViewHolder,
    private val adItem: AdItem
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Only the ad item is passed on; the tapped view is ignored, so this handler can be shared
        // by any dismiss control on the card.
        holder.adClickHandler.dismiss(adItem)
    }
}
