/*
 * A stream card for a post item. A tap on the card tracks an "img" click and opens the post
 * through the action handler's navigator. The item is a public field that is read when the tap
 * happens.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.doubleplay.databinding.YahooNews360Binding
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.PostActionHelper
import com.yahoo.doubleplay.stream.ui.actionhandler.YahooNews360ActionHandler
import com.yahoo.news.common.util.ClickUtils

@StabilityInferred(parameters = 0)
class YahooNews360ViewHolder(private val binding: YahooNews360Binding, private val actionHandler: YahooNews360ActionHandler) :
    BaseViewHolder<PostStreamItem, YahooNews360Binding, YahooNews360ActionHandler>(binding, actionHandler) {
    var item: PostStreamItem? = null

    init {
        val cardView = binding.root
        ClickUtils.setClickListener(cardView) {
            // Taps before an item is assigned do nothing, and the tracking call runs before the
            // post is opened.
            item?.let {
                val streamSpec = actionHandler.streamSpec
                PostActionHelper.trackClick(it, "img", streamSpec, actionHandler.tracker)
                PostActionHelper.open(it, actionHandler.navigator, streamSpec.streamName)
            }
        }
    }
}
