package com.yahoo.ynews.nativeconsent

import com.quatador.mobile.privacy.ConsentEventType
import com.quatador.mobile.privacy.q

/**
 * Maps a consent record into a flat consent-state map: [defaultConsentStates], [toConsentMap], [resolveConsent].
 */
internal object ConsentStateMapper {
    // Default (every key present) for when no consent record exists yet.
    private val defaultConsentStates: Map<String, Any?> = mapOf(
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
    fun toConsentMap(record: q): Map<String, Any?> {
        // A blank jurisdiction counts as absent, so jurisdictionResolved is false for it too.
        val jurisdictionType = record.b["jurisdictionType"]?.takeIf { it.isNotBlank() }
        // Holds the same keys as defaultConsentStates, so readers see one shape with or without a
        // record.
        return mapOf(
            "hasRecord" to true,
            "isGDPR" to record.f(),
            "ccpaApplies" to record.h(),
            "gppApplies" to (record.a() != null),
            "analyticsConsent" to resolveConsent(record, ConsentEventType.Key.THIRD_PARTY_ANALYTICS),
            "contentPersonalization" to resolveConsent(record, ConsentEventType.Key.CONTENT_PERSONALIZATION),
            "firstPartyAds" to resolveConsent(record, ConsentEventType.Key.FIRST_PARTY_ADS),
            "crossDeviceMapping" to resolveConsent(record, ConsentEventType.Key.CROSS_DEVICE_MAPPING),
            "accountMatching" to resolveConsent(record, ConsentEventType.Key.ACCOUNT_MATCHING),
            "sellPersonalInformation" to resolveConsent(record, ConsentEventType.Key.SELL_PERSONAL_INFORMATION),
            "userAge" to record.b["userAge"]?.toIntOrNull(),
            "userGender" to record.b["userGender"],
            "jurisdictionType" to jurisdictionType,
            "jurisdictionResolved" to (jurisdictionType != null),
        )
    }

    /**
     * Gives "optedIn" or "optedOut" only for those two stored values; a missing, unknown or other
     * value gives "unresolved".
     */
    private fun resolveConsent(record: q, key: ConsentEventType.Key): String {
        val actual = record.b[key.actual]
        val value = actual?.let { stored -> ConsentEventType.Value.values().firstOrNull { it.actual == stored } }
        return when (value) {
            ConsentEventType.Value.OPTED_IN -> "optedIn"
            ConsentEventType.Value.OPTED_OUT -> "optedOut"
            else -> "unresolved"
        }
    }
}
