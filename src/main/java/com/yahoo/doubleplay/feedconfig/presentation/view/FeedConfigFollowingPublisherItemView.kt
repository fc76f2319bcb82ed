/*
 * Renders one followed publisher row. bind keeps the item's Topic, loads its logo as a circle and
 * sets the follow icon's state. Taps on the row or the icon are debounced and handed, together
 * with the last bound Topic, to the ActionHandler.
 */
package com.yahoo.doubleplay.feedconfig.presentation.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import autodispose2.AutoDispose.autoDisposable
import autodispose2.android.ViewScopeProvider
import com.jakewharton.rxbinding4.view.clicks
import com.yahoo.doubleplay.common.ui.image.ImageRequestOptions
import com.yahoo.doubleplay.common.util.ImageLoader
import com.yahoo.doubleplay.common.util.isDarkMode
import com.yahoo.doubleplay.databinding.FeedConfigFollowingPublisherItemBinding
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingItem
import com.yahoo.doubleplay.feedconfig.model.TopicFollowingItem
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler
import com.yahoo.doubleplay.inject.bindFollowState
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R
import java.util.concurrent.TimeUnit

class FeedConfigFollowingPublisherItemView : ConstraintLayout, FeedConfigItemView {

    /**
     * Created in onFinishInflate, so calling bind before inflation finishes hits an uninitialized
     * lateinit.
     */
    private lateinit var binding: FeedConfigFollowingPublisherItemBinding
    /**
     * Read when a debounced click is delivered, so the handler gets the topic bound at that
     * moment, or null if no TopicFollowingItem was ever bound.
     */
    private var topic: Topic? = null
    /**
     * Starts as the EMPTY handler, so clicks before setActionHandler still have somewhere to go.
     */
    private var actionHandler: ActionHandler = ActionHandler.EMPTY

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setActionHandler(handler: ActionHandler) {
        actionHandler = handler
    }

    override fun bind(item: FeedConfigFollowingItem) {
        with(item) {
            // Items of any other FeedConfigFollowingItem type are ignored, which leaves the
            // previous topic, logo and follow state in place.
            if (this is TopicFollowingItem) {
                val topic = this.topic
                this@FeedConfigFollowingPublisherItemView.topic = topic

                // Dark mode picks darkThemeImageUrl and light mode picks fitHeight48Url; either
                // can be null.
                val imageUrl = if (context.isDarkMode()) {
                    this@FeedConfigFollowingPublisherItemView.topic?.darkThemeImageUrl
                } else {
                    this@FeedConfigFollowingPublisherItemView.topic?.fitHeight48Url
                }

                val options = ImageRequestOptions().apply {
                    isCircular = true
                    placeholder = ColorDrawable(
                        ContextCompat.getColor(
                            context, R.color.media_default_background
                        )
                    )
                    // Redraws the row once the logo has loaded.
                    onLoadComplete = { invalidate() }
                }
                ImageLoader.load(binding.publisherLogo, imageUrl, options)
                // The logo shows no text, so the topic name becomes its accessibility label.
                binding.publisherLogo.contentDescription = topic.name

                binding.followIcon.bindFollowState(topic)
            }
        }
    }

    /**
     * AutoDispose ends this subscription on detach, so reattaching a recycled row does not stack
     * subscriptions. Debounce emits only after 200 ms with no further tap, so three quick taps
     * give one callback. That callback runs off the main thread, so post moves the handler call
     * back onto the UI thread.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Debounce rapid taps on the item before notifying the action handler.
        clicks()
            .debounce(200L, TimeUnit.MILLISECONDS)
            .to(autoDisposable(ViewScopeProvider.from(this)))
            .subscribe { post { actionHandler.onFollowClick(topic) } }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FeedConfigFollowingPublisherItemBinding.bind(this)
        // Taps on the follow icon are routed through the item's own click handling.
        binding.followIcon.setOnClickListener { performClick() }
    }
}
