/*
 * Serializable wrapper naming a scope by its type string.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

@Serializable
data class SignalScope( val type: String )
