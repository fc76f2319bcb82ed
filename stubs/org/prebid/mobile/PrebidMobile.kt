// Stand-in for the Prebid Mobile SDK (not served; an ad auction service is not rebuilt): the
// settings, targeting and banner ad unit that the GAM loader calls. No bid server is called: an
// auction ends at once with no bids, and the GAM request goes out as it would without Prebid.
package org.prebid.mobile

import android.os.Handler
import android.os.Looper

/** A Prebid Server address. */
class Host private constructor(val url: String) {
    companion object {
        @JvmStatic
        fun createCustomHost(url: String): Host = Host(url)
    }
}

/** The SDK's global settings. */
object PrebidMobile {
    var prebidServerHost: Host? = null
        private set
    var isShareGeoLocation: Boolean = false
        private set
    var timeoutMillis: Int = 2000
        private set
    var customHeaders: Map<String, String> = emptyMap()
        private set

    @JvmStatic
    fun setPrebidServerHost(host: Host) { prebidServerHost = host }

    @JvmStatic
    fun setShareGeoLocation(share: Boolean) { isShareGeoLocation = share }

    @JvmStatic
    fun setTimeoutMillis(millis: Int) { timeoutMillis = millis }

    @JvmStatic
    fun setCustomHeaders(headers: HashMap<String, String>) { customHeaders = HashMap(headers) }
}

/** A user id of an identity provider (source) sent with each auction. */
class ExternalUserId(val source: String, val uniqueIds: List<UniqueId>) {
    class UniqueId(val id: String, val atype: Int)
}

/** Targeting sent with each auction. The loader reads the shared-id switch as `g` and the id as `a()`. */
object TargetingParams {
    var globalOrtbConfig: String? = null
        private set
    var userLatitude: Float? = null
        private set
    var userLongitude: Float? = null
        private set
    var externalUserIds: List<ExternalUserId> = emptyList()
        private set

    /** Whether the shared id is sent. */
    @JvmField
    var g: Boolean = false

    @JvmStatic
    fun setGlobalOrtbConfig(config: String) { globalOrtbConfig = config }

    @JvmStatic
    fun setUserLatLng(latitude: Float?, longitude: Float?) {
        userLatitude = latitude
        userLongitude = longitude
    }

    @JvmStatic
    fun setExternalUserIds(ids: List<ExternalUserId>) { externalUserIds = ids.toList() }

    /** The shared id, which only a bid server assigns: none here. */
    @JvmStatic
    fun a(): String? = null
}

/** OpenRTB signal values. */
class Signals {
    /** The creative APIs a banner supports. */
    enum class Api { b, c }
}

class BannerParameters {
    var api: List<Signals.Api>? = null
}

/** How an auction ended. */
enum class ResultCode { SUCCESS, NO_BIDS, TIMEOUT }

fun interface OnCompleteListener {
    fun onComplete(resultCode: ResultCode)
}

/** A banner placement of an auction: its sizes and settings, and the auction itself. */
class BannerAdUnit(val configId: String, width: Int, height: Int) {
    val sizes: MutableList<Pair<Int, Int>> = mutableListOf(width to height)
    var ortbConfig: String? = null
    var autoRefreshInterval: Int = 0
        private set
    var bannerParameters: BannerParameters? = null
        private set

    fun setAutoRefreshInterval(seconds: Int) { autoRefreshInterval = seconds }

    fun addAdditionalSize(width: Int, height: Int) { sizes.add(width to height) }

    fun setBannerParameters(parameters: BannerParameters) { bannerParameters = parameters }

    /** Runs the auction; with no bid server it ends with no bids, on the main thread. */
    fun fetchDemand(request: Any?, listener: OnCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onComplete(ResultCode.NO_BIDS) }
    }
}
