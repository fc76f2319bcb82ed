/*
 * A list row that shows a topic's name and forwards taps to a FeedConfigActionHandler.
 * onFinishInflate must run before bind, because bind writes to the binding created there.
 * Whole-row clicks are subscribed on attach and released by the AutoDispose view scope. The follow
 * icon reports a follow change directly. Both paths read the handler at click time, so until
 * setActionHandler is called they go to EMPTY_HANDLER.
 */
package com.yahoo.doubleplay.feedconfig

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import autodispose2.AutoDispose
import autodispose2.android.ViewScopeProvider

import com.jakewharton.rxbinding4.view.clicks
import com.yahoo.doubleplay.databinding.FeedConfigTopicItemBinding
import com.yahoo.doubleplay.feedconfig.model.FeedConfigActionHandler
import com.yahoo.doubleplay.feedconfig.model.FeedConfigItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigItemBinder
import com.yahoo.doubleplay.feedconfig.model.TopicFeedConfigItem
import com.yahoo.doubleplay.stream.presentation.model.Topic

import java.util.concurrent.TimeUnit

class FeedConfigTopicItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), FeedConfigItemBinder {

    /**
     * Assigned in onFinishInflate; calling bind before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FeedConfigTopicItemBinding
    private var topic: Topic? = null
    private var actionHandler: FeedConfigActionHandler = FeedConfigActionHandler.EMPTY_HANDLER
    private var topicName = ""

    override fun bind(feedConfigItem: FeedConfigItem) {
        // Items of any other type are ignored, so a reused view keeps its previous topic and text.
        if(feedConfigItem is TopicFeedConfigItem) {
            topic = feedConfigItem.topic
            topicName = feedConfigItem.topic.name
            binding.topicName.text = topicName
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Debounce emits only after 200 ms with no further click, so a burst of taps becomes one
        // event. It emits on RxJava's computation scheduler, which is why the handler call below
        // is posted.
        clicks().debounce(200, TimeUnit.MILLISECONDS)
            .to(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe {
                // post moves the handler call onto the view's main thread.
                post { actionHandler.onTopicClick(topic) }
            }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FeedConfigTopicItemBinding.bind(this)
        binding.followIcon.setOnClickListener {
            // Always passes true, whatever the topic's current follow state.
            actionHandler.onFollowChanged(topic, true)
        }
    }

    override fun setActionHandler(handler: FeedConfigActionHandler) {
        this.actionHandler = handler
    }
}
