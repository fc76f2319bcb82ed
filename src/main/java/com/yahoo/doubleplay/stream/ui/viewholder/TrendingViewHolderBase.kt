package com.yahoo.doubleplay.stream.ui.viewholder

import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.common.ui.image.ImageRequestOptions
import com.yahoo.doubleplay.common.util.ImageLoader
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem

/** A post card of the stream (large, list, grid or trending): binds the post's parts and opens its provider's link. */
abstract class TrendingViewHolderBase<T, B : ViewBinding, A>(binding: B, actionHandler: A) :
    BaseViewHolder<T, B, A>(binding, actionHandler) {

    fun bindTitle(item: PostStreamItem, title: TextView) {
        title.text = item.content.slk
    }

    /** The thumbnail where the post has one (else the container hides), with the play button on video posts. */
    open fun bindThumbnail(item: PostStreamItem, imageContainer: CardView, imageView: ImageView, videoPlayButton: ImageView) {
        val url = item.getThumbnailUrl()
        imageContainer.visibility = if (url.isNullOrBlank()) View.GONE else View.VISIBLE
        videoPlayButton.visibility = if (!url.isNullOrBlank() && item.content.contentType == "VIDEO") View.VISIBLE else View.GONE
        if (url.isNullOrBlank()) ImageLoader.clear(imageView) else ImageLoader.load(imageView, url, ImageRequestOptions().apply { useDefaultPlaceholder = true })
    }

    /** The number of photos of a photo post; hidden for none. */
    fun bindPhotoCount(item: PostStreamItem, photoCount: TextView) {
        photoCount.text = item.content.photoCount.toString()
        photoCount.visibility = if (item.content.photoCount > 0) View.VISIBLE else View.GONE
    }

    /** The provider's name, and its logo where it has one. */
    fun bindProvider(item: PostStreamItem, providerLogo: ImageView, providerName: TextView) {
        providerName.text = item.content.provider.orEmpty()
        providerLogo.visibility = if (item.content.providerLogo.isBlank()) View.GONE else View.VISIBLE
        if (item.content.providerLogo.isBlank()) ImageLoader.clear(providerLogo) else ImageLoader.load(providerLogo, item.content.providerLogo)
    }

    /** How long ago the post was published; hidden without a time. */
    fun bindTimestamp(item: PostStreamItem, timestamp: TextView) {
        val publishedAt = item.content.publishedAt * 1000
        timestamp.visibility = if (publishedAt > 0) View.VISIBLE else View.GONE
        timestamp.text = if (publishedAt > 0) DateUtils.getRelativeTimeSpanString(publishedAt, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS) else ""
    }

    /** The summary and audio icons where the post has them, and its comment count where it has comments. */
    fun bindSummaryIcons(item: PostStreamItem, summaryIcon: View, commentCount: TextView, audioIcon: View) {
        summaryIcon.visibility = if (item.content.hasSummary) View.VISIBLE else View.GONE
        audioIcon.visibility = if (item.content.hasAudio) View.VISIBLE else View.GONE
        commentCount.text = item.content.commentCount.toString()
        commentCount.visibility = if (item.content.commentCount > 0) View.VISIBLE else View.GONE
    }

    /** Opens the provider's link, where the post has one. */
    fun openProviderLink(item: PostStreamItem, @Suppress("UNUSED_PARAMETER") actionHandler: A) {
        val url = item.content.providerUrl?.takeIf { it.isNotBlank() } ?: return
        itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The same as [openProviderLink]. */
    fun openProvider(item: PostStreamItem, actionHandler: A) = openProviderLink(item, actionHandler)

    /** The same as [openProviderLink]. */
    fun onProviderLogoClick(item: PostStreamItem, actionHandler: A) = openProviderLink(item, actionHandler)
}
