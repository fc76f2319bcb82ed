package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** Shows an account's profile image: fetched off the main thread, set on the view on it. */
object ProfileImageLoader {
    @JvmStatic
    fun loadProfileImage(client: OkHttpClient, context: Context, imageUri: String?, imageView: ImageView) {
        if (imageUri.isNullOrEmpty()) return
        val request = try {
            Request.Builder().url(imageUri).build()
        } catch (e: IllegalArgumentException) {
            return
        }
        imageView.tag = imageUri
        Thread {
            val bitmap = try {
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) response.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
                }
            } catch (e: IOException) {
                null
            }
            // A view rebound to another account meanwhile keeps its own image.
            if (bitmap != null) Handler(Looper.getMainLooper()).post { if (imageView.tag == imageUri) imageView.setImageBitmap(bitmap) }
        }.start()
    }
}
