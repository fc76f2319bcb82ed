/*
 * Reads verifications from an InlineAd through InlineVerificationTransmitter and builds one
 * VastInfo for each vendor index whose entry supplies both a script URL and parameters. It passes
 * the list to the break item through setVastInfosIfAbsent. With no verifications it logs and
 * returns, leaving the item untouched.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.InlineAd
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.InlineVerificationTransmitter

internal class VastVerificationExtractor(
    private val vastResponse: InlineAd,
    private val liveInStreamBreakItem: AbstractLiveInStreamBreakItem
) {

    fun extractVerifications() {
        val transmitterObj = InlineVerificationTransmitter(vastResponse)
        val count = transmitterObj.getCount()

        if (count <= 0) {
            SponsoredMomentsLogger.log(TAG, "No Verifications found, " +
                "Ignoring creative id = ${vastResponse.creativeId} in EventMessage.id = " +
                    liveInStreamBreakItem.itemId
            )

            return
        }

        val vastInfos = ArrayList<VastInfo>(count)

        for (i in 0 until count) {
            val vendorKey = transmitterObj.getVendor(i)
            var jsUrl = ""
            var verificationParams = ""

            // Vendor i is paired with entry i alone; the two lists are index-aligned.
            transmitterObj.getParsedAdVerifications()[i].let { vendorVerificationObj ->
                val verification = vendorVerificationObj.verification

                // A null verification leaves both values empty, so that vendor index adds nothing.
                verification?.run {
                    // Only the first JavaScriptResource is read, and a null content becomes an
                    // empty string.
                    if (javaScriptResource.isNotEmpty()) {
                        jsUrl = javaScriptResource[0].content ?: ""
                    }

                    verificationParams = verificationParameters ?: ""
                }

                // Example: with count 2, entry 0 gives a script and params while entry 1 lacks
                // params, so one VastInfo is added and the list stays shorter than its capacity.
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
