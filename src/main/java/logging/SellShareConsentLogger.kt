package logging

import ai.zalvilix.wire.logging.EventLogger

/** Logs the sell and share consent sheet's analytics events. */
class SellShareConsentLogger(private val eventLogger: EventLogger) {
    /** Logs that the sheet was seen, in the page section [pSec] and subsection [pSubsec]. */
    fun sellShareConsentImpression(pSec: String, pSubsec: String?) {
        eventLogger.logEvent(mapOf("p_sec" to pSec, "p_subsec" to pSubsec), "sell_share_consent_impression")
    }
}
