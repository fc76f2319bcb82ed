package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import com.quatador.mobile.ads.yahooaxidmanager.client.UPSRequestForAXID
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidListener
import com.quatador.mobile.ads.yahooaxidmanager.model.AxidModel
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.privacy.ConsentRecord
import com.quatador.mobile.privacy.ConsentApi
import android.util.Log
import com.evnolin.mobile.acookieprovider.ACookieData
import com.evnolin.mobile.acookieprovider.CookieLoadListener
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.io.IOException
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object YahooAxidManager {
    val TAG: String = YahooAxidManager::class.java.simpleName
    private const val US_PRIVACY_STRING_KEY = "IABUSPrivacy_String"
    private const val ACOOKIE_USER_AGE_KEY = "userAge"
    private const val GAM_MAPPING_KEY = "gam"
    private const val TABOOLA_MAPPING_KEY = "taboola"
    private const val CONSENT_RECORD_IAB = "iab"
    private const val CONSENT_RECORD_GPP = "gpp"
    private const val CONSENT_RECORD_GPP_SID = "gppSid"
    private const val CONSENT_RECORD_VALUE_OPTED_OUT = "optedOut"
    private const val CONSENT_RECORD_VALUE_OPTED_IN = "optedIn"
    private const val MINIMUM_GUCE_CONSENT_AGE = 18

    internal lateinit var context: WeakReference<Context>
    private lateinit var privacyTrapsManager: ConsentApi
    private var isInitialized = false
    /**
     * A3 Cookie
     */
    var currentA3Cookie: String? = null
        private set
    private var aCookieProvider: ACookieProvider? = null
    private var currentConsentRecord: ConsentRecord? = null
    internal var yahooAxidConfigList = ArrayList<YahooAxidConfig>()

    private val LIMITED_AD_CONSENT_KEYS_DEFAULT = listOf(
        "accountMatching",
        "crossDeviceMapping",
        "sellPersonalInformation",
    )

    var isGDPR = false
        private set

    // false when the consent record reports a user age under 18
    var isAgeCompliant = true
        private set

    var isLimitedAd = false
        private set

    var usPrivacyString = ""
        private set

    private val axidMapByACookie = HashMap<String, AxidModel>()
    internal val aCookieMapByGuid = HashMap<String, String>()

    /**
     *  Function used to check whether a user is allowed to generate axid based on
     *  user's consent status and age. Generation is blocked if any of the limited ad consents
     *  is opted out or if the user is under the age of 18.
     *  @param guid id of the current user
     */
    private fun canGenerateAxid(guid: String): Boolean {
        val consentRecord = privacyTrapsManager.getCachedConsentRecord(guid)
        val hasConsentOptedOut = hasConsentOptedOut(consentRecord, LIMITED_AD_CONSENT_KEYS_DEFAULT)
        // A missing or non-numeric age defaults to 100 so that only a stated age under 18 blocks
        // generation.
        var userAge = 100
        if (consentRecord.consentRecordMap[ACOOKIE_USER_AGE_KEY]?.toIntOrNull() != null) {
            userAge = consentRecord.consentRecordMap[ACOOKIE_USER_AGE_KEY]?.toIntOrNull()!!
        }
        val isUserAgeCompliant = userAge >= MINIMUM_GUCE_CONSENT_AGE

        return !hasConsentOptedOut && isUserAgeCompliant
    }

    private fun checkAndGenerateAxidIfAvailable(a3Cookie: String, guid: String, yahooAxidConfig: YahooAxidConfig) {
        if (canGenerateAxid(guid)) {
            // Requests run off the calling thread; GAM and Taboola are fetched one after the other
            // because each requestAxid suspends until its callback resumes it.
            CoroutineScope(Dispatchers.Default).launch {
                if (yahooAxidConfig.gamEnabled) {
                    TAG.logD("generating GAM AXID for $guid")
                    val gamAxid = requestAxid(
                        guid,
                        YahooAxidUtils.YahooAxidRequestMode.GAM,
                        yahooAxidConfig.gamListener!!
                    )
                    // Passing null for Taboola leaves its cached value unchanged while GAM is
                    // updated.
                    updateAxids(a3Cookie, guid, gamAxid, null, yahooAxidConfig)
                }
                if (yahooAxidConfig.taboolaEnabled) {
                    TAG.logD("generating Taboola AXID for $guid")
                    val taboolaAxid = requestAxid(
                        guid,
                        YahooAxidUtils.YahooAxidRequestMode.TABOOLA,
                        yahooAxidConfig.taboolaListener!!
                    )
                    updateAxids(a3Cookie, guid, null, taboolaAxid, yahooAxidConfig)
                }
            }
        } else {
            if (yahooAxidConfig.gamEnabled) {
                // Blocked users still get an empty axid cached and reported once, so listeners
                // hear a definite answer instead of waiting for a value that will never come.
                updateAxids(a3Cookie, guid, "", null, yahooAxidConfig)
            }
            if (yahooAxidConfig.taboolaEnabled) {
                updateAxids(a3Cookie, guid, null, "", yahooAxidConfig)
            }
        }
    }

    /**
     * Function used to check whether axid generation is allowed and whether a fresh axid request is needed
     * in case of refreshing a3Cookie and clearing axidHashMap
     * @param guid id of the current user
     */
    private fun checkAndUpdateAxidIfNeeded(guid: String, yahooAxidConfig: YahooAxidConfig) {
        val oldACookie = aCookieMapByGuid[guid]
        aCookieProvider?.fetchCookie(
            guid,
            AxidCookieUpdateListener(
                oldACookie,
                guid,
                yahooAxidConfig
            )
        )
    }

    // When Taboola is enabled its state decides, otherwise the GAM state does
    private fun checkIfAxidUpdateIsNeeded(
        newACookie: String,
        guid: String,
        yahooAxidConfig: YahooAxidConfig
    ): Boolean =
        if (yahooAxidConfig.taboolaEnabled) (aCookieMapByGuid[guid] != newACookie || yahooAxidConfig.taboolaFlags[guid] != true)
        else (yahooAxidConfig.gamEnabled && (aCookieMapByGuid[guid] != newACookie || yahooAxidConfig.gamFlags[guid] != true))

    /**
     * Helper function to get consent record of current user
     */
    private fun getAndUpdateConsentRecordForCurrentAccount() {
        val consentRecord = privacyTrapsManager.getCurrentConsentRecord()
        val guid = consentRecord.regionCode
        currentConsentRecord = consentRecord
        isLimitedAd = hasConsentOptedOut(consentRecord, LIMITED_AD_CONSENT_KEYS_DEFAULT)
        isGDPR = consentRecord.isGdprJurisdiction
        // A missing or unparsable age counts as compliant, matching the default used in
        // canGenerateAxid.
        isAgeCompliant = consentRecord.consentRecordMap[ACOOKIE_USER_AGE_KEY]?.toIntOrNull()?.let { it >= MINIMUM_GUCE_CONSENT_AGE }
                ?: true
    }

    /**
     * Function to check the user's consents against a list of consent keys
     * @param consentRecord current user's consent record
     * @param listOfConsents all consent elements that should be checked against
     * @return true if the record is missing or any of the listed consents is opted out, otherwise false
     */
    private fun hasConsentOptedOut(
        consentRecord: ConsentRecord?,
        listOfConsents: List<String>
    ): Boolean {
        if (consentRecord == null) {
            // No consent record: treat as opted out to prevent any accidental leak of identifiers
            return true
        }
        // Only an explicit optedOut value counts; a missing key is not treated as opt-out.
        return listOfConsents.any { consent -> consentRecord.consentRecordMap[consent] == CONSENT_RECORD_VALUE_OPTED_OUT }
    }

    class AxidCookieUpdateListener(
        private val oldACookie: String?,
        private val guid: String,
        private val yahooAxidConfig: YahooAxidConfig
    ) : CookieLoadListener {
        override fun onCookieLoaded(data: ACookieData) {
            val newA3Cookie = data.a3CookieHttpCookie.toString()
            // An unchanged cookie means the cached axids are still valid, so no UPS request is
            // made.
            if (newA3Cookie != oldACookie) {
                TAG.logD("new AXID cookie value found for guid: $guid")
                // The cached axids belong to the old cookie, so they are dropped before the guid
                // is pointed at the new one; lookups by guid never fall back to stale entries.
                axidMapByACookie.remove(oldACookie)
                aCookieMapByGuid[guid] = newA3Cookie
                checkAndGenerateAxidIfAvailable(newA3Cookie, guid, yahooAxidConfig)
            }
        }
    }

    class GuidCookieListener(
        private val guid: String,
        private val yahooAxidConfig: YahooAxidConfig
    ) : CookieLoadListener {
        override fun onCookieLoaded(data: ACookieData) {
            val a3Cookie = data.a3CookieHttpCookie.toString()
            TAG.logD("updating AXID cookie from callback for $guid")
            aCookieMapByGuid[guid] = a3Cookie
            checkAndGenerateAxidIfAvailable(a3Cookie, guid, yahooAxidConfig)
        }
    }

    class AccountCookieListener(private val yahooAxidConfig: YahooAxidConfig) : CookieLoadListener {
        override fun onCookieLoaded(data: ACookieData) {
            val a3Cookie = data.a3CookieHttpCookie.toString()
            TAG.logD("updating AXID cookie from callback for current user")
            currentA3Cookie = a3Cookie
            getCurrentConsentRecord()?.let {
                // A record without a guid stores the cookie under the empty key, the same key
                // passed to checkAndGenerateAxidIfAvailable below.
                aCookieMapByGuid[it.regionCode ?: ""] = a3Cookie
            }
            checkAndGenerateAxidIfAvailable(a3Cookie, getCurrentConsentRecord()?.regionCode ?: "", yahooAxidConfig)
        }
    }

    class UpsResponseListener(
        private val continuation: Continuation<String?>,
        private val yahooAxidListener: YahooAxidListener,
        private val guid: String
    ) : UPSRequestForAXID.ResultCallback {
        override fun onSuccess(response: UPSResponse?) {
            response?.let {
                // Null and empty axids both resolve to an empty string
                var axid = it.axid
                if (axid != null) {
                    // An empty axid is turned into null here so that both null and empty leave
                    // through the single `axid ?: ""` below; a null response never resumes the
                    // continuation, so the suspended requestAxid caller waits indefinitely.
                    if(axid.isEmpty()) axid = null
                }
                TAG.logD("Got axid from UPSRequest: $axid")
                continuation.resume(axid?:"")
            }
        }

        override fun onError(e: UPSError) {
            TAG.logE("Unable to get axid from UPS: $e")
            yahooAxidListener.onError(guid, e)
            // Resuming with null instead of "" tells updateAxids to leave the cached axid and the
            // delivered flag untouched, so a failed request never overwrites a good value or marks
            // the guid as served.
            continuation.resume(null)
        }
    }

    /**
     * Function for making axid request to UPS based on incoming mode.
     * @param guid current user's identifier
     * @param yahooAxidRequestMode enum with two registered values one for each party
     * @param yahooAxidListener notified when the request fails
     * @return the axid string, empty if none was returned, or null on error
     */
    private suspend fun requestAxid(
        guid: String,
        yahooAxidRequestMode: YahooAxidUtils.YahooAxidRequestMode,
        yahooAxidListener: YahooAxidListener
    ): String? =
        suspendCoroutine { continuation ->
            val a3Cookie = aCookieMapByGuid[guid] ?: currentA3Cookie ?: ""
            val consentRecord = privacyTrapsManager.getCachedConsentRecord(guid)
            val isGDPR = consentRecord.isGdprJurisdiction
            val gdprConsent = consentRecord.consentRecordMap.get(CONSENT_RECORD_IAB) ?: ""
            val gdprPurposes = consentRecord.consentRecordMap.get(CONSENT_RECORD_GPP) ?: ""
            // A missing or non-numeric stored gppSid becomes 0.
            val gppSid = consentRecord.consentRecordMap.get(CONSENT_RECORD_GPP_SID)?.toIntOrNull() ?: 0
            UPSRequestForAXID(
                a3Cookie = a3Cookie,
                isGDPR = isGDPR,
                gdprConsent = gdprConsent,
                gdprPurposes = gdprPurposes,
                gppSid = gppSid,
                usPrivacyString = usPrivacyString,
                yahooAxidListener = UpsResponseListener(continuation, yahooAxidListener, guid),
                yahooAxidRequestMode = yahooAxidRequestMode
            ).let {
                val params = hashMapOf(
                    "a3Cookie" to a3Cookie,
                    "gdprConsent" to gdprConsent,
                    "usPrivacy" to usPrivacyString
                )
                YahooAxidUtils.logAnalytics(YahooAxidUtils.YahooAxidEvent.UPS_AXID_REQUESTED, params)
                it.makeRequest()
            }
        }

    /**
     * Function used to parse axid response and update it on it's respective cache
     * @param a3Cookie A3 cookie the axids are cached under
     * @param guid id of the user
     * @param gamAxid new GAM axid, or null to leave it unchanged
     * @param taboolaAxid new Taboola axid, or null to leave it unchanged
     */
    private fun updateAxids(a3Cookie: String, guid: String, gamAxid: String? = null, taboolaAxid: String? = null, yahooAxidConfig: YahooAxidConfig) {
        gamAxid?.let {
            TAG.logD("updating GAM AXID value: $gamAxid")
            // Entries are keyed by A3 cookie, so guids sharing a cookie share the same AxidModel.
            val mAxid = axidMapByACookie[a3Cookie] ?: AxidModel()
            mAxid.gamAxid = gamAxid
            axidMapByACookie[a3Cookie] = mAxid
            // Each listener is told at most once per guid; later values only refresh the cache
            // until the flag is cleared elsewhere.
            if (yahooAxidConfig.gamFlags[guid] != true) {
                yahooAxidConfig.gamFlags[guid] = true
                yahooAxidConfig.gamListener?.onAxidUpdated(guid, gamAxid)
            }
        }
        taboolaAxid?.let {
            TAG.logD("updating Taboola AXID value: $taboolaAxid")
            val mAxid = axidMapByACookie[a3Cookie] ?: AxidModel()
            mAxid.taboolaAxid = taboolaAxid
            axidMapByACookie[a3Cookie] = mAxid
            if (yahooAxidConfig.taboolaFlags[guid] != true) {
                yahooAxidConfig.taboolaFlags[guid] = true
                yahooAxidConfig.taboolaListener?.onAxidUpdated(guid, taboolaAxid)
            }
        }
    }



    /**
     * Function to manually trigger a fetchAxid for all guids of all registered configs.
     * Does nothing until initialize has been called.
     */
    fun fetchAllAxids() {
        // Calls before initialize are ignored because privacyTrapsManager and the cookie provider
        // are not set up yet.
        if (!isInitialized) return
        yahooAxidConfigList.forEach { config ->
            config.guids.forEach { guid ->
                checkAndUpdateAxidIfNeeded(guid, config)
            }
        }
    }

    /**
     * Function to manually trigger fetchAxid for the user before showing adswall.
     * Does nothing until initialize has been called.
     * The logged in user's guid is added to the config's guids if missing.
     * @param yahooAxidConfig contains guid and Listener (gam or taboola depending on mode)
     */
    fun fetchAxids(yahooAxidConfig: YahooAxidConfig) {
        if (!isInitialized) return
        // The config is appended without a duplicate check, so calling this repeatedly with one
        // config adds it several times.
        yahooAxidConfigList.add(yahooAxidConfig)
        getAndUpdateConsentRecordForCurrentAccount()
        getAndUpdateACookieForCurrentAccount(yahooAxidConfig)
        val loggedInGuid = getCurrentConsentRecord()?.regionCode
        // refresh acookie on every api trigger
        val guids = yahooAxidConfig.guids //linked guid
        // The logged-in guid is added so the consent listener in initialize also refreshes it for
        // this config.
        if (loggedInGuid != null && !guids.contains(loggedInGuid)) {
            guids.add(loggedInGuid)
        }
        guids.forEach {
            // The logged-in guid is skipped here because its cookie comes from the account
            // listener requested above.
            if (it != loggedInGuid) getAndUpdateACookieByGuid(it, yahooAxidConfig)
        }
    }

    /**
     * Function used to fetch the current axid of the user
     * @param guid - id of the current user. --> Keeping this null to get the axid of current logged in user. If required for linked accounted then mention its guid
     * @return all axid for the requested guid user
     */
    fun getAxids(guid: String? = null): Map<String, String> {
        val mPPIDMappings = HashMap<String, String>()
        val taboolaAxid = getTaboolaAxid(guid)
        if (taboolaAxid != null) mPPIDMappings[TABOOLA_MAPPING_KEY] = taboolaAxid
        val gamAxid = getGamAxid(guid)
        if (gamAxid != null) mPPIDMappings[GAM_MAPPING_KEY] = gamAxid
        return mPPIDMappings
    }

    /**
     * Function used to return current consent record of the logged in user
     * @return current consent record
     */
    fun getCurrentConsentRecord(): ConsentRecord? {
        return if (::privacyTrapsManager.isInitialized) privacyTrapsManager.getCurrentConsentRecord() else null
    }

    /**
     * Function used to fetch the current gam axid of the user
     * @param guid - id of the current user. --> Keeping this null to get the axid of current logged in user. If required for linked accounted then mention its guid
     * @return gamAxid for the requested guid user
     */
    fun getGamAxid(guid: String? = null): String? {
        // A null or unknown guid resolves to the current account's cookie.
        val a3Cookie = aCookieMapByGuid[guid] ?: currentA3Cookie
        val mAxid = axidMapByACookie[a3Cookie]
        return mAxid?.gamAxid
    }

    /**
     * Function used to fetch the current taboola axid of the user
     * @param guid - id of the current user. --> Keeping this null to get the axid of current logged in user. If required for linked accounted then mention its guid
     * @return taboolaAxi for the requested guid user
     */
    fun getTaboolaAxid(guid: String? = null): String? {
        val a3Cookie = aCookieMapByGuid[guid] ?: currentA3Cookie
        val mAxid = axidMapByACookie[a3Cookie]
        return mAxid?.taboolaAxid
    }

    /**
     * YahooAxidClient is used to initialize YahooAxid Client which will help with all AXID related operations.
     * @param context used for shared preferences, the privacy manager and the A-cookie provider
     * @param yahooAxidConfig config with the guids and listeners to serve
     */
    fun initialize(
        context: Context,
        yahooAxidConfig: YahooAxidConfig
    ) {
        // Only the application context is kept, through a weak reference, so no activity is
        // retained by this singleton.
        this.context = WeakReference(context.applicationContext)
        yahooAxidConfigList.add(yahooAxidConfig)
        usPrivacyString = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            .getString(US_PRIVACY_STRING_KEY, "") ?: ""
        val privacyManager = ConsentApi.getInstance(context)
        privacyTrapsManager = privacyManager
        // On every consent change the privacy string and consent state are reloaded and all
        // registered guids are rechecked, since opt-outs may now block or allow generation.
        privacyManager.addAccountConsentListener(
            com.quatador.mobile.privacy.AccountConsentListener { _ ->
                usPrivacyString = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                    .getString(US_PRIVACY_STRING_KEY, "") ?: ""
                getAndUpdateConsentRecordForCurrentAccount()
                getAndUpdateACookieForCurrentAccount(yahooAxidConfig)
                yahooAxidConfigList.forEach { config ->
                    config.guids.forEach { guid ->
                        checkAndUpdateAxidIfNeeded(guid, config)
                    }
                }
            })
        getAndUpdateConsentRecordForCurrentAccount()
        val loggedInGuid = getCurrentConsentRecord()?.regionCode
        // refresh acookie on every api trigger
        val guids = yahooAxidConfig.guids //linked guid
        if (loggedInGuid != null && !guids.contains(loggedInGuid)) {
            guids.add(loggedInGuid)
        }
        // The provider is created before requesting cookies; the helpers do nothing while it is
        // null.
        aCookieProvider = ACookieProvider.getInstance(context)
        getAndUpdateACookieForCurrentAccount(yahooAxidConfig)
        guids.forEach {
            if (it != loggedInGuid) getAndUpdateACookieByGuid(it, yahooAxidConfig)
        }
        // Set last so fetch calls are ignored until all state above exists.
        isInitialized = true
    }

    /**
     * Function to remove a given yahooAxidConfig from the yahooAxidConfigList
     * @param yahooAxidConfig to be removed
     */
    fun removeYahooAxidClient(yahooAxidConfig: YahooAxidConfig){
        yahooAxidConfigList.remove(yahooAxidConfig)
    }

    /**
     * Helper function to get a3cookie
     */
    private fun getAndUpdateACookieByGuid(guid: String, yahooAxidConfig: YahooAxidConfig) {
        aCookieProvider?.fetchCookie(guid, GuidCookieListener(guid, yahooAxidConfig))
    }

    /**
     * Helper function to get a3cookie
     */
    private fun getAndUpdateACookieForCurrentAccount(yahooAxidConfig: YahooAxidConfig) {
        aCookieProvider?.getCookieAsync(AccountCookieListener(yahooAxidConfig))
    }

    /**
     * Helper function to generate a PPID based on the axid for GAM
     * @param guid id of the current user
     * @return the generated ppid
     */
    @Throws(IOException::class)
    fun getGamPPID(guid: String? = null): String {
        // Without a cached GAM axid the PPID is generated from an empty string.
        return YahooAxidUtils.generatePPID(getGamAxid(guid) ?: "")
    }

    private fun String.logD(message: String) {
        Log.d(this, message)
    }

    private fun String.logE(message: String) {
        Log.e(this, message)
    }

    /** The ad networks an axid is requested for; ALL asks for every one. */
    enum class YahooAxidRequestMode {
        GAM,
        TABOOLA,
        DV360,
        YDSP,
        ALL
    }

    /** The SelmeMex identifier kinds that the helper hands out. */
    enum class SelmeMexIdType {
        RampId,
        PairId
    }
}
