package com.dratemex.mobile.client.android.player.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dratemex.mobile.client.android.player.ui.ResultCallback
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * task to download a bitmap image on background thread and scale the image down to the desired
 * size.
 *
 * @param callback callback provides the result of the image download request, either a
 * bitmap or an error
 */
class GetBitmapTask(context: Context,
                    @JvmField val url: String,
                    callback: ResultCallback) : BackgroundTask<Bitmap?>(callback) {

    @JvmField val targetWidth = 426
    @JvmField val targetHeight = 240

    companion object {
        /**
         * Shared by every task so the OkHttp cache and client are built once per process; the
         * first task's context sets the cache directory.
         */
        @JvmField var apiService: ImageDownloadApi? = null
    }

    init {
        // run one time
        if (apiService == null) {
            // Disk cache for downloaded images, capped at 10 MiB (10 * 1024 * 1024 = 10485760
            // bytes).
            val cacheSize = (10 * 1024 * 1024).toLong()
            val cache = Cache(File(context.cacheDir, "image-cache"), cacheSize)
            val client: OkHttpClient = OkHttpClient.Builder().addNetworkInterceptor(CacheInterceptor())
                .cache(cache).build()
            // Retrofit requires a base URL, but each request passes a full URL through @Url, so
            // this one is never used for images.
            val retrofit: Retrofit = Retrofit.Builder().baseUrl("https://placeholder.com/")
                .client(client).build()
            apiService = retrofit.create(ImageDownloadApi::class.java)
        }
    }

    /**
     * Download an image and scale it down to the target size.
     */
    override fun doInBackground(): Bitmap? {
        // Cancellation is checked before the request, after it, and after decoding, so a cancelled
        // task fails instead of returning a bitmap.
        if (isCancelled) {
            throw RuntimeException("Cancelled before request")
        }
        val response: Response<ResponseBody> = apiService!!.getResponse(url).execute()
        if (isCancelled) {
            response.body()?.close()
            throw RuntimeException("Request cancelled")
        }
        if (response.isSuccessful) {
            // The body is read fully into memory because it is decoded twice, once for bounds and
            // once for pixels.
            val data = response.body()!!.bytes()
            val options = BitmapFactory.Options()
            // load the bounds and avoid loading the image
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
            // Must be reset, or the second decode would again return only the bounds and no
            // bitmap.
            options.inJustDecodeBounds = false
            val imageHeight = options.outHeight
            val imageWidth = options.outWidth
            var inSampleSize = 1
            // Example: for 1920x1080, the halves are 960x540; 540/2 = 270 >= 240 and 960/2 = 480
            // >= 426, so the sample size becomes 4, giving about 480x270.
            if (imageHeight > targetHeight || imageWidth > targetWidth) {

                // Half of the image height and width
                val heightRatio = imageHeight / 2
                val widthRatio = imageWidth / 2

                // Choose the largest power of two as inSampleSize value that keeps
                // both dimensions of the final image larger than or equal to the
                // requested height and width
                while (heightRatio / inSampleSize >= targetHeight && widthRatio / inSampleSize >= targetWidth) {
                    inSampleSize *= 2
                }
            }
            // A sample size of 1 leaves images at or under 426x240 unscaled.
            options.inSampleSize = inSampleSize

            // now do the actual load
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
            if (isCancelled) {
                throw RuntimeException("Request cancelled")
            }
            return bitmap
        }
        throw RuntimeException("Failed to resolve resource request")
    }

    class CacheInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            // Replaces the server's Cache-Control so every response is cached for one day,
            // whatever the server sent.
            val originalResponse = chain.proceed(chain.request())
            val cacheControl = CacheControl.Builder()
                .maxAge(1, TimeUnit.DAYS)
                .build()
            val responseBuilder = originalResponse.newBuilder()
            val s = cacheControl.toString()
            responseBuilder.header("Cache-Control", s)
            return responseBuilder.build()
        }
    }

    /**
     * retrofit api interface.
     */
    interface ImageDownloadApi {
        @GET
        fun getResponse(@Url url: String): Call<ResponseBody>
    }

}
