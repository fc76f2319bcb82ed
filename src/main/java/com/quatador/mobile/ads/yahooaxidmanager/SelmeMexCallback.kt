package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexApiResponse
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexId
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet.ResponseType
import com.quatador.mobile.ads.yahooaxidmanager.status.SelmeMexRequestError
import java.io.IOException
import kotlinx.serialization.SerializationException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The SelmeMex sync's Retrofit callback (the shrunk `i0` that [SelmeMexRequestSender] enqueues):
 * the outcome becomes a [SelmeMexRequestError] or the user's [SelmeMexIdSet], and the request is
 * completed with the HTTP code, the elapsed time and the cookie header it was sent with. An answer
 * without consent, or without envelopes, is kept with that response type, which sets the next try.
 */
class SelmeMexCallback(
    private val startTime: Long,
    private val request: AxidRequest,
    private val cookieHeader: String,
) : Callback<SelmeMexApiResponse> {

    override fun onFailure(call: Call<SelmeMexApiResponse>, t: Throwable) {
        val duration = System.currentTimeMillis() - startTime
        val error = when {
            call.isCanceled -> SelmeMexRequestError.RequestCanceled
            t is IOException -> SelmeMexRequestError.NoNetworkConnection
            t is SerializationException -> SelmeMexRequestError.InvalidJSON
            else -> SelmeMexRequestError.UnknownError(t)
        }
        request.complete(Result.failure(error), null, duration, cookieHeader)
    }

    override fun onResponse(call: Call<SelmeMexApiResponse>, response: Response<SelmeMexApiResponse>) {
        val now = System.currentTimeMillis()
        val duration = now - startTime
        val code = response.code()
        val payload = response.body()
        val result: Result<SelmeMexIdSet> = when {
            !response.isSuccessful -> Result.failure(SelmeMexRequestError.HttpStatusCodeError)
            payload == null -> Result.failure(SelmeMexRequestError.EmptyResponsePayload)
            else -> Result.success(idSet(payload, now))
        }
        request.complete(result, code, duration, cookieHeader)
    }

    private fun idSet(payload: SelmeMexApiResponse, now: Long): SelmeMexIdSet {
        val config = request.config
        val envelopes = payload.envelopes
        val type = when {
            payload.noConsent == true -> ResponseType.CONSENT_CHECK_FAILED
            envelopes?.selmeMexEnvelope == null -> ResponseType.ENVELOPES_UNAVAILABLE
            else -> ResponseType.SUCCESS
        }
        // The envelopes' expirations are epoch seconds; the ids are asked for again at the first.
        val firstExpiry = listOfNotNull(
            envelopes?.selmeMexEnvelopeExpiration,
            envelopes?.selmeMexPairIdExpiration,
            envelopes?.selmeMexATSDirectExpiration,
        ).minOrNull()
        return SelmeMexIdSet(
            rampIds = listOfNotNull(envelopes?.selmeMexEnvelope?.let { SelmeMexId(it, "selmemex.com") }),
            pairIds = listOfNotNull(envelopes?.selmeMexPairId?.let { SelmeMexId(it, "pairid") }),
            atsDirectIds = listOfNotNull(envelopes?.selmeMexATSDirect?.let { SelmeMexId(it, "atsd") }),
            envelopes = envelopes,
            issuedAt = now,
            refreshDate = firstExpiry?.let { it * 1000 } ?: (now + DEFAULT_LIFETIME_MS),
            consentRecordHash = config.consentHash,
            lat = config.lat,
            tcf = config.iabString,
            responseType = type,
        )
    }

    companion object {
        /** How long ids without an expiration are kept: one day, as a ConnectId without a ttl. */
        const val DEFAULT_LIFETIME_MS = 24 * 3600000L
    }
}
