/*
 * Turns a consent record into a flat string-keyed map with the same fourteen keys as
 * defaultConsentStates, which is used when no record exists yet. toConsentMap copies the
 * jurisdiction flags and profile fields straight from the record. It passes each of the six
 * consent categories to resolveConsent, which turns the stored string into "optedIn", "optedOut"
 * or "unresolved".
 */
package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.ConsentEventTypeKey
import com.quatador.mobile.privacy.ConsentEventTypeValue
import com.quatador.mobile.privacy.ConsentRecord as q

/**
 * Maps a consent record into a flat consent-state map: [defaultConsentStates], [toConsentMap], [resolveConsent].
 */
internal object ConsentStateMapper {
    // Default (every key present) for when no consent record exists yet.
    internal val defaultConsentStates: Map<String, Any?> = mapOf(
        "hasRecord" to false,
        "isGDPR" to null,
        "ccpaApplies" to null,
        "gppApplies" to null,
        "analyticsConsent" to "unresolved",
        "contentPersonalization" to "unresolved",
        "firstPartyAds" to "unresolved",
        "crossDeviceMapping" to "unresolved",
        "accountMatching" to "unresolved",
        "sellPersonalInformation" to "unresolved",
        "userAge" to null,
        "userGender" to null,
        "jurisdictionType" to null,
        "jurisdictionResolved" to false,
    )

    // Maps the record into the consent map; jurisdictionResolved is derived from jurisdictionType.
    @JvmStatic
    fun toConsentMap(record: q): Map<String, Any?> {
        // A missing, empty or whitespace-only jurisdictionType becomes null, so
        // jurisdictionResolved turns false. For example, a stored value of "  " gives
        // jurisdictionType=null and jurisdictionResolved=false.
        val jurisdictionType = record.consentRecordMap["jurisdictionType"]?.takeIf { it.isNotBlank() }
        // userAge is parsed with toIntOrNull, so a non-numeric stored age such as "abc" comes out
        // as null rather than throwing.
        return mapOf(
            "hasRecord" to true,
            "isGDPR" to record.isGdprJurisdiction,
            "ccpaApplies" to record.isCcpaJurisdiction,
            "gppApplies" to (record.gpp != null),
            "analyticsConsent" to resolveConsent(record, ConsentEventTypeKey.THIRD_PARTY_ANALYTICS),
            "contentPersonalization" to resolveConsent(record, ConsentEventTypeKey.CONTENT_PERSONALIZATION),
            "firstPartyAds" to resolveConsent(record, ConsentEventTypeKey.FIRST_PARTY_ADS),
            "crossDeviceMapping" to resolveConsent(record, ConsentEventTypeKey.CROSS_DEVICE_MAPPING),
            "accountMatching" to resolveConsent(record, ConsentEventTypeKey.ACCOUNT_MATCHING),
            "sellPersonalInformation" to resolveConsent(record, ConsentEventTypeKey.SELL_PERSONAL_INFORMATION),
            "userAge" to record.consentRecordMap["userAge"]?.toIntOrNull(),
            "userGender" to record.consentRecordMap["userGender"],
            "jurisdictionType" to jurisdictionType,
            "jurisdictionResolved" to (jurisdictionType != null),
        )
    }

    private fun resolveConsent(record: q, key: ConsentEventTypeKey): String {
        val actual = record.consentRecordMap[key.actual]
        // The stored string must exactly equal an enum entry's actual value. A missing key or a
        // string that matches no entry gives null.
        val value = actual?.let { stored -> ConsentEventTypeValue.values().firstOrNull { it.actual == stored } }
        // Only OPTED_IN and OPTED_OUT get named states. Any other enum entry, an unknown string or
        // a missing key gives "unresolved", the same value as the defaults.
        return when (value) {
            ConsentEventTypeValue.OPTED_IN -> "optedIn"
            ConsentEventTypeValue.OPTED_OUT -> "optedOut"
            else -> "unresolved"
        }
    }
}
