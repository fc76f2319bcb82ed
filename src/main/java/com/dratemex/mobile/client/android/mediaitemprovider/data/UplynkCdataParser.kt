/*
 * Parses a JSON CDATA payload into a VastAd with Gson and copies its creative and ad ids onto the
 * receiver. It then picks an extractor by comparing the scheme id with two configured schemes:
 * uplynkOmsdkAdScheme routes to VastJavaScriptExtractor and uplynkPreplayAdScheme routes to
 * VastVerificationListExtractor. Either extractor hands its VastInfo list to the same receiver.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastAd

class UplynkCdataParser(
    private val jsonCdataPayload: String,
    private val uplynkSchemeIdUri: String,
    private val uplynkOmsdkAdScheme: String,
    private val uplynkPreplayAdScheme: String,
    private val liveInStreamBreakItem: AdVerificationReceiver
) : AdVerificationParser {
    override fun process() {
        //converting string to model class
        val vastResponse = com.google.gson.Gson().fromJson(jsonCdataPayload, VastAd::class.java)
        liveInStreamBreakItem.setOmCreativeId(vastResponse.creativeId)
        liveInStreamBreakItem.setOmAdId(vastResponse.adId)

        if (uplynkOmsdkAdScheme == uplynkSchemeIdUri) {
            val javaScriptExtractor = VastJavaScriptExtractor(
                vastResponse,
                liveInStreamBreakItem
            )
            javaScriptExtractor.extractVerifications()
        } else if (uplynkPreplayAdScheme == uplynkSchemeIdUri) {
            val verificationExtractor = VastVerificationListExtractor(
                vastResponse,
                liveInStreamBreakItem
            )
            verificationExtractor.extractVerifications()
        }
    }

    companion object {
        private val TAG = UplynkCdataParser::class.java.name
    }
}
