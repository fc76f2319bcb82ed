/*
 * An IllegalArgumentException that carries the consent-record criteria that were missing.
 */
package com.quatador.mobile.ads.yahooaxidmanager

class IneligibleConsentRecord(
    val missingCriteria: AxidMissingConsentRecordCriteria
) : IllegalArgumentException()
