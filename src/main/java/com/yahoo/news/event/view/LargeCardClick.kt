/*
 * Handles a tap on a large event card by recording a tracking event for the card and then opening
 * the stream item's link URL through ExternalLinkUtil.
 */
package com.yahoo.news.event.view

import android.view.View
import com.yahoo.doubleplay.common.util.ExternalLinkUtil
import com.yahoo.news.common.view.ViewTrackingHelper
import com.yahoo.news.common.viewmodel.CardTrackingViewModel
import com.yahoo.news.event.model.EventStreamItem

internal class LargeCardClick(private val holder: LargeCardEventViewHolder,
                              private val item: CardTrackingViewModel,
                              private val streamItem: EventStreamItem) : (View) -> Unit {
    override fun invoke(it: View) {
        // Uses the card's trackingId, section and pageType, and runs before the link opens.
        ViewTrackingHelper.track(holder.tracker, item.trackingId, item.section, item.pageType)
        // link is nullable, so a null URL can be passed on to openLink.
        ExternalLinkUtil.openLink(holder.itemView.context, streamItem.link?.url)
    }
}
