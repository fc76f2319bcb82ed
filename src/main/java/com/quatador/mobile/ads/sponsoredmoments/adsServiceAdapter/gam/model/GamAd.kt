/*
 * Holds one loaded GAM ad: a banner view, a native ad, or both. It also carries mutable per-ad
 * state that is set after loading, such as the message queue, extras, request count, size key and
 * creative handler. Identity depends only on the two ad objects, so changing that state never
 * alters equals or hashCode.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.PendingMessageQueue

class GamAd (val gamAdView: AdManagerAdView?, val nativeAd: NativeAd?) : com.datadog.android.okhttp.internal.utils.a() {
    var messageQueue: PendingMessageQueue? = null
    var extras: HashMap<Any?, Any?>? = null
    var requestCount: Int = 0
    var adConfigId = ""
    /** Set by the loader once the ad is in: its size's key, Prebid auction, placeholder height, debug data and creative handler. */
    var adSizeKey: String = ""
    var auctionId: String? = null
    var placeholderHeight: Int = 0
    var debugInfo: HashMap<String, Any>? = null
    var dynamicCreativeHandler: com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamDynamicCreativeHandler? = null
    /**
     * Banner-only ads get a null native ad.
     */
    constructor(gamAdView: AdManagerAdView) : this(gamAdView, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GamAd) return false
        // Only the two ad objects are compared, so two wrappers around the same view are equal
        // even when their other state differs.
        if (gamAdView != other.gamAdView) return false
        if (nativeAd != other.nativeAd) return false
        return true
    }

    override fun hashCode(): Int {
        // With both ads null, the result stays 0 through every step.
        var result = gamAdView?.hashCode() ?: 0
        result = 31 * result + (nativeAd?.hashCode() ?: 0)
        // the ad config is always null and adds nothing
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "GAMAd(gamAdView=$gamAdView, nativeAd=$nativeAd, adConfig=null)"
    }
}
