/*
 * Posts a serialized destroy payload through the analytics client, logging send failures instead
 * of throwing them.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

import android.util.Log
import okhttp3.MediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun AnalyticsV2.sendDestroyPayload(payload: String) {
    try {
        val client = analyticsV2Client
        var requestBody = payload.toRequestBody(client.b_4 as MediaType)
        (client.a_6 as AnalyticsApi).postPayload(requestBody)
    } catch (err: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of being logged as a send
        // failure.
        throw err
    } catch (err: Exception) {
        Log.e("AnalyticsV2", "send analytics event exception: ", err)
    }
}
