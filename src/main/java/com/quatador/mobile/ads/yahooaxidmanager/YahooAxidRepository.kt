/*
 * Fetches an AXID for a consent guid and mode, and substitutes a cached value when the request
 * failed with a UPSError. If there is no cache hit, the UPSError goes to the mode's measurement
 * source. For modes without a source, it goes to a legacy path that logs telemetry and resolves
 * the pending Taboola and GAM ad requests as failed. The Result is returned to the caller either
 * way, so a failure is still returned after it has been reported.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.YahooAxidManagerInitializer
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal.AdRequestUtilsType
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode
import com.quatador.mobile.ads.yahooaxidmanager.config.AxidRequestConfig
import com.quatador.mobile.ads.yahooaxidmanager.exception.YahooAxidException
import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError

/**
 * Suspend-based repository for retrieving AXIDs
 */
internal class YahooAxidRepository(
    private val yahooAxidRequester: YahooAxidRequester,
    private val yahooAxidStorageManager: androidx.media3.exoplayer.video.AxidCache,
) {
    /**
     * Retrieve an AXID.
     *
     * If the request fails with a [UPSError], this will fall back to the cached AXID, if available
     *
     * @param consentGuid A consent guid
     * @param appId An app ID
     * @param mode The AXID request mode
     *
     * @return A [Result] containing a [String] (Guid) on success.
     */
    suspend fun requestAxid(
        consentGuid: String,
        appId: String,
        mode: YahooAxidRequestMode,
        config: AxidRequestConfig,
        consentRecord: YahooAxidConsentRecord,
    ): Result<String> {
        var axidResult = yahooAxidRequester.requestAxid(consentRecord, consentGuid, appId, mode)
        // The cache is tried only when the failure is a YahooAxidException that wraps a UPSError;
        // any other exception, or a cache miss, keeps the failed result.
        if (axidResult.exceptionOrNull()?.let { it as? YahooAxidException }?.cause is UPSError) {
            Log.d("n1", "Request failed, attempting to get axid from cache")
            val cachedAxid = yahooAxidStorageManager.getAxidForMode(consentGuid, mode)
            if (cachedAxid != null) {
                axidResult = Result.success(cachedAxid)
            }
        }

        if (axidResult.exceptionOrNull() != null) {
            // Modes outside these four get no measurement source and take the legacy branch.
            val axidClient = when (mode) {
                YahooAxidRequestMode.GAM -> config.measurementSourceA
                YahooAxidRequestMode.TABOOLA -> config.measurementSourceB
                YahooAxidRequestMode.DV360 -> config.measurementSourceC
                YahooAxidRequestMode.YDSP -> config.measurementSourceD
                else -> null
            }

            // This test reads the cause of any exception, not only a YahooAxidException; a failure
            // with any other cause is returned without any reporting.
            val error = axidResult.exceptionOrNull()?.cause
            if (error is UPSError) {
                if (axidClient != null) {
                    axidClient.onFailure(consentGuid, error)
                    // Only the mode-specific source is notified; the legacy client is not touched
                    // here.
                    return axidResult
                } else {
                    val legacyClientRef = config.axidClient
                    if (legacyClientRef != null) {
                        Log.e(YahooAxidManagerInitializer.TAG, "Error when fetching Axid with YahooAxidManagerInitializer, $error")
                        // Both the Taboola and GAM error events are logged for every mode that
                        // reaches this branch.
                        SponsoredMomentsComponents.instance
                            .analyticsTracker
                            .logTelemetryEvent(
                                EventNames.TABOOLA_AXID_RESPONSE_WITH_ERROR,
                                mapOf(
                                    "consentUserGuid" to consentGuid,
                                    "message" to error.message,
                                ),
                            )
                        SponsoredMomentsComponents.instance
                            .analyticsTracker
                            .logTelemetryEvent(
                                EventNames.GAM_AXID_RESPONSE_WITH_ERROR,
                                mapOf(
                                    "consentUserGuid" to consentGuid,
                                    "message" to error.message,
                                ),
                            )
                        val legacyClient = legacyClientRef.a_6 as YahooAxidManagerInitializer
                        val tabAdRequest =
                            legacyClient.pendingByRequestType[AdRequestUtilsType.TABOOLA_AD_REQUEST]
                        // Each pending request found for its type is completed with false; a type
                        // with no entry is skipped.
                        tabAdRequest?.complete(false)
                        val gamAdRequest =
                            legacyClient.pendingByRequestType[AdRequestUtilsType.GAM_AD_REQUEST]
                        gamAdRequest?.complete(false)
                    }
                }
            }
        }

        return axidResult
    }
}
