/*
 * Draws one followed topic or publisher in the user's feed list, with a star icon, an edit handle
 * for dragging, and either a name or a circular publisher logo. Inflation binds the layout, and
 * bind fills it from a topic item. Attaching to the window starts a debounced click stream that
 * hands the stored topic to the handler, and the edit icon is returned as the drag view. The
 * stored topic is shared by bind, clicks and isEditable, so each of them reflects the last topic
 * bound.
 */
package com.yahoo.doubleplay.feedconfig.presentation.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

import autodispose2.AutoDispose.autoDisposable
import autodispose2.android.ViewScopeProvider

import com.jakewharton.rxbinding4.view.clicks
import com.yahoo.doubleplay.common.ui.image.ImageRequestOptions
import com.yahoo.doubleplay.common.util.DeviceUtil
import com.yahoo.doubleplay.common.util.ImageLoader
import com.yahoo.doubleplay.databinding.FeedConfigFollowingMyFeedItemBinding
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingItem
import com.yahoo.doubleplay.feedconfig.model.TopicFollowingItem
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler
import com.yahoo.doubleplay.inject.bindTopicIcon
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R

import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class FeedConfigFollowingMyFeedItemView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr), DraggableFeedConfigItemView {
        private lateinit var binding: FeedConfigFollowingMyFeedItemBinding
        private var topic: Topic? = null
        private var handler = ActionHandler.EMPTY

        override fun bind(item: FeedConfigFollowingItem) {
            if (item is TopicFollowingItem) {
                // Every bound topic row gets the shared delegate, which offers accessibility
                // services a long-click action labelled for drag reordering.
                ViewCompat.setAccessibilityDelegate(
                    binding.root,
                    FeedConfigFollowingMyFeedItemView.accessibilityDelegate
                )
                topic = item.topic
                val topicItem = item.topic

                binding.topicName.text = topicItem.name

                binding.followIcon.bindTopicIcon(topicItem)

                // Tablets use fitHeight24Url and other devices use fitHeight48Url; either one may
                // be null.
                val imageUrl =
                    if (DeviceUtil.isTablet(context)) {
                        topic?.fitHeight24Url
                    } else {
                        topic?.fitHeight48Url
                    }
                // Only a publisher whose chosen URL is non-blank shows the logo in place of the
                // name; if loading fails, onLoadFailed swaps back so the name shows again.
                if (topic?.type == "publisher" && !imageUrl.isNullOrBlank()) {
                    binding.topicName.visibility = View.GONE
                    binding.publisherLogo.visibility = View.VISIBLE
                    ImageLoader.load(
                        binding.publisherLogo,
                        imageUrl,
                        ImageRequestOptions().apply {
                            isCircular = true
                            placeholder =
                                ColorDrawable(
                                    ContextCompat.getColor(context, R.color.media_default_background)
                                )
                            onLoadFailed = {
                                binding.topicName.visibility = View.VISIBLE
                                binding.publisherLogo.visibility = View.GONE
                            }
                        }
                    )
                    // Keeps the publisher name available to screen readers while the text itself
                    // is hidden.
                    binding.publisherLogo.contentDescription = topicItem.name
                } else {
                    // Every other case shows the name and hides the logo, which also resets a
                    // recycled row that showed a logo before.
                    binding.topicName.visibility = View.VISIBLE
                    binding.publisherLogo.visibility = View.GONE
                }
            }
            // These steps run for any item and use the last stored topic; if no topic has ever
            // been bound, both the edit and star icons are hidden.
            binding.editIcon.visibility =
                if (topic?.isEditable == true) View.VISIBLE else View.GONE
            // The star is always the filled drawable, and it shows only when the topic is
            // explicitly non-default.
            binding.followIcon.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, R.drawable.ic_star_filled)
            )
            binding.followIcon.visibility =
                if (topic?.isDefault == false) View.VISIBLE else View.GONE
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // Taps within 200 ms of each other collapse into the last one, which fires 200 ms
            // after it. Since debounce emits on a computation scheduler, the handler call is
            // posted back to the view's thread, and the topic is read when that posted action
            // runs.
            clicks()
                .debounce(200L, TimeUnit.MILLISECONDS)
                .to(autoDisposable(ViewScopeProvider.from(this)))
                .subscribe { post { handler.onTopicClicked(topic) } }
        }

        override fun onFinishInflate() {
            super.onFinishInflate()
            binding = FeedConfigFollowingMyFeedItemBinding.bind(this)
            // An empty listener makes the star clickable, so taps on it are consumed by the star
            // and do not reach the row's own click stream.
            binding.followIcon.setOnClickListener { }
        }

        // False when no topic is bound.
        override fun isEditable(): Boolean = topic?.isEditable ?: false

        override fun setActionHandler(handler: ActionHandler) {
            this.handler = handler
        }

        // Dragging starts from the edit icon, which bind shows only for editable topics.
        override fun getDragView(): View = binding.editIcon

        companion object {
            /**
             * A single delegate shared by all rows; on each node info request it adds the
             * long-click action, with a label resolved from the host view's resources.
             */
            private val accessibilityDelegate =
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        with(host) {
                            info.addAction(
                                AccessibilityActionCompat(
                                    AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                                    resources.getText(R.string.a11y_drag_reorder)
                                )
                            )
                        }
                    }
                }
        }
    }
