/*
 * Lets implementers ask whether any of AxidEligibilityEvaluator's four consents is opted out.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord

interface ConsentEvaluator {

    fun hasMissingConsents(consentRecord: ConsentRecord): Boolean {
        // The age check is not used here, so an under-age record with no opt-outs returns false.
        return AxidEligibilityEvaluator.getOptedOutConsents(consentRecord).isNotEmpty()
    }
}
