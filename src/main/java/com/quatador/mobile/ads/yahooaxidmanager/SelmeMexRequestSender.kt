package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexEnvelopes
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import java.net.HttpCookie
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SelmeMex user extent's request side effect (the shrunk dispatch h0's case 18 under its
 * names): it finishes the request that [request] replaces, then sends [request] with the stored
 * envelopes, the user's hashed email, the consent values and the app's passthrough values, and the
 * A-cookies with the session's Y and T cookies; the answer comes back through [SelmeMexCallback]
 * and [SelmeMexResponseHandler].
 */
class SelmeMexRequestSender(
    private val extent: AxidUserExtent,
    private val request: AxidRequest?,
    private val config: SelmeMexConfig?,
) : bravelio.ExtentBlock<AxidUserExtent> {

    override fun invoke(extent: AxidUserExtent) {
        val previous = this.extent.upsResponse.h()
        if (previous != null && previous.status != SelmeMexRequest.Status.FINISHED) {
            previous.status = SelmeMexRequest.Status.FINISHED
            previous.call?.cancel()
        }
        if (request == null || config == null) {
            return
        }
        if (request.status != SelmeMexRequest.Status.INACTIVE) {
            throw AssertionError("Request is not inactive")
        }
        request.callback = SelmeMexResponseHandler(this.extent, config)
        request.status = SelmeMexRequest.Status.ACTIVE
        val requestParams = request.config
        val body = JSONObject()
        val envelopes = requestParams.envelopesLastUpdated
        if (envelopes != null) {
            // Nested as an object, not as a string.
            body.put("envelopes", JSONObject(JsonConverterHolder.json.encodeToString(SelmeMexEnvelopes.serializer(), envelopes)))
        }
        val email = requestParams.email
        if (email != null) {
            body.put("heids", JSONArray(listOf(AxidUtils.hash(email.trim().lowercase()))))
        }
        val regs = JSONObject(requestParams.consentRecord.consentRecordMap)
        regs.put("lat", if (requestParams.lat) 1 else 0)
        body.put("regs", regs)
        body.put("passthrough", LiveIntentRequestSender.passthrough(requestParams.guid, requestParams.signalList))
        val cookieHeader = LiveIntentRequestSender.cookieHeader() + sessionCookies(requestParams.cookies)
        val startTime = System.currentTimeMillis()
        val call = AxidRequest.api.postSelmeMexSync(
            cookieHeader, LiveIntentRequestSender.ORIGIN, body.toString().toRequestBody("application/json".toMediaType())
        )
        request.call = call
        call.enqueue(SelmeMexCallback(startTime, request, cookieHeader))
        Log.d("o0", "Send SelmeMex request")
    }

    companion object {
        /** The first Y and the first T cookie of the session, as header pairs; duplicates are not sent. */
        fun sessionCookies(cookies: List<Any?>): String {
            val header = StringBuilder()
            for (name in listOf("Y", "T")) {
                val cookie = cookies.firstOrNull { (it as HttpCookie).name == name } as HttpCookie?
                if (cookie != null) {
                    header.append(cookie.name + "=" + cookie.value + ";")
                }
            }
            return header.toString()
        }
    }
}
