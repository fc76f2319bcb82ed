package com.quatador.mobile.analytics

/**
 * Builds the ComScore consent labels that ComScoreConsentManager adds to the publisher client's
 * persistent labels after a consent change.
 */
object MultiRoleHelper {
    /** The labels for a consent signal ("1" or "0"): the user consent label `cs_ucfr`. */
    @JvmStatic
    fun buildConsentLabels(consentSignal: String): Map<String, String> = mapOf("cs_ucfr" to consentSignal)
}
