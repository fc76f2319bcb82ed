/*
 * Binds click handling for a post card: a tap anywhere on the card hands the current post to the
 * action handler, and a tap on the provider logo opens the provider link through the inherited
 * helper.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.CardPostBinding
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.news.common.util.setOnClick

class LargeCardPostViewHolder(private val binding: CardPostBinding, private val actionHandler: CardActionHandler) :
    TrendingViewHolderBase<PostStreamItem, CardPostBinding, CardActionHandler>(binding, actionHandler) {

    /**
     * Assigned from outside after binding; while it is null, both click listeners do nothing.
     */
    var streamItem: PostStreamItem? = null

    init {
        itemView.setOnClick {
            streamItem?.let {
                actionHandler.onPostClick(it)
            }
        }

        binding.providerLogo.setOnClick {
            streamItem?.let {
                openProviderLink(it, actionHandler)
            }
        }
    }
}
