/*
 * Decides whether a privacy consent record permits Axid use. evaluate looks for opted-out consents
 * among four names and runs an age check. It pairs the input record with ACookieListener or with
 * an Ineligible result that holds both findings.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord
import kotlin.text.toIntOrNull

class AxidEligibilityEvaluator : ConsentEvaluator {

    companion object ConsentCriteria {
        @JvmField
        val consentNames: List<String> =listOf("firstPartyAds", "crossDeviceMapping", "accountMatching", "sellPersonalInformation")

        @JvmStatic
        fun evaluate(consentRecord: ConsentRecord): YahooAxidConsentRecord {
            val optedOutConsents = getOptedOutConsents(consentRecord)
            val ageCompliant = isAgeCompliant(consentRecord)
            // Both checks must pass. For example, sellPersonalInformation opted out with userAge
            // "30" yields Ineligible({sellPersonalInformation}, true).
            val eligibility = if (optedOutConsents.isEmpty() && ageCompliant) {
                ACookieListener
            } else {
                Ineligible(AxidMissingConsentRecordCriteria(optedOutConsents.toSet(), ageCompliant))
            }
            return YahooAxidConsentRecord(consentRecord, eligibility)
        }

        @JvmStatic
        fun getOptedOutConsents(consentRecord: ConsentRecord): ArrayList<String> {
            val missingConsents = ArrayList<String>()
            val records: Map<String, String> = consentRecord.consentRecordMap
            for (consentName in consentNames) {
                // Only the exact value "optedOut" counts. A missing key or any other value leaves
                // that consent out, and results keep the order of consentNames.
                if (records[consentName] == "optedOut") {
                    missingConsents.add(consentName)
                }
            }
            return missingConsents
        }
        private fun isAgeCompliant(privacyConsentRecord: ConsentRecord): Boolean {
            val ageStr = privacyConsentRecord.consentRecordMap["userAge"]

            // A missing or non-numeric userAge counts as compliant: "17" gives false, "18" gives
            // true, and "abc" or no entry gives true.
            return (ageStr?.toIntOrNull()?.let { it >= 18 } ?: true)
        }
    }
}
