/*
 * Shows a recommended publisher with its related posts, a follow icon and a one-time tooltip,
 * backed by a PublisherPresenter that loads the publisher and keeps the shared tooltip preference.
 * The presenter is subscribed and started on attach and torn down on detach, and bindPost hands it
 * the author's uuid and provider id. Clicks on three child views share one listener class that
 * picks its action by index, and every click marks the tooltip as shown. Publisher and follow
 * clicks go to the PublisherActionHandler only after the presenter has a topic.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import core.modules.stream.R
import core.modules.stream.ViewUtils
import core.modules.stream.article.actions.PublisherActionHandler
import core.modules.stream.article.actions.presenters.PublisherPresenter
import core.modules.stream.presentation.feed.model.PostAuthor
import core.modules.stream.presentation.feed.model.related.ActionHandler
import core.modules.stream.presentation.feed.views.ActionHandlerAware
import core.modules.stream.presentation.feed.views.Bindable

class RecommendedPublisherView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), Bindable, ActionHandlerAware<PublisherActionHandler> {

    private val presenter = PublisherPresenter(this)
    private var actionHandler: PublisherActionHandler = PublisherActionHandler.UNSUPPORTED_PUBLISHER_ACTION_HANDLER

    override fun bind(data: Any, position: StreamPosition) {
        bindPost(data as PostAuthor)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Tags the embedded related-posts list with the section name it is shown under.
        findViewById<RelatedPostsView>(R.id.recommended_publisher_posts).setSection("related_more_from_publisher")
        // Index 0 is the publisher click area, 1 the tooltip and 2 the follow icon; the numbers
        // must match the branches in ClickHandler.
        findViewById<View>(R.id.click_handler).setOnClickListener(ClickHandler(0, this))
        findViewById<LinearLayout>(R.id.recommended_publisher_tooltip_container).setOnClickListener(ClickHandler(1, this))
        findViewById<ImageView>(R.id.follow_icon).setOnClickListener(ClickHandler(2, this))

        // The follow icon starts disabled and stays so until other code enables it.
        findViewById<ImageView>(R.id.follow_icon).isEnabled = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // subscribe runs before start, and on detach unsubscribe runs before onDestroy and before
        // the superclass call.
        presenter.subscribe()
        presenter.start()
    }

    override fun onDetachedFromWindow() {
        presenter.unsubscribe()
        presenter.onDestroy()
        super.onDetachedFromWindow()
    }

    fun bindPost(postAuthor: PostAuthor?) {
        // The uuid is stored even when null, so a later click sends the uuid of the most recently
        // bound author.
        presenter.authorUuid = postAuthor?.uuid
        val publisherId = postAuthor?.providerId()

        when (publisherId) {
            // With no provider id the presenter's view is hidden and nothing is loaded, so
            // publisherId keeps its previous value.
            null -> ViewUtils.setVisible(presenter.view, false)
            else -> {
                presenter.publisherId = publisherId
                presenter.loadPublisher(publisherId)
            }
        }
    }

    fun showTooltip() {
        // Shown only until any of the three clicks stores the tooltip preference.
        if (!presenter.preferences.isPublisherTooltipShown()) {
            findViewById<LinearLayout>(R.id.recommended_publisher_tooltip_container).visibility = View.VISIBLE
        }
    }

    fun hideTooltip() {
        if (findViewById<LinearLayout>(R.id.recommended_publisher_tooltip_container).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.recommended_publisher_tooltip_container).visibility = View.GONE
        }
    }

    override fun setActionHandler(actionHandler: PublisherActionHandler?) {
        this.actionHandler = actionHandler ?: PublisherActionHandler.UNSUPPORTED_PUBLISHER_ACTION_HANDLER
        // The handler is forwarded to the related posts only when it also implements
        // ActionHandler. A null or other handler leaves their previous handler in place.
        if (actionHandler is ActionHandler) {
            findViewById<RelatedPostsView>(R.id.recommended_publisher_posts).setActionHandler(actionHandler)
        }
    }

    /**
     * owner must be a RecommendedPublisherView; each branch casts it when clicked, not when
     * constructed.
     */
    class ClickHandler(private val index: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> with(owner as RecommendedPublisherView) {
                    presenter.preferences.setPublisherTooltipShown(true)
                    // With no topic loaded yet, the click only records the tooltip preference.
                    presenter.topic?.let {
                        actionHandler.onPublisherClick(it, presenter.authorUuid)
                    }
                }

                1 -> with(owner as RecommendedPublisherView) {
                    presenter.preferences.setPublisherTooltipShown(true)
                    hideTooltip()
                }

                2 -> with(owner as RecommendedPublisherView) {
                    presenter.preferences.setPublisherTooltipShown(true)
                    presenter.topic?.let {
                        // Passes the opposite of the icon's current selected state, so each tap
                        // asks for the other state.
                        actionHandler.onFollowClick(it, !findViewById<ImageView>(R.id.follow_icon).isSelected, presenter.authorUuid)
                    }
                }

                else -> throw NullPointerException()
            }
        }
    }
}
