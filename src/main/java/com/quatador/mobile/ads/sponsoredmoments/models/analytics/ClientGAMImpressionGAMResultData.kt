/*
 * Holds creative and response identifiers that callers fill in after construction through the two
 * var fields, with both starting as null.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.analytics

class ClientGAMImpressionGAMResultData {
    var creativeId: String? = null
    var responseIdentifier: String? = null
    /**
     * Declared val with no initializer value or constructor parameter, so size is null in every
     * instance. That lets equals skip it while hashCode still mixes it in, without two equal
     * objects ever hashing differently.
     */
    val size: String? = null
    override fun toString(): String {
        return ("ClientGAMImpressionGAMResultData(creativeId=" + creativeId + ", size=" + size) +
                ", responseIdentifier=" + responseIdentifier + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientGAMImpressionGAMResultData) return false
        if (creativeId != other.creativeId) return false
        if (responseIdentifier != other.responseIdentifier) return false
        return true
    }

    override fun hashCode(): Int {
        var result = creativeId?.hashCode() ?: 0
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (responseIdentifier?.hashCode() ?: 0)
        return result
    }
}
