package com.quatador.mobile.ads.yahooaxidmanager.utils

import android.util.Base64
import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.Analytics
import com.quatador.mobile.ads.yahooaxidmanager.AxidManager
import io.opentelemetry.api.logs.Severity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SelmeMexIdDecoder {

    val defaultStatusCodes = listOf(204)

    val retryDelaysSeconds = listOf(30.0, 60.0, 120.0, 300.0)

    /**
     * The SelmeMex ID is a base64-encoded string. Once decoded, it has the following format:
     *
     * {
     *     "envelope": [
     *         "ATTRIBUTE_1",
     *         "ATTRIBUTE_2",
     *         "ATTRIBUTE_3"
     *     ]
     * }
     *
     * This function decodes a base64-encoded SelmeMex ID and returns the envelope attributes as a
     * list of Strings. If decoding or JSON parsing fails, the function returns an empty list.
     *
     * @param selmeMexId The base64-encoded SelmeMex ID to be decoded.
     * @return A list of envelope attributes as Strings, or an empty list if decoding fails.
     */
    fun decodeSelmeMexIds(selmeMexId: String): List<String> {
        // Blank input returns early without logging, so a missing ID is not reported as a decoding
        // failure.
        if (selmeMexId.isBlank()) return emptyList()
        val decodedString = try {
            // Base64.DEFAULT accepts line breaks and padding; input outside the alphabet throws
            // IllegalArgumentException.
            val decodedAsByteArray = Base64.decode(selmeMexId, Base64.DEFAULT)
            String(decodedAsByteArray)
        } catch (error: IllegalArgumentException) {
            Log.d("d", "Failed to decode base64-encoded String: $selmeMexId")
            // Decode failures go to analytics at INFO severity along with the raw ID; JSON
            // failures below are only logged locally.
            AxidManager.instance.exporterConfig.emitLog(
                eventName = Analytics.YahooAxidEvent.SELMEMEX_ID_DECODING_ERROR.eventName,
                logParams = hashMapOf(
                    "selmeMexId" to selmeMexId,
                    "error" to error.message
                ),
                severity = Severity.INFO
            )
            return emptyList()
        }
        try {
            val jsonObject = JSONObject(decodedString)
            // opt returns null for a missing key, which falls to the else branch rather than
            // throwing.
            val envelopeObject = jsonObject.opt("envelope")
            return when (envelopeObject) {
                is JSONArray -> {
                    (0 until envelopeObject.length()).map { envelopeObject.getString(it) }
                }

                is String -> {
                    // A lone string envelope is treated as a one-element list.
                    listOf(envelopeObject)
                }

                else -> {
                    emptyList()
                }
            }.filter { it.isNotEmpty() }
        } catch (error: JSONException) {
            Log.d("d", "Failed to parse decoded String to JSON format. String: $decodedString")
            return emptyList()
        }
    }
}
