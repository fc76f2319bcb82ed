/*
 * Downloads one image URL in the background and gives a downscaled Bitmap to the PosterControlView
 * held by its callback. The first instance builds a shared ImageDownloadApi over a client with a
 * 10 MB disk cache in the app cache directory. Later instances reuse that API. doInBackground
 * wraps the bitmap or any exception in a MultiRoleHelper, and onPostExecute applies it to the view
 * only if the task was not cancelled.
 */
package com.dratemex.mobile.client.android.player.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import com.dratemex.mobile.client.android.player.ui.PosterControlView
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * Concrete background image loader.
 */
internal class BitmapDownloadTask(
    context: Context,
    @Volatile var callback: com.datadog.trace.logger.c?,
    val imageUrl: String
) : AsyncTask<Any, Void, Any>() {

    /**
     * Bounds for downsampling: the decoded image shrinks by powers of two while both halves still
     * meet these.
     */
    val maxWidth = 426
    val maxHeight = 240

    init {
        val appContext = context.applicationContext
        // Double-checked locking: the first test skips the lock once the API is set, and the
        // second test, inside the lock, stops two threads from both building it.
        if (imageApi == null)
            synchronized(BitmapDownloadTask::class.java) {
                if (imageApi == null) {
                    val cache = Cache(File(appContext.cacheDir, "image-cache"), 1024L * 1024 * 10)
                    val clientBuilder = OkHttpClient.Builder()
                    clientBuilder.a(com.quatador.mobile.ads.sponsoredmoments.analytics.g(2))
                    clientBuilder.cache(cache)
                    val client = clientBuilder.build()
                    val retrofitBuilder = com.facebook.drawee.components.b(14, false)
                    retrofitBuilder.k("https://placeholder.com/")
                    retrofitBuilder.a_6 = client
                    imageApi = retrofitBuilder.l().n(ImageDownloadApi::class.java)
                }
            }
    }

    override fun onCancelled() {
        super.onCancelled()
        // With the callback set to null, any later completion code finds no view to update.
        callback = null
    }

    override fun onPostExecute(o: Any) {
        val result = o as MultiRoleHelper
        super.onPostExecute(o)
        if (!isCancelled) {
            // On failure the view's posterUrl and posterTask are reset to null, and its image is
            // not changed.
            if (result.error != null) {
                callback?.let { callback ->
                    (callback.a_6 as PosterControlView).apply {
                        posterUrl = null
                        posterTask = null
                    }
                }
            } else {
                result.value?.let {
                    callback?.let { callback ->
                        val bitmap = it as Bitmap
                        val view = callback.a_6 as PosterControlView
                        val imageUri = callback.b as String
                        // The bitmap is shown only if the view still wants this URL; if posterUrl
                        // has changed, the image is cleared instead.
                        if (imageUri == view.posterUrl) {
                            view.setImageBitmap(bitmap)
                        } else {
                            view.setImageBitmap(null)
                        }
                        view.posterTask = null
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    fun decodeBitmap(params: Array<out Any?>): Bitmap {
        // Cancellation is checked before the request, after the response and after decoding. Each
        // time it throws CancellationException, which doInBackground returns as an error result.
        if (isCancelled) throw CancellationException("Cancelled before request")
        // Only URLs that start with "http" get through, so other schemes or relative paths fail
        // before any network call.
        if (!imageUrl.startsWith("http")) {
            throw IllegalArgumentException("URL must be absolute: $imageUrl")
        }

        val callAsyncCompat = imageApi?.fetchImage(imageUrl)
            ?: throw IllegalArgumentException("ImageDownloadApi not initialized")
        val response = callAsyncCompat.execute()

        if (isCancelled) {
            // The body is closed before the discarded response is thrown away.
            response.body()?.close()
            throw CancellationException("Cancelled before request")
        }
        if (!response.isSuccessful) {
            throw IllegalStateException("Failed to resolve resource request")
        }

        val data = response.body()?.bytes() ?: throw IllegalArgumentException("Empty body")
        val options = BitmapFactory.Options().apply {
            // The first decode reads only the image size and allocates no pixels.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        options.inJustDecodeBounds = false

        val width = options.outWidth
        val height = options.outHeight
        var sampleSize = 1
        if (height > maxHeight || width > maxWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            // Example, 1920x1080: the halves are 960x540. Sample size 1 passes and becomes 2, and
            // 2 passes (480, 270) and becomes 4. At 4 the half height is 135, which is under 240,
            // so the loop stops. The image decodes at 480x270.
            while (halfHeight / sampleSize >= maxHeight
                && halfWidth / sampleSize >= maxWidth
            ) {
                sampleSize *= 2
            }
        }
        options.inSampleSize = sampleSize
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)

        if (isCancelled) throw CancellationException("Cancelled before request")
        // decodeByteArray returns null for data it cannot decode, and that becomes an exception
        // here.
        return bitmap ?: throw IllegalArgumentException("Bitmap decode failed")
    }

    /**
     * Every exception is caught and returned as MultiRoleHelper(null, e), so onPostExecute reads
     * the outcome from error instead of receiving a thrown exception.
     */
    override fun doInBackground(vararg params: Any?): Any {
        val result = try {
            decodeBitmap(params)
        } catch (e: Exception) {
            return MultiRoleHelper(null, e)
        }
        return MultiRoleHelper(result, null)
    }

    companion object {
        /**
         * One instance for all tasks, set by the first constructor and then read without locking.
         */
        @Volatile
        var imageApi: ImageDownloadApi? = null
    }
}
