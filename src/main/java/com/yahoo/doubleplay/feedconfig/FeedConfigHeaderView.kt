/*
 * Shows a section title and an optional edit button that toggles an edit mode held in this view.
 * Each tap flips editMode, tells the handler, and then relabels the button. bind does not touch
 * the toggle, so editMode and the button label carry over when the view is bound to another item.
 */
package com.yahoo.doubleplay.feedconfig

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.yahoo.mobile.client.android.yahoo.R

import com.app.news.databinding.FeedConfigHeaderViewBinding
import com.app.news.config.FeedConfigHeaderItem
import com.app.news.config.FeedConfigItem
import com.app.news.config.FeedConfigItemView
import com.app.news.config.FeedConfigSectionActionHandler

import com.app.core.view.ViewUtils

class FeedConfigHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), FeedConfigItemView {

    private lateinit var binding: FeedConfigHeaderViewBinding
    var editMode = false

    var handler: FeedConfigSectionActionHandler = FeedConfigSectionActionHandler.EMPTY_HANDLER

    override fun bind(feedConfigItem: FeedConfigItem) {
        if (feedConfigItem is FeedConfigHeaderItem) {
            binding.title.text = feedConfigItem.title
            ViewUtils.setVisible(binding.edit, feedConfigItem.showEditButton)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FeedConfigHeaderViewBinding.bind(this)
        // The listener is attached here because the binding only exists once inflation has
        // finished.
        binding.edit.setOnClickListener {
            editMode = !editMode
            handler.onEditModeChanged(editMode)
            updateEditButton(editMode)
        }
    }

    override fun setActionHandler(handler: FeedConfigSectionActionHandler) {
        this.handler = handler
    }

    /**
     * Relabels the button to done for true and edit for false. It leaves editMode untouched, so
     * calling it from outside does not change what the next tap toggles to.
     */
    fun updateEditButton(editMode: Boolean) = binding.edit.setText(
        resources.getText(
            if (editMode) R.string.done
            else com.flurry.android.ymadlite.R.string.edit
        )
    )
}
