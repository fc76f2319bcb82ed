/*
 * Describes one ad unit's remote settings as decoded by kotlinx.serialization. Every field is
 * nullable and defaults to null, so a key absent from the input leaves its field null. Value
 * semantics are written out by hand: equals, hashCode and toString all cover the same five fields.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RemoteAdUnitConfig {
    // serial names are the keys used in the remote config string
    @SerialName("config_id")
    val configId: String? = null

    @SerialName("request_timeout")
    val requestTimeout: Int? = null

    @SerialName("auto_refresh_time")
    val autoRefreshTime: Int? = null

    @SerialName("enable_prebid")
    val enablePrebid: Boolean? = null

    @SerialName("enable_auto_refresh")
    val enableAutoRefresh: Boolean? = null

    /**
     * The serialization plugin attaches the generated serializer() to this companion.
     */
    companion object {}
    override fun toString(): String {
        return "RemoteAdUnitConfig(configId=$configId, requestTimeout=$requestTimeout, autoRefreshTime=$autoRefreshTime, enablePrebid=$enablePrebid, enableAutoRefresh=$enableAutoRefresh)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteAdUnitConfig) return false
        // Fields compare with ==, so null matches only null, and a config with every key missing
        // equals any other such config.
        if (configId != other.configId) return false
        if (requestTimeout != other.requestTimeout) return false
        if (autoRefreshTime != other.autoRefreshTime) return false
        if (enablePrebid != other.enablePrebid) return false
        if (enableAutoRefresh != other.enableAutoRefresh) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 before adding the next field's hash, with
        // null counting as 0, so field order matters and an all-null config hashes to 0.
        var result = configId?.hashCode() ?: 0
        result = 31 * result + (requestTimeout?.hashCode() ?: 0)
        result = 31 * result + (autoRefreshTime?.hashCode() ?: 0)
        result = 31 * result + (enablePrebid?.hashCode() ?: 0)
        result = 31 * result + (enableAutoRefresh?.hashCode() ?: 0)
        return result
    }
}
