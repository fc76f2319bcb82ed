/*
 * Each load wraps a download and decode in a FutureTask on one background thread that all loader
 * instances share, so loads run one after another. The bitmap or the failure is posted back
 * through a main-looper Handler and skipped if the request's future was cancelled before that
 * message runs.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.URL
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

/**
 * The [ImageLoader] the presentations use: downloads and decodes on a shared background thread
 * and reports on the main thread, unless the request was cancelled meanwhile.
 */
class DefaultImageLoader(context: Context) : ImageLoader {
    private val mainHandler = Handler(context.mainLooper ?: Looper.getMainLooper())

    override fun load(url: String, callback: ImageLoader.Callback): ImageLoader.ImageRequest {
        // lateinit lets the callable refer to its own task, so it can check isCancelled when the
        // posted result runs.
        lateinit var task: FutureTask<Unit>
        task = FutureTask(Callable {
            try {
                // use closes the stream. A null decode, from bytes that are not an image, becomes
                // an IOException and so reaches onLoadFailed.
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Cannot decode image at $url")
                mainHandler.post { if (!task.isCancelled) callback.onLoadingComplete(url, bitmap) }
            } catch (e: Exception) {
                mainHandler.post { if (!task.isCancelled) callback.onLoadFailed(e) }
            }
            Unit
        })
        executor.execute(task)
        return FutureImageRequest(task)
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
