/*
 * Parses a JSON CDATA payload into an InlineAd with Gson and sets the break item's creative and ad
 * ids from it. It then runs VastVerificationExtractor, which writes the extracted VastInfo list
 * back to that same item.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.InlineAd

class VastCdataParser(
    private val jsonCdataPayload: String,
    private val liveInStreamBreakItem: AbstractLiveInStreamBreakItem
) : AdVerificationParser {

    override fun process() {
        //converting string to model class
        val vastResponse = com.google.gson.Gson().fromJson(jsonCdataPayload, InlineAd::class.java)

        // The ids are set first, so they stay even if extraction finds nothing and returns early.
        liveInStreamBreakItem.setOmCreativeId(vastResponse.creativeId)
        liveInStreamBreakItem.setOmAdId(vastResponse.adId)

        val vastVerificationExtractor = VastVerificationExtractor(vastResponse, liveInStreamBreakItem)
        vastVerificationExtractor.extractVerifications()
    }

    companion object {
        private val TAG = VastCdataParser::class.java.name
    }
}
