/*
 * Binds a list-style post card: it stores the item in model, then passes it with the matching
 * views to the inherited helpers for title, thumbnail, photo count, provider, timestamp and
 * summary icons.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.SmallCardListPostBinding
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.news.common.util.ClickUtils

class SmallCardListPostViewHolder(
    private val binding: SmallCardListPostBinding,
    private val actionHandler: CardActionHandler
) : TrendingViewHolderBase<PostStreamItem, SmallCardListPostBinding, CardActionHandler>(binding, actionHandler) {
    var model: PostStreamItem? = null

    init {
        with(binding) {
            ClickUtils.setClick(itemView) {
                model?.run { actionHandler.onPostClick(this) }
            }
            ClickUtils.setClick(providerLogo) {
                model?.run { openProvider(this, actionHandler) }
            }
        }
    }

    fun bindListItem(item: PostStreamItem) {
        // This is set before the helpers run, so the click listeners from init act on this item.
        // They read model only when clicked and ignore clicks while it is null.
        model = item
        bindTitle(item, binding.title)
        bindThumbnail(
            item,
            binding.thumbnailContainer,
            binding.thumbnail,
            binding.playIcon
        )
        bindPhotoCount(item, binding.photoSetCount)
        bindProvider(item, binding.providerLogo, binding.providerName)
        bindTimestamp(item, binding.timestamp)
        bindSummaryIcons(
            item,
            binding.summaryIcon,
            binding.commentCount,
            binding.audioIcon
        )
    }
}
