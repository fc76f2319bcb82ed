/*
 * Binds one carousel entry of a LiveStreamItem: its headline text, a click that passes the item to
 * the stream action handler, and a thumbnail loaded into the preview image.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.yahoo.doubleplay.common.ui.image.ImageRequestOptions
import com.yahoo.doubleplay.common.util.ImageLoader
import com.yahoo.doubleplay.databinding.ShortsCarouselItemBinding
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.StreamActionHandler
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.ClickUtils

class ShortsCarouselItemViewHolder(
    private val binding: ShortsCarouselItemBinding,
    private val actionHandler: StreamActionHandler
) : BaseViewHolder<LiveStreamItem, ShortsCarouselItemBinding, StreamActionHandler>(binding, actionHandler) {
    fun bindItem(item: LiveStreamItem) {
        with(binding) {
            headerText.text = item.headline.text
            // The listener is set again on every bind, so the lambda captures this bind's item
            // directly instead of reading a stored field.
            ClickUtils.setClick(itemView) {
                actionHandler.onShortContentClick(item)
            }

            // The same default media colour drawable is given as both the placeholder and the
            // fallback, so loading and failing look alike.
            val backgroundDrawable = ColorDrawable(
                ContextCompat.getColor(
                    shortsPreviewImage.context,
                    R.color.media_default_background
                )
            )
            val requestOptions = ImageRequestOptions().apply {
                this.isFadeIn = true
                this.placeHolder = backgroundDrawable
                this.fallback = backgroundDrawable
                this.transform = { it }
            }

            ImageLoader.load(shortsPreviewImage, item.getThumbnailUrl(), requestOptions)
        }
    }
}
