/*
 * Opens the content behind an in-stream card when the card is tapped. One listener on the whole
 * card is set in init and reads item at click time, so rebinding only needs to replace item. The
 * click branches on the kind of content the card carries and calls the matching handler method.
 * Each call passes the card's id as marker id, its position, a stream spec looked up from the
 * content and the IN_STREAM_CARD item type.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.InStreamCardBinding
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.InStreamCardModel
import com.yahoo.doubleplay.stream.presentation.model.StreamCardContent
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.InStreamActionHandler
import com.yahoo.news.common.util.ClickUtils

class InStreamCardViewHolder(
  private val binding: InStreamCardBinding,
  private val actionHandler: InStreamActionHandler
) : BaseViewHolder<InStreamCardModel, InStreamCardBinding, InStreamActionHandler>(binding, actionHandler) {

  /**
   * Null until the holder is bound; a tap on an unbound card reaches no handler.
   */
  var item: InStreamCardModel? = null

  init {
    ClickUtils.setClickListener(binding.root) {
      // The five branches differ only in which handler method they call; id, position and the
      // IN_STREAM_CARD type are passed the same way in each.
      item?.let { item ->
        when (val content = item.content) {
          is StreamCardContent.ArticleContent -> {
            // The stream spec is looked up anew on every tap, from the content rather than from
            // the card.
            actionHandler.onArticleClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_CARD
            )
          }
          is StreamCardContent.VideoContent -> {
            actionHandler.onVideoClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_CARD
            )
          }
          is StreamCardContent.LiveContent -> {
            actionHandler.onLiveClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_CARD
            )
          }
          is StreamCardContent.GalleryContent -> {
            actionHandler.onGalleryClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_CARD
            )
          }
          is StreamCardContent.BannerContent -> {
            actionHandler.onBannerClick(
                content = content,
                streamSpec = DependencyInjector.streamSpecFor(content),
                markerId = item.id,
                position = item.position,
                streamItemType = StreamItemType.IN_STREAM_CARD
            )
          }
        }
      }
    }
  }
}
