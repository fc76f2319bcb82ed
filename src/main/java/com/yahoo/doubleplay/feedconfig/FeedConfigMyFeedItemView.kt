/*
 * Row for one followed topic in the user's feed list, with an unfollow icon, a drag handle and an
 * edit mode. bind stores the topic and shows either its name or, for publisher topics, a logo
 * image. setEditMode uses the stored topic's flags to decide which icons show, so its result
 * depends on bind having run first. Row taps open the topic only while edit mode is off, and the
 * follow icon always reports false.
 */
package com.yahoo.doubleplay.feedconfig

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R

import java.util.concurrent.TimeUnit

import com.app.news.common.image.ImageOptions
import com.app.news.common.util.DeviceUtils
import com.app.news.common.util.ImageLoaders
import com.app.news.databinding.FeedConfigMyFeedItemBinding
import com.app.news.config.FeedConfigEditableItemView
import com.app.news.config.FeedConfigItem
import com.app.news.config.FeedConfigSectionActionHandler
import com.app.news.config.FeedConfigTopicItem

import com.app.core.view.ViewUtils

import com.jakewharton.rxbinding4.view.clicks

import autodispose2.AutoDispose.autoDisposable

import autodispose2.android.ViewScopeProvider

class FeedConfigMyFeedItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FeedConfigEditableItemView {

    lateinit var binding: FeedConfigMyFeedItemBinding

    /**
     * Null until bind receives a FeedConfigTopicItem, so handler calls made before that pass null.
     */
    private var topic: Topic? = null
    private var editMode: Boolean = false
    var handler: FeedConfigSectionActionHandler = FeedConfigSectionActionHandler.EMPTY_HANDLER
    var topicName: String = ""

    override val dragView: View
        get() = binding.editIcon

    /**
     * Returns false until a topic is bound; after that it mirrors the topic's isEditable, whatever
     * the edit mode.
     */
    override val isDraggable: Boolean
        get() = topic?.isEditable ?: false

    override fun bind(feedConfigItem: FeedConfigItem) {
        if (feedConfigItem is FeedConfigTopicItem) {
            topic = feedConfigItem.topic
            topicName = feedConfigItem.topic.name
            binding.topicName.text = topicName

            // Publisher topics show only the logo; the name text is still set but stays hidden.
            if (topic?.type == "publisher") {
                ViewUtils.setVisible(binding.topicName, false)
                ViewUtils.setVisible(binding.publisherLogo, true)
                // Tablets use fitHeight24Url and phones use fitHeight48Url.
                val imageUrl = if (DeviceUtils.isTablet(context)) {
                    topic?.fitHeight24Url
                } else {
                    topic?.fitHeight48Url
                }
                with(binding.publisherLogo) {
                    ImageLoaders.loader.load(
                            this,
                            imageUrl,
                            ImageOptions.Builder()
                                    .fadeIn(true)
                                    .placeholder(ColorDrawable(ContextCompat.getColor(this@FeedConfigMyFeedItemView.context, R.color.media_default_background)))
                                    .errorListener(object : ImageOptions.Builder.ErrorListener {
                                        // A failed load hides the logo and marks the error
                                        // handled; because the name is also hidden, the row then
                                        // shows neither until the next bind.
                                        override fun onError(e: Exception): Boolean {
                                            binding.publisherLogo.visibility = View.GONE
                                            return true
                                        }
                                    })
                    )
                }
            } else {
                ViewUtils.setVisible(binding.topicName, true)
                ViewUtils.setVisible(binding.publisherLogo, false)
            }

        }
        // Runs for every item type, so the follow icon is always in its selected state.
        binding.followIcon.isSelected = true
    }

    @SuppressLint("CheckResult")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        clicks()
                .debounce(200L, TimeUnit.MILLISECONDS)
                .to(autoDisposable(ViewScopeProvider.from(this)))
                .subscribe {
                    // post runs the check on the main thread after the debounce, and taps made
                    // while edit mode is on are dropped.
                    post { if(!editMode) handler.onTopicClick(topic) }
                }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FeedConfigMyFeedItemBinding.bind(this)
        // Always reports false for this row, together with the bound topic, which may be null.
        binding.followIcon.setOnClickListener {
            handler.onFollowChanged(topic, false)
        }
    }

    override fun setActionHandler(handler: FeedConfigSectionActionHandler) {
        this.handler = handler
    }

    /**
     * With no bound topic, both icons stay visible and the text color is left unchanged. With a
     * topic, the drag handle shows only for editable topics while editing, and the follow icon
     * shows only for non-default topics while editing. Example: a default, non-editable topic in
     * edit mode shows neither icon and gets the editable-item color.
     */
    override fun setEditMode(isEditEnabled: Boolean) {
        editMode = isEditEnabled
        var isDraggable = true
        var isEditable = true

        topic?.let {
            isDraggable = it.isEditable && isEditEnabled
            isEditable = !it.isDefault && isEditEnabled
            val textColor = if (!it.isEditable && isEditEnabled) R.color.feed_config_editable_item_color else R.color.title_textColor
            binding.topicName.setTextColor(ResourcesCompat.getColor(resources, textColor, context.theme))
        }
        ViewUtils.setVisible(binding.editIcon, isDraggable)
        ViewUtils.setVisible(binding.followIcon, isEditable)
    }
}
