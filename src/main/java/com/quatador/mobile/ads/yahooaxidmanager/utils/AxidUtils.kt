package com.quatador.mobile.ads.yahooaxidmanager.utils

import com.quatador.mobile.privacy.ConsentRecord
import java.security.MessageDigest

/**
 * The ad identity manager's hashes: a guid or a consent record becomes a SHA-256 hex digest, so
 * logs and caches never hold the raw value, and a changed consent record no longer matches the
 * hash that cached identifiers were made under.
 */
object AxidUtils {
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }

    fun hash(consentRecord: ConsentRecord?): String? = hashConsentRecord(consentRecord)

    fun hashGuid(guid: String): String = hash(guid)

    /** The record's guid and its entries in key order; null for no record. */
    fun hashConsentRecord(consentRecord: ConsentRecord?): String? = consentRecord?.let { record ->
        hash(record.regionCode + "|" + record.consentRecordMap.toSortedMap().entries.joinToString("&"))
    }

    fun hashIdentity(consentRecord: ConsentRecord): String = hashConsentRecord(consentRecord)!!

    /** Whether [key] is one that [hashGuid] makes (a SHA-256 hex digest); entries stored under other keys are dropped. */
    fun isValidKey(key: String): Boolean = key.length == 64 && key.all { it in '0'..'9' || it in 'a'..'f' }
}
