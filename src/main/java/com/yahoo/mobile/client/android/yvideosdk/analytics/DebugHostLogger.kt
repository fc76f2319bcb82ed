package com.yahoo.mobile.client.android.yvideosdk.analytics

import android.text.TextUtils
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Logs Snoopy events to a debugging host.
 */
internal object DebugHostLogger {

    /**
     * The debugging host to where the events will be logged
     */
    @JvmStatic
    var debugUrlEndpoint = ""

    private fun createUrl(baseUrl: String, eventName: String, eventData: Map<*, *>): HttpUrl? {
        // A base URL that cannot be parsed gives null, and the request is then built from the
        // string "null".
        val urlBuilder = baseUrl.toHttpUrlOrNull()?.newBuilder() ?: return null

        eventData.forEach {
            // Keys must be strings, or the cast throws; values are turned into text with string
            // templates, so null becomes "null".
            urlBuilder.addQueryParameter(it.key as String, "${it.value}")
        }

        val videoId = eventData[SnoopyManager.Params.VIDEO_ID.key]
        // The path ends with video id then event name; a missing or non-string id makes the cast
        // throw.
        urlBuilder.addPathSegment(videoId as String)
        urlBuilder.addPathSegment(eventName)

        return urlBuilder.build()
    }

    @JvmField
    internal val debugOkHttpClient = SapiOkHttp.getInstance().client

    @JvmStatic
    fun logToDebugHost(eventName: String, paramsMap: Map<*, *>) {
        try {
            // An empty endpoint turns logging off.
            if (!TextUtils.isEmpty(debugUrlEndpoint)) {
                val url = createUrl(debugUrlEndpoint, eventName, paramsMap)
                val request = Request.Builder()
                    .url("$url")
                    .build()
                // The call is queued and its result is never read; the response is only closed.
                debugOkHttpClient.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {

                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.close()

                    }

                })
            }
        } catch (e: Exception) {
            // intentionally suppressing the exception and not logging
        }
    }
}
