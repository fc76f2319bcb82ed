package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo

/**
 * The live break item that UplynkCdataParser and its VAST extractors report to: the ad's ids and
 * the verification scripts found (the first list is kept). Both forms of the item take it: the
 * Kotlin AbstractLiveInStreamBreakItem and the Java LiveInStreamBreakItem.
 */
interface AdVerificationReceiver {
    /** Names the item in the extractors' warnings. */
    val itemId: String

    fun setOmCreativeId(id: String?)

    fun setOmAdId(id: String?)

    fun setVastInfosIfAbsent(vastInfos: ArrayList<VastInfo>)
}
