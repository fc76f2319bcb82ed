package com.quatador.mobile.ads.sponsoredmoments.privacy

import android.content.Context
import android.util.Log
import com.quatador.mobile.ads.sponsoredmoments.analytics.AnalyticsV2
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.CmpClient

/**
 * Checks whether 3PAS and measurement collection are permitted by evaluating the privacy
 * signals associated with the user.
 *
 * Dependencies:
 *     [com.quatador.mobile.privacy.ConsentRecord]
 *     [com.quatador.mobile.privacy.ConsentApi]
 *     [com.quatador.mobile.privacy.CmpClient] (where the IAB signals are kept)
 */
class MeasurementConsentChecker {

    private val logTag = MeasurementConsentChecker::class.java.simpleName

    /**
     * @returns A [Boolean] indicating whether 3PAS and measurement collection are permitted.
     */
    fun isMeasurementConsentGranted(context: Context): Boolean {
        // Read the IAB signals from SharedPreferences.
        val gdprApplies: String = getGdprApplies(context)
        // Starts permissive; each privacy check below can only turn it off, never back on.
        var permitMeasurement = true

        // Gate on whether GDPR jurisdiction is established in a subject-to state or not.
        if (gdprApplies != "0" && gdprApplies != "1") {
            // undecided
            permitMeasurement = false
            // Covers the -1 default from getGdprApplies when the key is absent, and any value
            // other than 0 or 1.
            Log.d(logTag, "Measurement consent denied: GDPR subject-to state is unresolved")
        } else if (gdprApplies == "1") {
            // Subject to GDPR
            // check whether purpose consent exists
            var purposeConsent = getStringPreference(context, "IABTCF_PurposeConsents")
            // getStringPreference returns "" rather than null for a missing key, so this fallback
            // only runs if the store itself yields null.
            if (purposeConsent == null) {
                purposeConsent = MeasurementConsentChecker.getPrivacyProfile(context).consentRecordMap["iabParsedPurposeConsents"]
            }

            // An empty string reaches here when the preference is missing, so absent consent fails
            // closed.
            if (purposeConsent.isNullOrEmpty()) {
                // No PC
                permitMeasurement = false
                Log.d(logTag, "Measurement consent denied, subject to GDPR with no purpose consent recorded")
            } else if (purposeConsent.length < 4) {
                // Too short to hold purposes 1 and 4; fail closed.
                permitMeasurement = false
                Log.d(logTag, "Measurement consent denied: GDPR purpose consent string missing required purposes 1/4")
            } else {
                // PC consent exists, check purposes 1 and 4.
                val purpose1 = purposeConsent[0].toString() == "1"
                // Index 3 is purpose 4 because purposes are numbered from 1; "1011" grants purpose
                // 1 and purpose 4.
                val purpose4 = purposeConsent[3].toString() == "1"

                // Both purposes must be "1"; any other character counts as no consent.
                if (!purpose1 || !purpose4) {
                    permitMeasurement = false
                    Log.d(logTag, "Measurement consent denied: GDPR purposes 1 or 4 not consented")
                }
            }
        }

        // If GDPR did not apply or purposes 1/4 were consented, we then check the US privacy signals
        // against opt-out statuses.
        if (permitMeasurement) {
            // Check the US privacy section of the GPP string for an opt-out of share.
            var gppString = getStringPreference(context, "IABGPP_HDR_GppString")
            // Same as above: a missing key gives "", so the profile's GPP string is read only on a
            // null.
            if (gppString == null) {
                gppString = MeasurementConsentChecker.getPrivacyProfile(context).gpp
            }

            if (!gppString.isNullOrEmpty()) {
                val gpp = gppString.split("~")
                // Fewer than three "~" sections means no opt-out is read and measurement stays
                // permitted.
                if (gpp.size >= 3) {
                    // The third section is treated as the US privacy section, so "h~a~1NY" opts
                    // out on its third character.
                    val usPrivacyString = gpp[2]
                    // third char is signal for share consent
                    if (usPrivacyString.length >= 3 && usPrivacyString[2].toString() == "Y") {
                        permitMeasurement = false
                        Log.d(logTag, "Measurement consent denied: GPP US privacy section opted out of share")
                    }
                }
            }

            // Legacy US privacy string; the third char is the opt-out signal.
            if (permitMeasurement) {
                // Runs only when the GPP check did not already deny, so a GPP opt-out is logged
                // once.
                val usPrivacy = getStringPreference(context, "IABUSPrivacy_String")
                if (usPrivacy != null && usPrivacy.length >= 3 && usPrivacy[2].toString() == "Y") {
                    permitMeasurement = false
                    Log.d(logTag, "Measurement consent denied: legacy US privacy string opted out of sale/share")
                }
            }
        }

        if (permitMeasurement) {
            Log.d(logTag, "Measurement consent granted")
        }
        return permitMeasurement
    }

    /**
     * Whether the IAB signals that the consent platform stored (the TCF string and the US privacy
     * string) are those of the account's consent record; an empty signal and a missing one agree.
     */
    fun isConsentAligned(context: Context): Boolean {
        val record = MeasurementConsentChecker.getPrivacyProfile(context)
        return getTcString(context).orEmpty() == record.iab.orEmpty() &&
            getStringPreference(context, "IABUSPrivacy_String").orEmpty() == record.iabCcpa.orEmpty()
    }

    /** The measurement consent read when the SDK set consent up ([initConsent]); null before. */
    @Volatile
    var initialConsentGranted: Boolean? = null

    /**
     * Sets consent up for the SDK (the manager's setup calls it when prefetch is on): reads the
     * user's measurement consent once, as the ads prefetched from then on are measured under it.
     */
    fun initConsent(context: Context, analyticsTracker: OtelAnalyticsLogger, analyticsReporter: AnalyticsV2) {
        initialConsentGranted = isMeasurementConsentGranted(context)
    }

    /** The user's privacy profile as analytics v2 reads it: "1" when measurement is permitted, else "0". */
    fun getPrivacyProfile(context: Context): String =
        if (isMeasurementConsentGranted(context)) "1" else "0"

    companion object {
        fun getTcString(context: Context) = getStringPreference(context, "IABTCF_TCString")

        fun getGdprApplies(context: Context): String {
            // A missing key yields "-1", which the caller treats as unresolved.
            return CmpClient.getDefaultPreferences(context).getInt("IABTCF_gdprApplies", -1).toString()
        }

        fun getFirstPartyAdsOptOut(context: Context): String {
            val profile = getPrivacyProfile(context)
            // Any consent value other than "optedOut", including a missing entry, maps to "0".
            return if (profile.consentRecordMap["firstPartyAds"] == "optedOut") "1" else "0"
        }

        val basicOptOutTypes =
            arrayListOf("firstPartyAds", "sellPersonalInformation")

        val fullOptOutTypes = arrayListOf(
            "firstPartyAds",
            "crossDeviceMapping",
            "accountMatching",
            "sellPersonalInformation"
        )

        fun getPrivacyProfile(context: Context): ConsentRecord {
            return ConsentApi.getInstance(context).getCurrentConsentRecord()
        }

        fun getStringPreference(context: Context, key: String): String? {
            // Defaults to "" for a missing key, so callers can see both "" and null.
            return CmpClient.getDefaultPreferences(context).getString(key, "")
        }
    }
}
