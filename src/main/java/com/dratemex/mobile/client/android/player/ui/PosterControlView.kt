/*
 * An image view that downloads and shows a poster for the bound player's current media item. bind
 * swaps the player listener and picks the item's description, falling back to its metadata
 * category, while onMediaItemChanged uses only the category. Every path ends in setPosterUrl. That
 * method blanks the image when there is no URL or loader and ignores repeat requests; otherwise it
 * cancels the previous BitmapDownloadTask and starts a new one. Detaching cancels the pending
 * download and attaching asks for the stored URL again.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.util.BitmapDownloadTask

/**
 * Shows the poster image, if set.
 */
internal open class PosterControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr), MediaItemListener {
    private var player: VDMSPlayer? = null
    private val playerListener: PlayerStateListener = PlayerStateListener(this)

    private var posterUrl: String? = null
    /**
     * Wrapper around the pending download; its b_4 field is cast to BitmapDownloadTask to cancel
     * it. Cleared on detach and when the URL becomes empty.
     */
    var posterTask: com.facebook.hermes.intl.k? = null

    // skip updating poster image from the current media item
    private var skipPosterUpdate = false

    /**
     * When this is null, setPosterUrl only clears the image; a loader passed to setImageLoader
     * must be the same type as this default, or the cast in setPosterUrl fails.
     */
    private var imageLoader: SelmeMexUserExtent? = com.facebook.soloader.recovery.a(context, 1)

    final override fun onMediaItemChanged(item: MediaItem<*, *, *, *, *, *>?) {
        val posterUrl = item?.metaData?.category?.takeIf { it.isNotEmpty() }
        setPosterUrl(posterUrl)
    }

    final override fun bind(_player: VDMSPlayer?) {
        // Drops the old player's listener first so the view never listens to two players.
        player?.removePlayerListener(playerListener)
        player = _player

        // Unbinding keeps the view visible and leaves whatever poster it already shows.
        if (_player == null) {
            visibility = View.VISIBLE
            return
        }

        applyItemPoster(_player.currentMediaItem)
        // Live content hides the poster; anything else shows it.
        visibility = if (_player.engineState.isLiveContent) View.GONE else View.VISIBLE

        _player.addPlayerListener(playerListener)
    }

    private fun applyItemPoster(item: MediaItem<*, *, *, *, *, *>?) {
        // skip updating poster image
        if (skipPosterUpdate) {
            return
        }

        // Example: an empty description with category "x" yields "x"; if both are empty the result
        // is null and the image is cleared.
        val posterUrl = item?.description?.takeIf { it.isNotEmpty() }
                ?: item?.metaData?.category?.takeIf { it.isNotEmpty() }
        setPosterUrl(posterUrl)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Because detaching nulled posterTask, this call downloads again unless a bitmap is
        // already displayed.
        setPosterUrl(posterUrl)
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        posterTask?.let { (it.b_4 as BitmapDownloadTask).cancel(true) }
        posterTask = null
    }

    open fun setImageLoader(imageLoader: SelmeMexUserExtent?) {
        this.imageLoader = imageLoader
    }

    open fun setPosterUrl(posterUrl: String?) {
        // Null or empty URL, or no loader: cancel any download, forget the URL and show nothing.
        if (posterUrl.isNullOrEmpty() || imageLoader == null) {
            posterTask?.let { (it.b_4 as BitmapDownloadTask).cancel(true) }
            posterTask = null
            this.posterUrl = null
            setImageBitmap(null)
            return
        }

        // If we have previously started downloading this URL,
        // or if we have already set this URL as our bitmap, do nothing
        if (posterUrl == this.posterUrl && (posterTask != null || drawable is BitmapDrawable && (drawable as BitmapDrawable).bitmap != null)) {
            return
        }

        // start a new download and cancel any previous ones
        if (posterTask != null) {
            posterTask?.let { (it.b_4 as BitmapDownloadTask).cancel(true) }
        }

        this.posterUrl = posterUrl
        // Built in a local and stored only after the task is running, so the field never points at
        // a task that was not started.
        var posterTask: com.facebook.hermes.intl.k? = null

        imageLoader?.let { loader ->
            val callback = com.datadog.trace.logger.c(this, posterUrl, false)
            val task = BitmapDownloadTask((loader as com.facebook.soloader.recovery.a).a, callback, posterUrl)
            // Uses AsyncTask's shared thread pool, so downloads from several views run in parallel
            // instead of queuing serially.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            posterTask = com.facebook.hermes.intl.k(task, 20)
        }
        this.posterTask = posterTask
    }
}
