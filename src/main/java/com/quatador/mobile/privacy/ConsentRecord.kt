/*
 * Wraps a region code and a map of string consent values, and reads typed answers from that map.
 * The string getters give null when their key is absent. The boolean checks give false when their
 * key is absent or holds any other text. GDPR consent is decided by the jurisdiction flag first
 * and only then by the purpose-1 value.
 */
package com.quatador.mobile.privacy

class ConsentRecord(val regionCode: String?, val consentRecordMap: Map<String, String>) {
    val iab: String?
        get() = if (consentRecordMap.containsKey("iab")) {
            consentRecordMap["iab"]
        } else null

    val iabCcpa: String?
        get() = if (consentRecordMap.containsKey("iabCCPA")) {
            consentRecordMap["iabCCPA"]
        } else null

    val gpp: String?
        get() = if (consentRecordMap.containsKey("gpp")) {
            consentRecordMap["gpp"]
        } else null

    val gppSid: String?
        get() = if (consentRecordMap.containsKey("gppSid")) {
            consentRecordMap["gppSid"]
        } else null

    val state: String?
        get() = if (consentRecordMap.containsKey("state")) {
            consentRecordMap["state"]
        } else null

    /**
     * Outside GDPR jurisdiction consent counts as given, and inside it only a purpose-1 value of
     * "true" counts. For example, {"isGDPRJurisdiction":"false"} gives true,
     * {"isGDPRJurisdiction":"TRUE","iabTcfPurpose1Consent":"True"} gives true, and a map with no
     * isGDPRJurisdiction key gives false.
     */
    val isGdprConsentGiven: Boolean
        get() {
            return if (consentRecordMap.containsKey("isGDPRJurisdiction")) {
                if (isGdprJurisdiction) {
                    "true".equals(consentRecordMap["iabTcfPurpose1Consent"], ignoreCase = true)
                } else {
                    true
                }
            } else false
        }

    /**
     * Only "true" in any letter case counts, so "yes" or "1" give false.
     */
    val isGdprJurisdiction: Boolean
        get() = if (consentRecordMap.containsKey("isGDPRJurisdiction")) {
            "true".equals(consentRecordMap["isGDPRJurisdiction"], ignoreCase = true)
        } else false

    /**
     * Either "CCPA" or "US" in any case counts; a null value under the key compares unequal and
     * gives false.
     */
    val isCcpaJurisdiction: Boolean
        get() {
            return if (consentRecordMap.containsKey("jurisdictionType")) {
                val jurisdictionType = consentRecordMap["jurisdictionType"]
                jurisdictionType.equals("CCPA", ignoreCase = true) || jurisdictionType.equals("US", ignoreCase = true)
            } else false
        }

    // Whether the account allows the sale of its personal information: its record's
    // sellPersonalInformation value is optedIn.
    // Whether the consent service sends this user to its own (GUCE) privacy dashboard
    fun usesGuceDashboard(): Boolean = consentRecordMap["useGuceDashboard"].equals("true", ignoreCase = true)

    /**
     * A missing key reads as null, which never equals the opted-in value, so the result is false.
     */
    fun isSellingEnabled(): Boolean =
        ConsentEventTypeValue.OPTED_IN.actual.equals(consentRecordMap[ConsentEventTypeKey.SELL_PERSONAL_INFORMATION.actual], ignoreCase = true)
}
