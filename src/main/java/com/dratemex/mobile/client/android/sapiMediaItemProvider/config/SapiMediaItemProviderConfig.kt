/*
 * Holds one process-wide set of settings for the media item provider. `init` fills it with a
 * `FeatureManager` and a `CookieHeaderProvider`, and most properties and getters then read
 * straight through to those two objects. `init` must run before any member that reads
 * `featureManager` or `oathVideoConfig`, since both are `lateinit` and reading them earlier throws
 * `UninitializedPropertyAccessException`. A few values are worked out here: the ad timeout depends
 * on the Wi-Fi state, `bcPlayerName` is built once on first read, and the GDPR consent JSON is
 * cached against the last consent map seen.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.config

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.mediaitemprovider.utils.BucketGroup
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.ImaSapiBreakFactory
import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

class SapiMediaItemProviderConfig private constructor() {

    companion object {
        /**
         * The getter of `instance` reads this public field on every access, so assigning a new
         * object here changes what all later `instance` callers get.
         */
        @JvmField
        var _instance = SapiMediaItemProviderConfig()

        @JvmStatic
        val instance: SapiMediaItemProviderConfig
            get() = _instance
        private const val TAG = "SapiProviderConfig"

        /** The value that [bcPlayerName] keeps: the name prefix, the player version and the site. */
        @JvmStatic
        fun provideLazyValue(config: SapiMediaItemProviderConfig): String =
            config.featureManager.bcPlayerNamePrefix + ":" + config.playerVersion + "-" + config.site
    }

    // set using init
    lateinit var featureManager: FeatureManager
        private set
    /**
     * Unlike `featureManager`, this has a public setter. `env`, `context`, `site`, `devType`, the
     * cookie values and `bucketGroup` all depend on it.
     */
    lateinit var oathVideoConfig: CookieHeaderProvider
    /**
     * Stays null unless `init` or a caller supplies a factory.
     */
    var imaSapiBreakFactory: ImaSapiBreakFactory? = null
    var playerVersion: String? = null
        private set
    var handler: Handler? = null
        private set
    /**
     * `init` uses this as the default for its own `applicationId` parameter, so calling `init`
     * again without one keeps the earlier id.
     */
    private var applicationId: String = ""

    /**
     * Null until `init`, or when the system service is not a `ConnectivityManager`. In that case
     * `adTimeOut` always falls back to the cell timeout.
     */
    private var mConnectivityManager: android.net.ConnectivityManager? = null
    /**
     * Both device fields are read from `Build` once, when the single instance is constructed.
     */
    val deviceManufacturer: String = Build.MANUFACTURER
    val deviceClass: String = Build.MODEL

    // Passes the bucket value on to the video config and keeps it locally
    var bucketGroup: BucketGroup = BucketGroup.PROD
        set(bucketGroup) {
            // Writes to the video config before storing the field, so assigning before `init`
            // throws and leaves the old value. The initial `PROD` value skips this setter and is
            // never pushed to the video config.
            oathVideoConfig.bucketGroup = bucketGroup.value
            field = bucketGroup
        }

    var om = -1
    var pal = -1

    /**
     * Replaced wholesale by `setCgConfigurationForRecommendedCall`.
     */
    var contentGatewayConfig: ContentGatewayConfig = ContentGatewayConfig()

    /** A set of settings that the stats overlay lists, read when it is asked. */
    fun interface ConfigInfo {
        fun getInfo(): Map<String, String>
    }

    /** The request context: environment, site, device and bucket. */
    @JvmField
    val contextConfig = ConfigInfo {
        // Builds a fresh `linkedMapOf` on each call, so entries keep this order. Because it reads
        // `oathVideoConfig`, it throws before `init`.
        linkedMapOf("env" to env.toString(), "site" to site, "devType" to devType,
            "deviceManufacturer" to deviceManufacturer, "deviceClass" to deviceClass,
            "bucketGroup" to bucketGroup.value.toString())
    }

    /** The player settings: version, name, stream format and timeouts. */
    @JvmField
    val playerConfig = ConfigInfo {
        // A null `playerVersion` shows as the text "null". The first call also forces the lazy
        // `bcPlayerName` to be built.
        linkedMapOf("playerVersion" to playerVersion.toString(), "bcPlayerName" to bcPlayerName,
            "fmp4Enabled" to isFmp4Enabled.toString(), "pipEnabled" to isPipEnabled.toString(),
            "adTimeOut" to adTimeOut.toString(), "timeoutDurationMs" to getTimeoutDurationMs().toString())
    }

    //gdpr
    private var currentConsentRecordMap: Map<String, String> = HashMap()
    /**
     * The cache starts as an empty map with its JSON form "{}", so `getGdprConsent` rebuilds the
     * string the first time it sees a non-empty map.
     */
    private var currentConsentString: String = convertMapToJsonString(currentConsentRecordMap)

    val env: Int
        get() {
            return oathVideoConfig.env
        }

    val context: Context
        get() {
            return oathVideoConfig.context
        }

    val site: String
        get() {
            return oathVideoConfig.lastCountry
        }

    val devType: String
        get() {
            return oathVideoConfig.clientType
        }

    val cookieHeader: String
        get() {
            return oathVideoConfig.cookieInfo.cookieHeader
        }

    val isSmartPhone: Boolean
        get() {
            // The check is case-sensitive. "phone" gives true, "tablet" gives false, and "Tablet"
            // gives true. An empty `devType` gives false.
            return devType.isNotEmpty() && !devType.contains("tablet", ignoreCase = false)
        }

    val isFmp4Enabled: Boolean
        get() {
            return featureManager.isFMP4Enabled
        }

    val isPipEnabled: Boolean
        get() {
            return featureManager.isPipEnabled()
        }

    val isClientAdCheckSupported: Boolean
        get() {
            return featureManager.isClientAdCheckSupported()
        }

    val isMultiDisplayCheckSupported: Boolean
        get() {
            return featureManager.isMultiDisplayCheckSupported()
        }

    val isLocalStorageAccessAllowed: Boolean
        get() {
            return featureManager.isLocalStorageAccessAllowed
        }

    val isAdsOptOut: Boolean
        get() {
            return oathVideoConfig.cookieInfo.adsOptOut
        }

    val adTimeOut: Long
        get() {
            // Only the Wi-Fi network is checked. Connected Wi-Fi selects `adWifiTimeout`; anything
            // else, including a null manager or no Wi-Fi info, selects `adCellTimeout`.
            val info = mConnectivityManager?.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI)
            return if (info != null && info.isConnected) {
                featureManager.adWifiTimeout
            } else {
                featureManager.adCellTimeout
            }
        }

    val bcLogUrl: String
        get() = featureManager.bcLogUrl

    val bcDestination: String
        get() = featureManager.bcDestination

    val bcDomain: String
        get() = featureManager.getBcDomain()

    /**
     * Computed once, on first read, by `provideLazyValue`. For example, prefix "p", version "1.2"
     * and site "us" give "p:1.2-us". Later changes to the version, site or prefix are not
     * reflected. If the first read fails before `init`, the exception is not cached and the next
     * read tries again.
     */
    val bcPlayerName: String by lazy { provideLazyValue(this) }

    fun getTimeoutDurationMs(): Long {
        return featureManager.timeoutDurationMs
    }

    fun getYvapAdId(): Int {
        return oathVideoConfig.yvapAdId
    }

    fun getVideoEndPointBaseUrl(): String {
        return featureManager.sapiStreamsUrl
    }

    fun getSapiUserAgent(): String {
        return featureManager.sapiUserAgent
    }

    fun getSapiAudioUrl(): String {
        return featureManager.sapiAudioUrl
    }

    fun getSapiHostNamePrefix(): String {
        return featureManager.getSapiHostNamePrefix()
    }

    fun getOldUplynkLiveBreakScheme(): String {
        return featureManager.oldUplynkLiveBreakScheme
    }

    fun getCdn(): String? {
        return featureManager.getCdn()
    }

    fun getNewUplynkLiveBreakScheme(): String {
        return featureManager.newUplynkLiveBreakScheme
    }

    fun getOkhttpConnectTimeoutMs(): Int {
        return (featureManager.exoOkhttpConnectTimeoutMs)
    }

    fun getOkhttpReadTimeoutMs(): Int {
        return (featureManager.exoOkhttpReadTimeoutMs)
    }

    fun getOkhttpRetryCount(): Int {
        return (featureManager.exoOkhttpRetryCount)
    }

    fun getEVPCode(): String {
        return featureManager.getEVPCode()
    }

    fun getOkHttpClientConnectionTimeoutMs(): Long {
        return featureManager.okHttpClientConnectionTimeoutMs
    }

    fun getCurrentAxidsJsonString(): String? {
        // Serialised through the same Gson helper, so a failed conversion yields "{}" rather than
        // null.
        return convertMapToJsonString(featureManager.getCurrentAxids())
    }

    fun getNewSapiUserAgent(): String {
        return featureManager.newSapiUserAgent
    }

    fun isSapiUserAgentOverrideDisabled(): Boolean {
        return featureManager.isSapiUserAgentOverrideDisabled()
    }

    fun getEffectiveDeviceId(): String? {
        return oathVideoConfig.getEffectiveDeviceId()
    }

    fun getApplicationSpaceId(): String? {
        return oathVideoConfig.cookieInfo.applicationSpaceId
    }

    fun getRegion(): String {
        return oathVideoConfig.countryIso
    }

    fun isEVPSupported(): Boolean {
        return featureManager.isEVPSupported
    }

    fun isDrmEnabled(): Boolean {
        return featureManager.isDRMEnabled
    }

    fun getThunderballAdsEndpoint(): String {
        return featureManager.thunderballAdsEndpoint
    }

    fun getThunderballAdbreaksEndpoint(): String {
        return featureManager.thunderballAdbreaksEndpoint
    }

    fun getRelatedVideoApiBaseUrl(): String {
        return featureManager.relatedVideoApiBaseUrl
    }

    fun getGdprConsent(): String {
        // If the map we retrieve equals the one from our last
        // retrieval then we can safely return the cached string
        val currentRecordMap: Map<String, String> =
            featureManager.gdprConsent
        // Kotlin `==` on maps compares their contents. A new map object with the same entries
        // still returns the cached string without calling Gson again.
        if (currentRecordMap == currentConsentRecordMap) return currentConsentString
        currentConsentRecordMap = currentRecordMap
        currentConsentString = convertMapToJsonString(currentRecordMap)
        return currentConsentString
    }


    private fun convertMapToJsonString(value: Map<String, String>): String {
        return try {
            // The `TypeToken` gives Gson the full `Map<String, String>` type for serialisation.
            // Any exception is logged and turned into "{}".
            Gson().toJson(value, object : TypeToken<Map<String, String>>() {}.type)
        } catch (e: Exception) {
            TinyLogger.warn(TAG, "failed to convert map to json object $e")
            "{}"
        }
    }

    @JvmOverloads
    fun init(
        featureManager: FeatureManager,
        oathVideoConfig: CookieHeaderProvider,
        playerVersion: String? = "",
        handler: Handler? = Handler(),
        applicationId: String = this.applicationId,
        imaSapiBreakFactory: ImaSapiBreakFactory? = null
    ) {
        this.featureManager = featureManager
        this.oathVideoConfig = oathVideoConfig
        this.playerVersion = playerVersion
        this.handler = handler
        // The context comes from `featureManager`, not `oathVideoConfig`. `as?` stores null
        // instead of throwing when the service has another type.
        this.mConnectivityManager =
            featureManager.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
        this.imaSapiBreakFactory = imaSapiBreakFactory
        SponsoredMomentsLogger.info(TAG, "init success with imaSapiBreakFactory = $imaSapiBreakFactory")
        this.applicationId = applicationId
    }

    /**
     * Replaces the whole content gateway configuration object; there is no merge with the previous
     * one.
     */
    fun setCgConfigurationForRecommendedCall(contentGatewayConfig: ContentGatewayConfig) {
        this.contentGatewayConfig = contentGatewayConfig
    }

}
