/*
 * Opens the content behind a small in-stream card when it is tapped, in the same way as
 * InStreamCardViewHolder but tagging every call with IN_STREAM_SMALL_CARD. A single listener on
 * the card root is registered in init and reads item at click time, so rebinding means replacing
 * item. The tap picks a handler method by the kind of content the card holds. It passes that
 * content, a stream spec looked up from it, the card's id as marker id and its position.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.InStreamSmallCardBinding
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.InStreamSmallCardModel
import com.yahoo.doubleplay.stream.presentation.model.StreamCardContent
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.InStreamActionHandler
import com.yahoo.news.common.util.ClickUtils

class InStreamSmallCardViewHolder(
  private val binding: InStreamSmallCardBinding,
  private val actionHandler: InStreamActionHandler
) : BaseViewHolder<InStreamSmallCardModel, InStreamSmallCardBinding, InStreamActionHandler>(binding, actionHandler) {

  /**
   * Stays null until bound, and a tap on an unbound card is ignored.
   */
  var item: InStreamSmallCardModel? = null

  init {
    ClickUtils.setClickListener(binding.root) {
      // Only the handler method changes between branches; every other argument is built
      // identically.
      item?.let { item ->
        when (val content = item.content) {
          is StreamCardContent.ArticleContent -> {
            // streamSpecFor is called on each tap with the content, so no spec is kept on the
            // holder.
            actionHandler.onArticleClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_SMALL_CARD
            )
          }
          is StreamCardContent.VideoContent -> {
            actionHandler.onVideoClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_SMALL_CARD
            )
          }
          is StreamCardContent.LiveContent -> {
            actionHandler.onLiveClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_SMALL_CARD
            )
          }
          is StreamCardContent.GalleryContent -> {
            actionHandler.onGalleryClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_SMALL_CARD
            )
          }
          is StreamCardContent.BannerContent -> {
            actionHandler.onBannerClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_SMALL_CARD
            )
          }
        }
      }
    }
  }
}
