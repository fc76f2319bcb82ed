/*
 * Shows the current media item's description as its text and replaces it only when a different
 * item object arrives.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.util.AttributeSet

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoDescriptionControlView : ExpandableTextView2 {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private var currentItem: MediaItem? = null

    override fun updateForItem(item: MediaItem?) {
        // Compares by identity, so passing the same instance again leaves the text alone. A null
        // item, missing metaData or null description gives an empty string.
        if (currentItem !== item) {
            var description: String? = ""
            item?.let {
                description = it.metaData?.description ?: ""
            }
            setText(description)
            currentItem = item
        }
    }
}
