/*
 * Holds a list of size strings and an optional path, compared and hashed by value on both fields.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

class ClientGAMImpressionConfig(val sizes: List<String>, val path: String?) {
    override fun toString(): String {
        return "ClientGAMImpressionConfig(sizes=" + sizes + ", path=" + path + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientGAMImpressionConfig) return false
        if (sizes != other.sizes) return false
        if (path != other.path) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sizes.hashCode()
        // A null path contributes 0, so a null-path config can share a hash with one whose path
        // string happens to hash to 0, yet the two stay unequal.
        result = 31 * result + (path?.hashCode() ?: 0)
        return result
    }
}
