/*
 * Downloads the image at imageUrl over HTTP on the thread that runs it, then calls back once with
 * the decoded bitmap, or with null.
 */
package com.quatador.mobile.shadowfax

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

/** Downloads a notification's large icon and hands it (or null, on any failure) to the callback. */
class PostNotificationTask(
    private val imageUrl: String?,
    private val callback: NotifyTaskRunner.PostNotification<Bitmap>
) : Runnable {
    override fun run() {
        callback.onReady(loadBitmap())
    }

    private fun loadBitmap(): Bitmap? {
        // A null or blank URL returns null at once, with no connection made.
        if (imageUrl.isNullOrBlank()) return null
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(imageUrl).openConnection() as HttpURLConnection
            // These timeouts bound how long a stalled server can block the executor's thread.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Log.w("PostNotificationTask", "icon not loaded: $e")
            null
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            connection?.disconnect()
        }
    }
}
