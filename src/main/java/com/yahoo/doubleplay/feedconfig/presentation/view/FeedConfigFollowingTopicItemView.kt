/*
 * Renders one followed topic as a text row. bind keeps the item's Topic, shows its name and sets
 * the follow icon's state. Taps on the row or the icon are debounced and passed, with the last
 * bound Topic, to the ActionHandler, which starts as EMPTY until setActionHandler is called.
 */
package com.yahoo.doubleplay.feedconfig.presentation.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import autodispose2.AutoDispose.autoDisposable
import autodispose2.android.ViewScopeProvider
import com.jakewharton.rxbinding4.view.clicks
import com.yahoo.doubleplay.databinding.FeedConfigFollowingTopicItemBinding
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingItem
import com.yahoo.doubleplay.feedconfig.model.TopicFollowingItem
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler
import com.yahoo.doubleplay.inject.bindFollowState
import com.yahoo.doubleplay.stream.presentation.model.Topic
import java.util.concurrent.TimeUnit

class FeedConfigFollowingTopicItemView : ConstraintLayout, FeedConfigItemView {

    /**
     * Created in onFinishInflate, so bind must not run before inflation finishes.
     */
    private lateinit var binding: FeedConfigFollowingTopicItemBinding
    /**
     * Read when a click is delivered, so a row that was never bound reports a null topic.
     */
    private var topic: Topic? = null
    private var actionHandler: ActionHandler = ActionHandler.EMPTY

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setActionHandler(handler: ActionHandler) {
        actionHandler = handler
    }

    override fun bind(item: FeedConfigFollowingItem) {
        with(item) {
            // Non-topic items are skipped, so the row keeps whatever it showed before.
            if (this is TopicFollowingItem) {
                val item = this.topic
                this@FeedConfigFollowingTopicItemView.topic = item
                binding.topicName.text = item.name

                binding.followIcon.bindFollowState(item)
            }
        }
    }

    /**
     * Subscribes again on each attach and is disposed on detach. A burst of taps within 200 ms
     * yields one callback, which post returns to the UI thread.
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
        binding = FeedConfigFollowingTopicItemBinding.bind(this)
        // Taps on the follow icon are routed through the item's own click handling.
        binding.followIcon.setOnClickListener { performClick() }
    }
}
