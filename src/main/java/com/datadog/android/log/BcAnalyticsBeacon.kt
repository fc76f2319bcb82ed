package com.datadog.android.log

import android.util.Log
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.facebook.imagepipeline.memory.r
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The BC (Brightcove) analytics beacon: [d0] sends one `video_impression`
 * event of [params] with [headers] through the BC network module ([module], kind 25 of
 * `memory.r`), which holds the call in flight so that ending a session can cancel it.
 */
class BcAnalyticsBeacon(private val module: r, private val params: Map<String, String>, private val headers: Map<String, String>) {

    fun d0() {
        module.b = send("video_impression", params, headers)
    }

    companion object {
        private val client by lazy { OkHttpClient() }

        /**
         * Enqueues one tracker request of [event] with [params] as its query and [headers] on it, to
         * the SDK's beacon URL setting.
         */
        @JvmStatic
        fun send(event: String, params: Map<String, String>, headers: Map<String, String>): Call {
            val url = SapiMediaItemProviderConfig.instance.bcLogUrl.toHttpUrl().newBuilder()
                .addQueryParameter("event", event)
                .addQueryParameter("domain", "videocloud")
            params.forEach { (key, value) -> url.addQueryParameter(key, value) }
            val request = Request.Builder().url(url.build())
            headers.forEach { (key, value) -> request.header(key, value) }
            return client.newCall(request.build()).also {
                it.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.w("BCPVideoAnalytics", "BC $event beacon failed", e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.close()
                    }
                })
            }
        }
    }
}
