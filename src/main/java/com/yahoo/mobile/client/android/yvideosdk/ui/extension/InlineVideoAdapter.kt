package com.yahoo.mobile.client.android.yvideosdk.ui.extension

/**
 * The adapter of one inline video row (in no file; used by InlineVideoPlayerManager's
 * impression callback): it is told the id of the player view that now shows its item.
 */
internal interface InlineVideoAdapter {
    fun setViewId(viewId: Int)
}
