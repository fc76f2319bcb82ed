/*
 * Click handler for a large post card: it records the click with the holder's tracker, then opens
 * the post through the holder's navigator.
 */
package com.yahoo.news.common.view

import com.yahoo.news.common.viewmodel.PostItem
import android.view.View
import com.bumptech.glide.load.data.mediastore.o

internal class LargeCardPostViewHolderBindClickListener(
    private val viewHolder: LargeCardPostViewHolder,
    private val item: PostItem
) : (View) -> Unit {
    override fun invoke(view: View) {
        viewHolder.tracker.trackPostClick(item.streamInfo, item.position, item.post)
        // The stream name is always the fixed value "local" here.
        viewHolder.postNavigator.openPost(view.context, item.post, viewHolder.details.section, "local", item.post.o())
    }
}
