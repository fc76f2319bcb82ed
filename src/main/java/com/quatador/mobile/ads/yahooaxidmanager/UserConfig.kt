/*
 * User fields for a request; only consent may be null.
 */
package com.quatador.mobile.ads.yahooaxidmanager

data class UserConfig(
    val consent: String?,
    val ehem: List<String>,
    val lu: String
)
