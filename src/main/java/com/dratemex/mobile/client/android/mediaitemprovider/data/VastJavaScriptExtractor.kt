/*
 * Turns the verifications that WrapperVerificationCollector gathers from a VastAd into VastInfo
 * records of script URL, vendor key and parameters. It passes them to the receiver through
 * setVastInfosIfAbsent. With no verifications it logs the creative and item ids and leaves the
 * receiver untouched.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastAd
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.Verification
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.WrapperVerificationCollector

internal class VastJavaScriptExtractor(
    private val vastResponse: VastAd,
    private val liveInStreamBreakItem: AdVerificationReceiver
) {
    fun extractVerifications() {
        val transmitterObj = WrapperVerificationCollector(vastResponse)
        val count = transmitterObj.getCount()

        if (count <= 0) {
            SponsoredMomentsLogger.logMessage(TAG, "No Verifications found, " +
                "Ignoring creative id = ${vastResponse.creativeId} " +
                    "in EventMessage.id = ${liveInStreamBreakItem.itemId}")

            return
        }

        val vastInfos = ArrayList<VastInfo>(count)

        // For each vendor index, the inner loop walks the whole parsed list and adds a record at
        // every entry where both carried values are non-empty. With 2 vendors and 3 complete
        // entries, 6 records are added.
        for (i in 0 until count) {
            val vendorKey = transmitterObj.getVendor(i)
            var jsUrl = ""
            var verificationParams = ""
            for (vendorVerificationObj in transmitterObj.getParsedAdVerifications() as List<Verification>) {
                val jsUrlTmp = vendorVerificationObj.javaScriptResource

                // A null field keeps the value from an earlier entry in the same vendor pass
                // instead of clearing it.
                jsUrlTmp?.let {
                    jsUrl = it
                }

                val verificationParamsTmp = vendorVerificationObj.verificationParameters

                verificationParamsTmp?.let {
                    verificationParams = it
                }

                if (jsUrl.isNotEmpty() && verificationParams.isNotEmpty()) {
                    val vastInfo = VastInfo(jsUrl, vendorKey, verificationParams)
                    vastInfos.add(vastInfo)
                }
            }
        }

        liveInStreamBreakItem.setVastInfosIfAbsent(vastInfos)
    }

    companion object {
        @JvmStatic private val TAG = VastVerificationListExtractor::class.java.name
    }
}
