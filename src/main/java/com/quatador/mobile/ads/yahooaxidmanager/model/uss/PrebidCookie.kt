/*
 * Holds the name and value of one serializable Prebid cookie, with equality and hashing over both
 * fields so equal pairs match in sets and maps.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

@Serializable
class PrebidCookie(
    val name: String,
    val value: String
) {
    override fun toString(): String = "PrebidCookie(name=$name, value=$value)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrebidCookie) return false

        return name == other.name && value == other.value
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
