/*
 * Row for one publisher topic, shown as a logo with a follow icon and a tappable body. bind stores
 * the topic and loads its logo, and the follow icon reports a follow request for that topic. Taps
 * on the row are debounced and forwarded as a topic click. The binding and the follow listener are
 * set up in onFinishInflate, so bind must come after inflation.
 */
package com.yahoo.doubleplay.feedconfig

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R

import java.util.concurrent.TimeUnit

import com.app.news.common.image.ImageOptions
import com.app.news.common.util.DeviceUtils
import com.app.news.common.util.ImageLoaders
import com.app.news.databinding.FeedConfigPublisherItemBinding
import com.app.news.config.FeedConfigItem
import com.app.news.config.FeedConfigItemView
import com.app.news.config.FeedConfigSectionActionHandler
import com.app.news.config.FeedConfigTopicItem

import com.jakewharton.rxbinding4.view.clicks

import autodispose2.AutoDispose.autoDisposable

import autodispose2.android.ViewScopeProvider

class FeedConfigPublisherItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FeedConfigItemView {

    lateinit var binding: FeedConfigPublisherItemBinding

    /**
     * Null until bind receives a FeedConfigTopicItem, so handler calls made before that receive
     * null.
     */
    private var topic: Topic? = null
    var handler: FeedConfigSectionActionHandler = FeedConfigSectionActionHandler.EMPTY_HANDLER

    override fun bind(feedConfigItem: FeedConfigItem) {
        if (feedConfigItem is FeedConfigTopicItem) {
            topic = feedConfigItem.topic
            // Tablets use fitHeight24Url and phones use fitHeight48Url; a null topic or URL is
            // passed to the loader as it is.
            val imageUrl = if (DeviceUtils.isTablet(context)) {
                topic?.fitHeight24Url
            } else {
                topic?.fitHeight48Url
            }
            with(binding.publisherLogo) {
                visibility = View.VISIBLE
                ImageLoaders.loader.load(
                        this,
                        imageUrl,
                        ImageOptions.Builder()
                                .fadeIn(true)
                                .placeholder(ColorDrawable(ContextCompat.getColor(this@FeedConfigPublisherItemView.context, R.color.media_default_background)))
                                .errorListener(object : ImageOptions.Builder.ErrorListener {
                                    // On load failure the logo is hidden and the error counts as
                                    // handled; the next bind makes it visible again.
                                    override fun onError(e: Exception): Boolean {
                                        binding.publisherLogo.visibility = View.GONE
                                        return true
                                    }
                                })
                )
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Taps that come within 200 ms of each other collapse into one event, delivered after the
        // quiet period. The subscription is disposed when the view detaches.
        clicks()
                .debounce(200L, TimeUnit.MILLISECONDS)
                .to(autoDisposable(ViewScopeProvider.from(this)))
                .subscribe {
                    // post moves the callback back onto the main thread, because debounce emits on
                    // its own scheduler.
                    post { handler.onTopicClick(topic) }
                }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FeedConfigPublisherItemBinding.bind(this)
        binding.followIcon.setOnClickListener {
            // Always passes true, whereas the my-feed row passes false to the same callback.
            handler.onFollowChanged(topic, true)
        }
    }

    override fun setActionHandler(handler: FeedConfigSectionActionHandler) {
        this.handler = handler
    }
}
