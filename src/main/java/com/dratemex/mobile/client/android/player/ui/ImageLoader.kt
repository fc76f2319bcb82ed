package com.dratemex.mobile.client.android.player.ui

import android.graphics.Bitmap

/**
 * Loads a poster image by URL off the main thread and hands the bitmap, or the failure, to a
 * [Callback] on the main thread. The older video SDK's presentation calls it.
 */
interface ImageLoader {
    fun load(url: String, callback: Callback): ImageRequest

    /** A load in flight; [FutureImageRequest] can cancel it. */
    interface ImageRequest

    interface Callback {
        fun onLoadingComplete(uri: String, loadedImage: Bitmap)

        fun onLoadFailed(e: Exception)
    }
}
