/*
 * Pairs a cover image view with a title for one vertical story item. bind passes the item, its
 * stream position and this view's position to the cover image view, which handles taps, then sets
 * the title text; setActionHandler passes non-null handlers down to the same cover view.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.yahoo.mobile.client.android.yahoo.R

import com.doubleplay.core.stream.presentation.contract.CoverImageItem
import com.doubleplay.core.stream.presentation.contract.StoryActionHandler
import com.doubleplay.core.stream.presentation.model.StreamItem
import com.doubleplay.core.stream.presentation.widget.ActionHandlerAware
import com.doubleplay.core.stream.presentation.widget.Bindable
import com.doubleplay.core.common.util.StringUtil

class VerticalStoryItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), Bindable<StreamItem?>, ActionHandlerAware<StoryActionHandler> {

    private lateinit var imageView: VerticalStoryCoverImageView
    private lateinit var titleView: TextView
    var streamPosition: StreamPosition? = null
    /**
     * Must be set before bind, which copies it into the cover image view for openPost.
     */
    var position: Int = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both views are lateinit, so bind and setActionHandler need inflation to have finished
        // first.
        imageView = findViewById(R.id.vertical_story_item_image)
        titleView = findViewById(R.id.vertical_story_title)
    }

    override fun bind(item: StreamItem?, streamPosition: StreamPosition?) {
        // Items that are not CoverImageItem are ignored, and the previous image and title stay in
        // place.
        if (item is CoverImageItem) {
            imageView.streamPosition = streamPosition
            imageView.position = position
            imageView.bind(item, streamPosition)

            // An empty title clears the old text, so a recycled view does not show the previous
            // story's title.
            if (!StringUtil.isEmpty(item.title)) {
                titleView.text = item.title
            } else {
                titleView.text = ""
            }
        }
    }

    override fun setActionHandler(actionHandler: StoryActionHandler?) {
        actionHandler?.let {
            imageView.setActionHandler(it)
        }
    }
}
