/*
 * Click handler for a small post card: it tracks the click, then opens the post through the
 * holder's navigator.
 */
package com.yahoo.news.common.view

import android.view.View
import com.bumptech.glide.load.data.mediastore.o
import com.yahoo.news.common.viewmodel.SmallCardItem

internal class SmallCardPostViewHolderBindClickListener(
    private val viewHolder: SmallCardPostViewHolder,
    private val item: SmallCardItem
) : (View) -> Unit {
    override fun invoke(view: View) {
        viewHolder.tracker.trackPostClick(item.streamInfo, item.position, item.post)
        // Unlike the large-card handler, the stream name comes from the item's stream info rather
        // than a fixed value.
        viewHolder.postNavigator.openPost(view.context, item.post, viewHolder.details.section, item.streamInfo.streamName, item.post.o())
    }
}
