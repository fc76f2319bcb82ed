/*
 * Renders a footer row as text and reports taps on it. bind copies the item's type and state and
 * shows its label, and setActionHandler supplies the receiver. While the view is attached, each
 * click forwards the stored type and state to that receiver. The click subscription is tied to the
 * view's attach lifetime through AutoDispose, so it ends on detach and is created again on the
 * next attach.
 */
package com.yahoo.doubleplay.feedconfig.presentation.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred

import autodispose2.AutoDispose.autoDisposable
import autodispose2.android.ViewScopeProvider

import com.jakewharton.rxbinding4.view.clicks
import com.yahoo.doubleplay.databinding.FeedConfigFollowingFooterBinding
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingFooterItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingItem
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler

@StabilityInferred(parameters = 0)
class FeedConfigFollowingFooterView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : AppCompatTextView(context, attrs, defStyleAttr), FeedConfigItemView {
        private lateinit var binding: FeedConfigFollowingFooterBinding
        var type: FeedConfigFollowingFooterItem.FooterType? = null
        var state: FeedConfigFollowingFooterItem.FooterState? = null
        // Defaults to ActionHandler.EMPTY until setActionHandler replaces it; the click lambda
        // reads this field at click time, so it uses whichever handler is current.
        var handler: ActionHandler = ActionHandler.EMPTY

        override fun bind(item: FeedConfigFollowingItem) {
            if (item is FeedConfigFollowingFooterItem) {
                type = item.footerType
                state = item.footerState
                binding.label.text = item.label
            }
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            clicks()
                .to(autoDisposable(ViewScopeProvider.from(this)))
                .subscribe {
                    val buttonType = type
                    val buttonState = state
                    // Clicks before the first bind of a footer item are dropped, because type and
                    // state both start as null.
                    if (buttonType != null && buttonState != null) {
                        handler.onFooterClicked(buttonType, buttonState)
                    }
                }
        }

        override fun onFinishInflate() {
            super.onFinishInflate()
            binding = FeedConfigFollowingFooterBinding.bind(this)
        }

        override fun setActionHandler(handler: ActionHandler) {
            this.handler = handler
        }
    }
