package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors

/**
 * The [ImageLoader] the presentations use: downloads and decodes on a shared background thread
 * and reports on the main thread, unless the request was cancelled meanwhile.
 */
class DefaultImageLoader(context: Context) : ImageLoader {
    private val mainHandler = Handler(context.mainLooper ?: Looper.getMainLooper())

    override fun load(url: String, callback: ImageLoader.Callback): ImageLoader.ImageRequest {
        lateinit var request: FutureImageRequest
        request = FutureImageRequest(executor.submit {
            try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("Cannot decode image at $url")
                mainHandler.post { if (!request.future.isCancelled) callback.onLoadingComplete(url, bitmap) }
            } catch (e: Exception) {
                mainHandler.post { if (!request.future.isCancelled) callback.onLoadFailed(e) }
            }
        })
        return request
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
