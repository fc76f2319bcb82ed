/*
 * Keeps ComScore's consent labels in step with the user's privacy consent, or forwards consent
 * changes to an Expo module, depending on which constructor built the object. Built from a Context
 * (mode 0), it registers itself with the privacy store. On each change it either queues
 * AnalyticsManager.initComScore, when ComScore is enabled but not yet started, or rewrites the
 * cs_ucfr persistent labels and notifies ComScore. Built from a Module (mode 1), it only emits
 * onConsentChange. consentSignal casts target to Context, so it works only on the Context-built
 * form.
 */
package com.quatador.mobile.analytics

import android.content.Context
import android.util.Log
import com.comscore.Analytics
import com.quatador.mobile.analytics.internal.AnalyticsExecutor
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.AccountConsentListener
import com.quatador.mobile.privacy.PrivacyApiClient
import expo.modules.kotlin.modules.Module

class ComScoreConsentManager : AccountConsentListener {
    /**
     * 0 for a Context target and 1 for a Module target. onConsentRecordChanged branches on this
     * value and casts target to match.
     */
    val mode:Int
    val target:Any

    constructor(module: Module) {
        this.mode = 1
        this.target = module
    }

    constructor(context: Context) {
        this.mode = 0
        this.target = context
        // Registration happens in the constructor, so every Context-built instance, including the
        // one initComScore creates, receives consent changes from then on.
        PrivacyApiClient.executorHolder.getPrivacyStore(context).addAccountConsentListener(this)
    }

    override fun onConsentRecordChanged(record: ConsentRecord) {
        when (this.mode){
            0 ->{
                // Before ComScore has started there are no labels to update. A change retries the
                // start only when both the feature flag and the SDK are ready, and otherwise logs
                // why it skipped.
                if (!AnalyticsManager.comScoreInitialized) {
                    if (AnalyticsManager.comScoreEnabled && AnalyticsManager.initialized) {
                        if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                            Log.d("Analytics.ComScore",
                                "notifyComScore: ComScore not initialized, triggering enableComscore")
                        }
                        if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                            Log.d("Analytics.ComScore","enableComscore called")
                        }
                        AnalyticsExecutor.getInstance().execute { AnalyticsManager.initComScore() }
                    } else {
                        val message = "notifyComScore: ComScore not initialized, skip (featureDisabled=" + !AnalyticsManager.comScoreEnabled + ", oaInitialized=" + AnalyticsManager.initialized + ")"
                        if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                            Log.d("Analytics.ComScore", message)
                        }
                    }
                    return
                }
                val configuration = Analytics.getConfiguration()
                val clientConfig = configuration.getPublisherConfiguration("YOUR_COMSCORE_PUBLISHER_ID")
                // With no configuration for this publisher id there is nothing to label, so the
                // change is dropped after a debug log.
                if (clientConfig == null) {
                    if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                        Log.d("Analytics.ComScore","notifyComScore: publisher configuration null, cannot update consent")
                    }
                    return
                }
                val cs_ucfr = consentSignal()
                val cs_ucfrMap: MutableMap<String, String> = HashMap<String, String>()
                cs_ucfrMap["cs_ucfr"] = cs_ucfr
                // The raw signal and the labels MultiRoleHelper derives from it are both added as
                // persistent labels before ComScore is given a hidden event notification.
                clientConfig.addPersistentLabels(cs_ucfrMap)
                val paLabels =
                    MultiRoleHelper.buildConsentLabels(cs_ucfr)
                clientConfig.addPersistentLabels(paLabels)
                val message = "notifyComScore: consent updated, notifying ComScore (consentSignal=" + cs_ucfr + ")"
                if (com.google.internal.firebase.inappmessaging.v1.sdkserving.q.b_4 <= 3) {
                    Log.d("Analytics.ComScore", message)
                }
                Analytics.notifyHiddenEvent()
            }
            else ->{
                (this.target as Module).sendEvent(
                    "onConsentChange",
                    emptyMap()
                )
            }

        }

    }

    /**
     * Returns "0" unless sellPersonalInformation is "optedIn"; outside GDPR jurisdiction that
     * alone gives "1". Inside it, the purpose characters at indexes 0 and 4 and the vendor
     * character at index 76 must all be "1". For example, purposes "11011" with a "1" at vendor
     * index 76 give "1", while "11010" gives "0" because index 4 is 0.
     */
    fun consentSignal(): String {
        val context: Context = this.target as Context
        val consentMap: Map<String, String> =
            PrivacyApiClient.executorHolder.getPrivacyStore(context).getCurrentConsentRecord().consentRecordMap
        // An empty map, a missing key or any value other than optedIn, compared ignoring case,
        // gives "0" before jurisdiction is checked.
        if (consentMap.isEmpty() || !consentMap.containsKey("sellPersonalInformation") || !consentMap["sellPersonalInformation"].equals(
                "optedIn",
                true
            )
        ) {
            return "0"
        }
        if (!PrivacyApiClient.executorHolder.getPrivacyStore(context).getCurrentConsentRecord().isGdprJurisdiction) {
            return "1"
        }
        // IAB purposes 1 and 5 and vendor 77 must all be granted.
        if (!consentMap.containsKey("iabParsedPurposeConsents") || !consentMap.containsKey("iabParsedVendorConsents") || consentMap["iabParsedPurposeConsents"]!!.length < 5 || consentMap["iabParsedVendorConsents"]!!.length < 77) {
            // A purpose string shorter than 5, such as "1111", or a vendor string shorter than 77
            // gives "0" before any index is read.
            return "0"
        }
        val purpConsent =
            Character.getNumericValue(consentMap["iabParsedPurposeConsents"]!![0])
        // getNumericValue gives -1 for non-digits and 2 or more for other digits and letters, so
        // only '0' and '1' pass.
        if (purpConsent < 0 || purpConsent >= 2) {
            return "0"
        }
        val purpConsent4 =
            Character.getNumericValue(consentMap["iabParsedPurposeConsents"]!![4])
        if (purpConsent4 < 0 || purpConsent4 >= 2) {
            return "0"
        }
        val vendorConsent76 =
            Character.getNumericValue(consentMap["iabParsedVendorConsents"]!![76])
        // A bitwise and of three values that are each 0 or 1 is 1 only when all three are 1.
        if (vendorConsent76 < 0 || vendorConsent76 >= 2 || (purpConsent4 and purpConsent and vendorConsent76) == 0) {
            return "0"
        }
        return "1"
    }
}
