package com.quatador.mobile.ads.yahooaxidmanager

/**
 * Marks eligibility as failed and records which consent criteria were missing.
 */
data class Ineligible(
    val missingCriteria: AxidMissingConsentRecordCriteria
) : AxidMarker
