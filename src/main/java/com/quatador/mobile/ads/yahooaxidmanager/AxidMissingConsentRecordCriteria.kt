/*
 * Holds the opted-out consent names and the age result behind an Ineligible decision.
 */
package com.quatador.mobile.ads.yahooaxidmanager

data class AxidMissingConsentRecordCriteria(
    val missingConsents: Set<String>,
    val isAgeCompliant: Boolean
)
