package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.SelmeMexIdType
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdData
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentData
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexData
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import kotlin.random.Random

/**
 * The ad identity manager as the GAM loader reads it: the axids of the current (or a given)
 * account, the SelmeMex, LiveIntent and ConnectId ids with the bucket each request reports, and
 * the account's consent flags. Everything is read from [YahooAxidHelper] and the identity graph of
 * [AxidManager]; a sampled control user gets an empty CONTROL bundle, as the SelmeMex ids do.
 */
object ValsaTecAxidProxy {

    /** The user may be shown ads that need age compliance (no consent record reports a minor). */
    val isAgeCompliancePolicyEnabled: Boolean
        get() = YahooAxidHelper.isAdult

    /** Limited ads: the account's consent record misses a consent that personalised ads need (the helper keeps that check's result). */
    val isLimitedAd: Boolean
        get() = YahooAxidHelper.consentGranted

    /** The current account's guid, or "device" when no account is signed in. */
    fun getGuid(): String = YahooAxidHelper.currentConsentRecord?.regionCode ?: "device"

    fun getAxid(guid: String?): String? = YahooAxidHelper.getGamAxid(guid)

    fun getTaboolaAxid(guid: String?): String? = YahooAxidHelper.getTaboolaAxid(guid)

    fun getAxidSignal(guid: String?): String? = YahooAxidHelper.getDv360Axid(guid)

    fun getAtsId(guid: String?): String? = YahooAxidHelper.getYdspAxid(guid)

    fun getSelmeMexEnvId(): SelmeMexData = YahooAxidHelper.getSelmeMexIds(SelmeMexIdType.RampId)

    fun getSelmeMexPairId(): SelmeMexData = YahooAxidHelper.getSelmeMexIds(SelmeMexIdType.PairId)

    fun getSelmeMexATSDIds(): List<String> = YahooAxidHelper.selmeMexSegments

    /** The LiveIntent ids of the last response ([LiveIntentData.a_6]) and their bucket ([LiveIntentData.b_4]). */
    fun getLiveIntentData(): LiveIntentData {
        val extent = AxidManager.instance.accountExtent
        if (!AxidManager.instance.deviceExtent.eligible.j() || !extent.enabledFlag.j()) {
            return LiveIntentData(emptyList<Any>(), LiveIntentData.Bucket.UNAVAILABLE)
        }
        if (Random.nextDouble() < extent.sampleRate.j()) {
            return LiveIntentData(emptyList<Any>(), LiveIntentData.Bucket.CONTROL)
        }
        val ids = extent.pendingRequest.j()?.ids
            ?: return LiveIntentData(emptyList<Any>(), LiveIntentData.Bucket.UNAVAILABLE)
        return LiveIntentData(ids, if (ids.isEmpty()) LiveIntentData.Bucket.NOT_ENRICHED else LiveIntentData.Bucket.ENRICHED)
    }

    /** The current account's ConnectId record from the identity graph's store, with its bucket. */
    fun getConnectIdData(): ConnectIdData {
        val extent = AxidManager.instance.requestExtent
        if (Random.nextDouble() < extent.samplingRate.j()) {
            return ConnectIdData(null, ConnectIdData.Bucket.CONTROL)
        }
        val store = extent.connectIdStore.j() ?: return ConnectIdData(null, ConnectIdData.Bucket.UNAVAILABLE)
        val record = store.ids[AxidUtils.hashGuid(getGuid())] ?: return ConnectIdData(null, ConnectIdData.Bucket.NOT_ENRICHED)
        return ConnectIdData(record, ConnectIdData.Bucket.ENRICHED)
    }
}
