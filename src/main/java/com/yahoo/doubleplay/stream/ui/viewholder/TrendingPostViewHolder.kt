/*
 * Wires taps on a trending post row. The whole row passes the current item to onPostClick, and the
 * provider logo hands it, with the action handler, to onProviderLogoClick. Both listeners read
 * item at tap time, so taps do nothing until it is set.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.TrendingPostBinding
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.TrendingPostActionHandler
import com.yahoo.news.common.util.setClickListener

class TrendingPostViewHolder(
    private val binding: TrendingPostBinding,
    private val actionHandler: TrendingPostActionHandler
) : TrendingViewHolderBase<PostStreamItem, TrendingPostBinding, TrendingPostActionHandler>(binding, actionHandler) {

    var item: PostStreamItem? = null

    init {

        binding.root.setClickListener {
            item?.let {
                actionHandler.onPostClick(it)
            }
        }
        binding.providerLogo.setClickListener {
            item?.let { item -> onProviderLogoClick(item, actionHandler) }
        }
    }

}
