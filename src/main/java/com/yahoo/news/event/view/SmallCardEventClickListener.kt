/*
 * Handles a tap on a small event card. It first records the tap through the holder's tracker with
 * the item's section, position and stream item. It then opens the event's link, which may be null,
 * using the holder's view context.
 */
package com.yahoo.news.event.view

import android.view.View
import com.yahoo.doubleplay.common.util.openExternalLink
import com.yahoo.news.common.view.trackItem
import com.yahoo.news.common.viewmodel.TrackedItem
import com.yahoo.news.event.model.EventStreamItem

internal class SmallCardEventClickListener(
    private val holder: SmallCardEventViewHolder,
    private val item: TrackedItem,
    private val streamItem: EventStreamItem
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        holder.tracker.trackItem(item.section, item.position, item.streamItem)
        openExternalLink(holder.itemView.context, streamItem.link?.url)
    }
}
