package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.util.AttributeSet

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * TextView control that will update its text to be the title of the currently bound
 * [com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem].
 *
 */
class VideoTitleControlView : MediaItemTextView {

    /**
     * @see View.View
     */
    constructor(context: Context) : super(context)

    /**
     * @see View.View
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * @see View.View
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private var currentItem: MediaItem? = null

    override fun updateForItem(item: MediaItem?) {
        // Compared by reference, so rebinding the same item does not reset the text. A null item
        // or missing title gives empty text.
        if (currentItem !== item) {
            var title: String? = ""
            item?.let {
                title = item.metaData?.title ?: ""
            }
            text = title
            currentItem  = item
        }
    }

}
