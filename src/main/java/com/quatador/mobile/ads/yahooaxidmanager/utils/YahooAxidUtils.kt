package com.quatador.mobile.ads.yahooaxidmanager.utils

import com.quatador.mobile.analytics.TelemetryLog
import java.io.IOException

object YahooAxidUtils {

    enum class YahooAxidEvent(val eventName: String) {
        UPS_AXID_REQUESTED("ups_axid_requested"),
        UPS_REQUEST_FAILED("ups_request_failed"),
        UPS_RESPONSE_FAILED("ups_response_failed"),
        UPS_RESPONSE_FETCHED("ups_response_fetched"),
        UPS_UNKNOWN_ERROR("ups_unknown_error")
    }

    const val FORMAT_JSON = "json"
    val PRIVACY_FLAG_KEYS = listOf(
            "preciseGeolocation",
            "oathAsThirdParty",
            "allowHumansToReadEmails",
            "accountMatching",
            "crossDeviceMapping",
            "contentPersonalization",
            "nonEuConsent",
            "searchHistory",
            "analysisOfCommunications",
            "firstPartyAds",
            "sellPersonalInformation",
            "thirdPartyContentEmbed")

    fun logEvent(eventName: YahooAxidEvent) {
        try {
            // Failures are swallowed, so logging can never disrupt the UPS flow.
            TelemetryLog.logEvent(eventName.eventName, null, true)
        } catch (e: Exception) {
            // Analytics failures are ignored.
        }
    }

    /** Logs the event with its parameters; failures are swallowed as in [logEvent]. */
    fun logAnalytics(eventName: YahooAxidEvent, params: Map<String, Any?>) {
        try {
            TelemetryLog.logEvent(eventName.eventName, params, true)
        } catch (e: Exception) {
            // Analytics failures are ignored.
        }
    }

    /**
     * Creates a PPID from the given app id: the hex code of each character, joined
     * and cut to at most 150 characters.
     *
     * @param appId The app id to derive the PPID from
     * @return the generated PPID
     */
    @Throws(IOException::class)
    fun generatePPID(appId: String): String {
        // joinToString uses its default ", " separator, so "ab" becomes "61, 62". Each character
        // takes two or more hex digits plus the separator.
        val ppidTmp = appId.toCharArray()
               .joinToString(transform = { it.code.toString(16) })
        // Cut to at most 150 characters, which may end partway through a character's code. An
        // empty appId gives an empty PPID.
        return ppidTmp.substring(0, ppidTmp.length.coerceAtMost(150))
    }

    enum class YahooAxidRequestMode{
        GAM,
        TABOOLA
    }
}
