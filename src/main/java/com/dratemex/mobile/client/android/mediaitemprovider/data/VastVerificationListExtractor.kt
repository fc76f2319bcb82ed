package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.text.TextUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.ExtensionVerificationCollector
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastAd

internal class VastVerificationListExtractor(
    private val vastResponse: VastAd,
    private val liveInStreamBreakItem: AdVerificationReceiver
) {
    /**
     * Unlike the other extractors, this adds one VastInfo per vendor even when its URL or
     * parameters are empty or null.
     */
    fun extractVerifications() {
        val transmitterObj = ExtensionVerificationCollector(vastResponse)
        val count = transmitterObj.getCount()

        if (count <= 0) {
            SponsoredMomentsLogger.logMessage(TAG, "No Verifications found, " +
                "Ignoring creative id = ${vastResponse.creativeId} " +
                    "in EventMessage.id = ${liveInStreamBreakItem.itemId}")

            return
        }

        val vastInfos = ArrayList<VastInfo>(count)

        for (i in 0 until count) {
            var vendorKey = ""
            val verifications = transmitterObj.getVerifications(i)
            var jsUrl: String? = ""
            var verificationParams: String? = ""

            verifications?.run {
                // The loop body reads only indices 0 and 1, never idx, so it runs the same work
                // once per element. A missing second element reads as null.
                for(idx in verifications.indices) {
                    //Vendors can sometimes be in the order of 0,1 or 1,0
                    jsUrl = if (TextUtils.isEmpty(verifications[0].javaScriptResource)) {
                        // If index 0 has no script, index 1 is used, even if that is also empty or
                        // null, or missing.
                        verifications.getOrNull(1)?.javaScriptResource
                    } else {
                        verifications[0].javaScriptResource
                    }

                    vendorKey = transmitterObj.getVendor(i) ?: ""

                    //Verification params can sometimes be in the order of 0,1 or 1,0
                    verificationParams = if (TextUtils.isEmpty(verifications[0].verificationParameters)) {
                        // The parameters are picked on their own, so they can come from a
                        // different element than the URL.
                        verifications.getOrNull(1)?.verificationParameters
                    } else {
                        verifications[0].verificationParameters
                    }
                }
            }

            // A vendor whose verification list is null still gets an entry with an empty key, URL
            // and parameters.
            val vastInfo = VastInfo(jsUrl, vendorKey, verificationParams)
            vastInfos.add(vastInfo)
        }

        liveInStreamBreakItem.setVastInfosIfAbsent(vastInfos)
    }

    companion object {
        @JvmStatic private val TAG = VastVerificationListExtractor::class.java.name
    }
}
