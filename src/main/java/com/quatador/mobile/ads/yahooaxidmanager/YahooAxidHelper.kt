package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import android.util.Log
import androidx.compose.ui.graphics.colorspace.r
import androidx.media3.exoplayer.video.AxidCache
import bravelio.t
import com.google.android.gms.measurement.internal.z
import com.quatador.mobile.ads.sponsoredmoments.YahooAxidManagerInitializer
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal.AdRequestUtilsType
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.SelmeMexIdType
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.YahooAxidRequestMode
import com.quatador.mobile.ads.yahooaxidmanager.config.AxidRequestConfig
import com.quatador.mobile.ads.yahooaxidmanager.model.AxidEntry
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexData.Bucket
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet.ResponseType
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexData
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexId
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.ConsentRecord
import com.evnolin.mobile.acookieprovider.ACookieData
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlin.random.Random

/**
 * Helper for Axid caching, consent state and SelmeMex data access.
 */
object YahooAxidHelper {

    /**
     * TAG: Logging identifier.
     */
    val tag = this.javaClass.simpleName

    /**
     * sharedLock: Passed to [ConsentEvaluator] when the consent record is evaluated.
     */
    val sharedLock = AxidEligibilityEvaluator()

    /**
     * pendingConfigs: Configs registered through initialize().
     */
    val pendingConfigs = Collections.synchronizedList(ArrayList<AxidRequestConfig>())

    var cookieProvider: ACookieData? = null

    /**
     * isAdult: False only when the consent record reports an age under 18.
     */
    var isAdult: Boolean = true

    var consentGranted = false

    /**
     * doNotSell: Taken from [ConsentRecord.isGdprJurisdiction].
     */
    var doNotSell = false

    val guidCache: HashMap<String, Any> = HashMap()

    val initialized = AtomicBoolean(false)

    /**
     * selmeMexSegments
     *
     * SelmeMex segment IDs of the valid cached response. Returns an empty list if the device is not
     * eligible or no valid response is cached.
     */
    val selmeMexSegments: List<String>
        get() {
            if (!AxidManager.instance.deviceExtent.eligible.j()) {
                return emptyList()
            }

            val selmeMexResponse = getValidSelmeMexResponse()
            return selmeMexResponse?.segments ?: emptyList()
        }

    /**
     * Returns the current user consent record
     */
    val currentConsentRecord: ConsentRecord?
        get() {
            val am = AxidManager.instance
            return if (am.privacy == null) {
                Log.d(
                    AxidManager.tag,
                    "Current Consent Record is null as PrivacyTrapsManager is not initialized yet"
                )
                null
            } else {
                (am.requirePrivacy().consentApi as ConsentApi).getCurrentConsentRecord()
            }
        }

    /**
     * getSelmeMexIds
     *
     * Builds the identifier bundle for the given SelmeMex ID type.
     *
     * Steps:
     *  1. UNAVAILABLE bundle if the device isn't eligible.
     *  2. Roll a dice against the configured control ratio of the type. If below threshold, return an
     *     empty CONTROL bundle.
     *  3. UNAVAILABLE bundle if no valid SelmeMex response with envelopes is cached.
     *  4. NOT_ENRICHED bundle if the response holds no IDs of the type, else ENRICHED with the IDs.
     */
    fun getSelmeMexIds(type: SelmeMexIdType): SelmeMexData {
        val helper = AxidManager.instance.deviceExtent

        if (!helper.eligible.j()) {
            return SelmeMexData(emptyList(), null, Bucket.UNAVAILABLE)
        }

        val controlRatio = when (type) {
            SelmeMexIdType.RampId -> helper.samplingRate.j().toDouble()
            SelmeMexIdType.PairId -> helper.fallbackSamplingRate.j().toDouble()
        }
        // A ratio of 0.0 never puts the user in control and 1.0 always does, since nextDouble() is
        // in [0, 1).
        val inControlGroup = Random.nextDouble() < controlRatio

        // User is in control, so we send a net zero signal
        if (inControlGroup) {
            return SelmeMexData(emptyList(), null, Bucket.CONTROL)
        }

        val lr = getValidSelmeMexResponse()
        val selmeMexEnvelopes = lr?.envelopes

        if (lr == null || selmeMexEnvelopes == null) {
            return SelmeMexData(emptyList(), null, Bucket.UNAVAILABLE)
        }

        val rawIds: List<SelmeMexId>
        val envelopesLastUpdated: String?
        val source: String
        val atype: Int
        when (type) {
            SelmeMexIdType.RampId -> {
                rawIds = lr.rampIds
                envelopesLastUpdated = selmeMexEnvelopes.selmeMexEnvelope
                source = "selmemex.com"
                atype = 3
            }
            SelmeMexIdType.PairId -> {
                rawIds = lr.pairIds
                envelopesLastUpdated = selmeMexEnvelopes.selmeMexPairId
                source = "google.com"
                atype = 571187
            }
        }

        // An empty ID list still reports the envelope, so NOT_ENRICHED can be told apart
        // from UNAVAILABLE.
        if (rawIds.isEmpty()) {
            return SelmeMexData(emptyList(), envelopesLastUpdated, Bucket.NOT_ENRICHED)
        }

        // Every ID of the type shares the same atype and source, for example RampId gives atype 3
        // with source "selmemex.com".
        val ids = rawIds.map { SelmeMexId(it.id, source, atype) }
        return SelmeMexData(ids, envelopesLastUpdated, Bucket.ENRICHED)
    }

    val rampIds: SelmeMexData
        get() = getSelmeMexIds(SelmeMexIdType.RampId)
    val emailSHA256Ids: SelmeMexData
        get() = getSelmeMexIds(SelmeMexIdType.PairId)

    /**
     * Registers the config, runs the first-time setup (advertising ID, consent listener, ACookie) when
     * needed and fetches the ACookie for every GUID of the config.
     *
     * @param context Application / Activity context
     * @param yahooAxidConfig Configuration holding the GUIDs and listeners
     */
    fun initialize(
        context: Context,
        yahooAxidConfig: AxidRequestConfig
    ) {
        val am = AxidManager.instance
        val isFirstInitialization = Ref.BooleanRef()
        val initializeBlock = AxidManagerSetup(am, isFirstInitialization, context)

        // The setup block runs under the manager's lock so that only one caller can see it as the
        // first initialization.
        synchronized(am) {
            initializeBlock.invoke()
        }

        // The config is registered before the graph update so that the update can already find it
        // in the list.
        pendingConfigs.add(yahooAxidConfig)

        // A graph failure is only logged, so the remaining setup and cookie fetches still run.
        try {
            // The config reaches the account extent's config moment (the shrunk
            // inappmessaging.internal.t kind 15).
            am.graph.a("initialize") { am.globalExtent.configSource.c(yahooAxidConfig) }
        } catch (e: Exception) {
            Log.e(AxidManager.tag, "Initialize graph updates failed", e)
        }

        // The advertising ID, consent listener and ACookie fetch are set up once per process, on
        // the first initialization only.
        if (isFirstInitialization.element) {
            val aaidFetchCallback = AaidFetchCallback(am)
            am.getAdvertisingIdInfo(context, aaidFetchCallback)

            val privacyCallbackAdapter = PrivacyCallbackAdapter(am)
            (am.requirePrivacy().consentApi as ConsentApi).addAccountConsentListener(privacyCallbackAdapter)

            // The consent state is read here once, because the listener only reports later
            // changes.
            updateConsentRecord()

            AxidManager.instance.cookieProvider?.getCookieAsync(ACookieListener)
        }

        val currentUserConsentRecord = currentConsentRecord
        val currentAccountId = currentUserConsentRecord?.regionCode

        r.v("initialize(): Current Account GUID: ", currentAccountId, AxidManager.tag)

        if (currentAccountId != null) {
            // With a known account and no GUIDs, the account placeholder key is added so the
            // current account is still fetched.
            if (yahooAxidConfig.guidList.isEmpty()) {
                yahooAxidConfig.guidList.add(AxidManager.accountGuidKey)
            }
        }

        val guidIter = yahooAxidConfig.guidList.iterator()

        while (guidIter.hasNext()) {
            var guid = guidIter.next()

            // The placeholder key is swapped for the consent record's regionCode, so the cookie is
            // fetched for that value instead.
            if (guid == AxidManager.accountGuidKey && currentAccountId != null) {
                guid = currentAccountId
            }
            AxidManager.instance.cookieProvider?.fetchCookie(
                guid,
                GuidCookieCallback(guid, yahooAxidConfig)
            )
        }
    }

    /**
     * Records the SM SDK's provider config on the axid proxy (GAMUtils pushes it on each remote
     * config update): the account (site) id, the ad sources, the SDK versions and the id flags.
     */
    fun updateSponsoredMomentsProviderConfig(
        axidProxy: z,
        accountId: String?,
        adSourceNames: List<String>,
        sdks: Map<String, String?>,
        smId: Boolean,
        xId: Boolean,
        alwaysAllowAds: Boolean,
        isAdUnitSupportEnabled: Boolean
    ) {
        axidProxy.providerConfig = mapOf(
            "accountId" to accountId,
            "adSourceNames" to adSourceNames,
            "sdks" to sdks,
            "smId" to smId,
            "xId" to xId,
            "alwaysAllowAds" to alwaysAllowAds,
            "isAdUnitSupportEnabled" to isAdUnitSupportEnabled
        )
    }

    fun updateConsentRecord() {
        val am = AxidManager.instance
        val consentRecord = (am.requirePrivacy().consentApi as ConsentApi).getCurrentConsentRecord()

        r.v("Updating currentConsentRecord for GUID: ", consentRecord.regionCode, tag)

        // consentGranted holds the result of hasMissingConsents as it is, without negation.
        consentGranted = sharedLock.hasMissingConsents(consentRecord)
        doNotSell = consentRecord.isGdprJurisdiction
        val age = (consentRecord.consentRecordMap["userAge"] as String?)?.toIntOrNull()
        // A missing or non-numeric age counts as adult, and only a parsed age under 18 clears
        // isAdult.
        isAdult = !(age != null && age < 18)

        try {
            val eligibleHolder = am.globalExtent.privacySource
            t.g(eligibleHolder, consentRecord)
        } catch (e: Exception) {
            Log.e(tag, "Failed to update currentUserConsentRecordChange", e)
        }
    }

    fun getAxidCache(): AxidCache? {
        val am = AxidManager.instance
        return am.videoLayer
    }

    fun getTaboolaAxid(guid: String?): String? {
        val axidCache = getAxidCache() ?: return null
        // A null GUID falls back to the consent record's regionCode, and to an empty string when
        // no record is available.
        val guidToUse = guid ?: currentConsentRecord?.regionCode.orEmpty()

        return axidCache.getAxidForMode(guidToUse, YahooAxidRequestMode.TABOOLA)
    }

    fun getDv360Axid(guid: String?): String? {
        val axidCache = getAxidCache() ?: return null
        val guidToUse = guid ?: currentConsentRecord?.regionCode.orEmpty()

        return axidCache.getAxidForMode(guidToUse, YahooAxidRequestMode.DV360)
    }

    fun getYdspAxid(guid: String?): String? {
        val axidCache = getAxidCache() ?: return null
        val guidToUse = guid ?: currentConsentRecord?.regionCode.orEmpty()
        return axidCache.getAxidForMode(guidToUse, YahooAxidRequestMode.YDSP)
    }

    fun getGamAxid(guid: String?): String? {
        val axidCache = getAxidCache() ?: return null
        val guidToUse = guid ?: currentConsentRecord?.regionCode.orEmpty()
        return axidCache.getAxidForMode(guidToUse, YahooAxidRequestMode.GAM)
    }

    fun updateAxids(
        guid: String,
        axidGam: String?,
        axidTb: String?,
        axidDv360: String?,
        axidYdsp: String?,
        yahooAxidConfig: AxidRequestConfig
    ) {
        // A LinkedHashMap keeps the writes and their log lines in the order GAM, Taboola, DV360,
        // YDSP.
        val axidMap: MutableMap<YahooAxidRequestMode, String> = LinkedHashMap()

        if (axidGam != null) {
            axidMap[YahooAxidRequestMode.GAM] = axidGam
        }
        if (axidTb != null) {
            axidMap[YahooAxidRequestMode.TABOOLA] = axidTb
        }
        if (axidDv360 != null) {
            axidMap[YahooAxidRequestMode.DV360] = axidDv360
        }
        if (axidYdsp != null) {
            axidMap[YahooAxidRequestMode.YDSP] = axidYdsp
        }

        if (axidMap.isNotEmpty()) {
            val axidCache = getAxidCache()
            if (axidCache != null) {
                // One lock object per GUID
                @Suppress("UNCHECKED_CAST")
                val locks = axidCache.scrollListener as ConcurrentHashMap<String, Any>
                // getOrPut on the concurrent map yields one lock object per GUID, so updates for
                // different GUIDs do not block each other.
                val lock = locks.getOrPut(guid) { Any() }

                synchronized(lock) {
                    val guidAxids = axidCache.loadAxidMap(guid)
                    // All entries written in one call share a single expiry time and consent hash.
                    val expiresAt = System.currentTimeMillis() + axidCache.timestampMillis
                    val consentApi = (axidCache.consentStore as com.google.android.exoplayer2.audio.PrivacyApi).consentApi as ConsentApi
                    val consentHash = AxidUtils.hashConsentRecord(consentApi.getCachedConsentRecord(guid))

                    for ((mode, axid) in axidMap) {
                        val entry = AxidEntry()
                        entry.axid = axid
                        entry.expiresAt = expiresAt
                        entry.consentHash = consentHash
                        when (mode) {
                            YahooAxidRequestMode.GAM -> {
                                Log.d(tag, "Update GAM Axid for GUID $guid, axid: $axid")
                                guidAxids.gam = entry
                            }
                            YahooAxidRequestMode.TABOOLA -> {
                                Log.d(tag, "Update Taboola Axid for GUID $guid, axid: $axid")
                                guidAxids.taboola = entry
                            }
                            YahooAxidRequestMode.DV360 -> {
                                Log.d(tag, "Update DV360 Axid for GUID $guid, axid: $axid")
                                guidAxids.dv360 = entry
                            }
                            YahooAxidRequestMode.YDSP -> {
                                Log.d(tag, "Update YDSP Axid for GUID $guid, axid: $axid")
                                guidAxids.ydsp = entry
                            }
                            else -> {}
                        }
                    }
                    // The entry is written back while the lock is still held, so a concurrent
                    // update for the same GUID cannot be lost.
                    axidCache.saveAxidMap(guid, guidAxids)
                }
            }
        }

        // The config is notified for a GUID it lists, or for the current account's GUID when it
        // lists the account placeholder.
        val isModifiedTypeEligible = yahooAxidConfig.guidList.contains(guid) ||
                (guid == currentConsentRecord?.regionCode && yahooAxidConfig.guidList.contains(AxidManager.accountGuidKey))

        if (axidGam != null && isModifiedTypeEligible) {
            val cachedGamAxid = yahooAxidConfig.gamCache.get(guid)
            val hasCachedBefore = cachedGamAxid == true

            // Each listener is called at most once per GUID and config; later updates still go to
            // the cache but send no further callbacks.
            if (!hasCachedBefore) {
                yahooAxidConfig.gamCache[guid] = true

                yahooAxidConfig.measurementSourceA?.onSuccess(guid, axidGam)
            }
        }

        if (axidTb != null && isModifiedTypeEligible) {
            val cachedTabAxid = yahooAxidConfig.taboolaCache.get(guid)
            val hasCachedBefore = cachedTabAxid == true

            if (!hasCachedBefore) {
                yahooAxidConfig.taboolaCache[guid] = true

                yahooAxidConfig.measurementSourceB?.onSuccess(guid, axidTb)
            }
        }

        if (axidDv360 != null && isModifiedTypeEligible) {
            val cachedDv360Axid = yahooAxidConfig.dv360Cache.get(guid)
            val hasCached = cachedDv360Axid == true

            if (!hasCached) {
                yahooAxidConfig.dv360Cache[guid] = true

                yahooAxidConfig.measurementSourceC?.onSuccess(guid, axidDv360)
            }
        }

        if (axidYdsp != null && isModifiedTypeEligible) {
            val cachedYdspAxid = yahooAxidConfig.ydspCache.get(guid)
            val hasCached = cachedYdspAxid == true

            if (!hasCached) {
                yahooAxidConfig.ydspCache[guid] = true

                yahooAxidConfig.measurementSourceD?.onSuccess(guid, axidYdsp)
            }
        }

        // The legacy client (the ads SDK's initializer) hears each GAM and Taboola answer, so that
        // the ad requests waiting for the axid go on (its failures are told by the repository).
        val legacyClient = yahooAxidConfig.axidClient?.a_6 as? YahooAxidManagerInitializer
        if (legacyClient != null) {
            val properties = hashMapOf<String, Any?>("consentUserGuid" to guid)
            if (axidGam != null) legacyClient.onAxidResponse(axidGam, AdRequestUtilsType.GAM_AD_REQUEST, properties)
            if (axidTb != null) legacyClient.onAxidResponse(axidTb, AdRequestUtilsType.TABOOLA_AD_REQUEST, properties)
        }
    }

    fun getValidSelmeMexResponse(): SelmeMexIdSet? {
        return try {
            val am = AxidManager.instance
            val selmeMexHelper = am.deviceExtent.selectedEntry.j()
            val latestExpiryInterval = am.deviceExtent.expiryInterval.j()

            if (selmeMexHelper != null) {
                val latestSelmeMexData = selmeMexHelper.userDataSignal.j()
                val currentUserConsentRecord = selmeMexHelper.axidCookie.j()

                // Cached data counts only if it was made under the current consent hash and the
                // stored IAB TCF string, has not outlived the current expiry interval, and the
                // response type is SUCCESS; any change makes it invalid.
                if (latestSelmeMexData != null
                    && latestSelmeMexData.consentRecordHash == AxidUtils.hashConsentRecord(currentUserConsentRecord)
                    && latestExpiryInterval != null
                    && latestSelmeMexData.issuedAt + latestExpiryInterval > System.currentTimeMillis()
                    && latestSelmeMexData.tcf == am.getPreferences()
                        ?.getString("IABTCF_TCString", null)
                    && latestSelmeMexData.responseType == ResponseType.SUCCESS
                ) {
                    latestSelmeMexData
                } else {
                    null
                }
            } else null
        } catch (exception: Exception) {
            // Any read failure is treated as having no valid response.
            Log.e(tag, "Failed to get SelmeMex data", exception)
            null
        }
    }
}

/**
 * Asks for the axids of each network that [config] enables, for a guid and its A3 cookie, under the
 * guid's consent record (the repository fails an ineligible request at once and falls back to the
 * cache when UPS fails), and hands the answers to [YahooAxidHelper.updateAxids].
 */
suspend fun checkAndGenerateAxidIfAvailable(guid: String, aCookie: String, config: AxidRequestConfig) {
    val am = AxidManager.instance
    val repository = am.adBreakState ?: return
    val consentRecord = (am.requirePrivacy().consentApi as ConsentApi).getCachedConsentRecord(guid)
    val consentCheck = AxidEligibilityEvaluator.evaluate(consentRecord)
    suspend fun axid(enabled: Boolean, mode: YahooAxidRequestMode): String? =
        if (enabled) repository.requestAxid(guid, aCookie, mode, config, consentCheck).getOrNull() else null
    YahooAxidHelper.updateAxids(
        guid,
        axid(config.gamEnabled, YahooAxidRequestMode.GAM),
        axid(config.taboolaEnabled, YahooAxidRequestMode.TABOOLA),
        axid(config.dv360Enabled, YahooAxidRequestMode.DV360),
        axid(config.ydspEnabled, YahooAxidRequestMode.YDSP),
        config
    )
}
