/*
 * Holds one stored connect ID together with its expiration, a hash digest, a lat flag, a source
 * and an aType, and is serialized by ConnectIdSerializer. The create factory computes hashDigest
 * from a ConsentRecord through AxidUtils.hashIdentity.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.privacy.ConsentRecord
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ConnectIdSerializer::class)
class ConnectIdRecord(
    val id: String,
    val expiration: Long,
    val hashDigest: String,
    val lat: Boolean = false,
    val source: String = "yahoo.com",
    val aType: Int = 3,
) {
    /**
     * Takes hashDigest before expiration; the String and Long types keep this signature distinct
     * from the primary one, and source and aType keep their defaults.
     */
    constructor(id: String, hashDigest: String, expiration: Long, lat: Boolean) :
        this(id, expiration, hashDigest, lat)

    companion object {
        fun create(
            id: String,
            expiration: Long,
            consentRecord: ConsentRecord,
            lat: Boolean,
        ): ConnectIdRecord {
            return ConnectIdRecord(
                id,
                AxidUtils.hashIdentity(consentRecord),
                expiration,
                lat,
            )
        }
    }

    /**
     * equals and hashCode both use only id, expiration, hashDigest and lat. Records that differ
     * only in source or aType compare equal and hash alike, and any change to one method must be
     * matched in the other.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + expiration.hashCode()
        result = 31 * result + hashDigest.hashCode()
        result = 31 * result + lat.hashCode()
        return result
    }

    /**
     * Leaves out source and aType.
     */
    override fun toString(): String = "ConnectId(id=$id, expiration=${expiration}, " +
            "hashDigest=$hashDigest, lat=$lat)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectIdRecord) return false

        if (id != other.id) return false
        if (expiration != other.expiration) return false
        if (hashDigest != other.hashDigest) return false
        if (lat != other.lat) return false

        return true
    }
}
