/*
 * Binds a publisher card that pairs a topic header and a follow button with one embedded post
 * card. A tap on the header opens the topic with its header title and logs a section header event,
 * and the follow button follows the topic from the stream. Taps on the embedded post or its
 * provider logo go to the action handler for that post.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import com.yahoo.doubleplay.databinding.PublisherLargeCardBinding
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.store.cache.FeedCache
import com.yahoo.doubleplay.stream.presentation.model.PublisherLargeCardStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.PublisherCardActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.track
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.setOnClick

class PublisherLargeCardPostViewHolder(
    private val binding: PublisherLargeCardBinding,
    private val actionHandler: PublisherCardActionHandler,
    private val tracker: TrackingManager
) :
    TrendingViewHolderBase<PublisherLargeCardStreamItem, PublisherLargeCardBinding, PublisherCardActionHandler>(binding, actionHandler) {

    /**
     * Assigned from outside after binding; while it is null, every click listener here does
     * nothing.
     */
    var streamItem: PublisherLargeCardStreamItem? = null

    private val topicCache: FeedCache = DependencyInjector.component().feedCache()

    private val visibleMarginTop = itemView.resources.getDimensionPixelOffset(R.dimen.publisher_header_thumbnail_visible_margin_top)
    private val goneMarginTop = itemView.resources.getDimensionPixelOffset(R.dimen.publisher_header_thumbnail_gone_margin_top)

    init {
        binding.headerBackground.setOnClick {
            streamItem?.let { item ->
                actionHandler.openTopic(item.topic, item.headerTitle)

                tracker.track(item.topic.name, "section_header", item.topic.name)
            }
        }

        binding.followAction.setOnClick {
            streamItem?.let {
                actionHandler.followTopic(it.topic, FollowedTopicChange.Origin.ORIGIN_STREAM)
            }
        }

        binding.cardPost.root.setOnClick {
            streamItem?.let {
                // The item may carry no post, and then the tap is ignored even when streamItem is
                // set.
                it.post?.let { post ->
                    actionHandler.onPostClick(post)
                }
            }
        }

        // Passes the embedded post, not the publisher item, to the inherited provider link helper.
        binding.cardPost.providerLogo.setOnClick {
            streamItem?.let {
                it.post?.let { post ->
                    openProviderLink(post, actionHandler)
                }
            }
        }
    }
}
