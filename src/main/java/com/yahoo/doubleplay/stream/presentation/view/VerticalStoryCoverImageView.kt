/*
 * Shows a story's cover image and opens its post when tapped. onFinishInflate subscribes once to
 * events from this view, and a throttle lets only the first in each half second through; each one
 * opens whatever item the last bind stored. bind saves the item and stream position, loads or
 * clears the cover and sets its accessibility text from the caption. The action handler starts as
 * the NULL handler and only non-null handlers replace it.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import io.reactivex.functions.Consumer

import com.doubleplay.core.stream.presentation.contract.CoverImageItem
import com.doubleplay.core.stream.presentation.contract.StoryActionHandler
import com.doubleplay.core.stream.presentation.widget.ActionHandlerAware
import com.doubleplay.core.stream.presentation.widget.Bindable
import com.doubleplay.core.common.image.ImageRequest
import com.doubleplay.core.common.util.ImageLoader
import j.k.f.g.n

import java.util.HashMap
import java.util.concurrent.TimeUnit

class VerticalStoryCoverImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), Bindable<CoverImageItem>, ActionHandlerAware<StoryActionHandler> {

    /**
     * Read at tap time, so a tap opens the item bound most recently; a tap before any bind does
     * nothing.
     */
    var storyPopulation: CoverImageItem? = null
    var streamPosition: StreamPosition? = null
    /**
     * Set by the containing item view before bind and passed on to openPost; -1 until then.
     */
    var position: Int = -1
    /**
     * Never null, so the tap path calls it without a check.
     */
    private var actionHandler: StoryActionHandler = StoryActionHandler.NULL

    private var viewCache: HashMap<Int, View?>? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Open the post on tap, ignoring repeated taps within half a second
        n.a(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Failures thrown by openPost are caught below. CrashReportingConsumer is also
                    // the subscription's error callback, and under RxJava rules an error that
                    // reaches it that way ends the subscription.
                    storyPopulation?.let {
                        try {
                            actionHandler.openPost(it.rootPostId, it.vibeName, streamPosition, position)
                        } catch (e: RuntimeException) {
                            // Reported here, so that later taps still open their post.
                            CrashReportingConsumer.accept(e)
                        }
                    }
                }, CrashReportingConsumer)
    }

    override fun bind(coverImgPopulation: CoverImageItem, streamPosition: StreamPosition?) {
        this.storyPopulation = coverImgPopulation
        this.streamPosition = streamPosition

        val imageUrl = coverImgPopulation.coverImageUrl

        // A null or empty URL clears the image, so a recycled view does not show the previous
        // cover.
        if (!imageUrl.isNullOrEmpty()) {
            val imageView = findCachedView(R.id.cover_image_view) as ImageView

            val builder = ImageRequest.ImageRequestBuilder()
            // Every cover load uses the same listener, which returns true for any error.
            builder.errorListener = SuppressErrorListener
            ImageLoader.load(imageView, imageUrl, builder)
        } else {
            val imageView = findCachedView(R.id.cover_image_view) as ImageView
            ImageLoader.clear(imageView)
        }

        // A missing caption still gives a description, formatted with an empty string.
        val imageCaption: String = storyPopulation?.coverImageCaption ?: ""
        val coverImageView = findCachedView(R.id.cover_image_view) as ImageView
        coverImageView.contentDescription = context.getString(R.string.cover_image_cd, imageCaption)
    }

    override fun setActionHandler(actionHandler: StoryActionHandler?) {
        actionHandler?.let {
            this.actionHandler = it
        }
    }

    object SuppressErrorListener : ImageRequest.ImageRequestBuilder.ImageErrorListener {
        override fun onError(e: Exception): Boolean {
            return true
        }
    }

    /**
     * Wraps the failure in a new Throwable with a fixed message, then logs it as handled.
     */
    object CrashReportingConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            YCrashManager.logHandledException(Throwable("Failed to open the post on tap", t))
        }
    }

    /**
     * An ID that is not found is cached as null and searched for again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
