/*
 * Pairs device-level and account-level signal lists; entries may be null.
 */
package com.quatador.mobile.ads.yahooaxidmanager

data class PreviousResponse(
    val deviceSignals: List<String?>,
    val accountSignals: List<String?>
)
