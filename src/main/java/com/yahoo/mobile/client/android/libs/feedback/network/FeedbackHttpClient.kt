/*
 * Wraps one OkHttpClient, created by YOkHttp with a YappstoreInterceptor, and sends requests
 * through it either asynchronously with enqueueRequest or blocking with sendRequest.
 */
package com.yahoo.mobile.client.android.libs.feedback.network

import com.yahoo.mobile.client.share.yokhttp.YOkHttp
import com.yahoo.mobile.client.share.yokhttp.YappstoreInterceptor
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class FeedbackHttpClient {

    private val client: OkHttpClient

    init {
        val interceptors: MutableList<Interceptor> = ArrayList()
        interceptors.add(YappstoreInterceptor())
        client = YOkHttp.create(interceptors)
    }

    fun enqueueRequest(request: Request, callback: Callback) {
        val requestBuilder: Request.Builder = request.newBuilder()
        // OkHttp delivers the result to callback on its own dispatcher thread, not on the caller's
        // thread.
        client.newCall(requestBuilder.build()).enqueue(callback)
    }

    @Throws(IOException::class)
    fun sendRequest(request: Request): Response {
        val requestBuilder: Request.Builder = request.newBuilder()
        // Blocks the current thread until the response arrives and throws IOException on network
        // failure; the caller must close the returned Response.
        return client.newCall(requestBuilder.build()).execute()
    }

    companion object {
        private const val INTERCEPTOR_TAG = "YAPPSTORE_INTERCEPTOR_TAG"

        @JvmStatic
        fun createRequestWithUrl(url: HttpUrl): Request {
            val mRequestBuilder: Request.Builder = Request.Builder()
            // No method or body is set, so the built Request is a GET.
            return mRequestBuilder.url(url).build()
        }
    }
}
