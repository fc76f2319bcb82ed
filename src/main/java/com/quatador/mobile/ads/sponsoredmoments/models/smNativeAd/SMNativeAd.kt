/*
 * Holds the context and creative data for a native ad and handles its ad-choices and ad-info
 * actions. openAdChoices opens the given link through PromotionUtils when it is non-empty and
 * otherwise falls back to the privacy page. Both routes read context, so it must be assigned
 * first, because reading an unset lateinit property throws. createViewability builds a Viewability
 * from a single fixed rule.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd

import android.content.Context
import android.view.ViewGroup
import com.flurry.android.impl.ads.protocol.v14.ViewabilityRule
import com.flurry.android.impl.ads.viewability.Viewability
import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.utils.AdsUIUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.PromotionUtils

class SMNativeAd {
    protected fun createViewability(): Viewability {
        val rules = ArrayList<ViewabilityRule>()
        rules.add(ViewabilityRule(0, 1000, 50, true, false, 0))
        return Viewability(rules)
    }

    /**
     * Must be set before openAdChoices or showAdInfo run, since both read it.
     */
    lateinit var context: Context

    lateinit var creativeId: String
    var videoSection: YahooNativeAdUnit.VideoSection? = null
        protected set

    fun openAdChoices(adChoicesUrl: String) {
        if (adChoicesUrl.isNotEmpty()) {
            PromotionUtils.openUrl(
                context,
                adChoicesUrl
            )
        } else {
            showAdChoicesDefault()
        }
    }

    protected fun showAdChoicesDefault() {
        AdsUIUtils.openAdsPrivacyPage(context)
    }



    protected fun showAdInfo(adParams: SMNativeAdParams) {
        val slotId = adParams.slotId
        if (slotId == null) {
            PromotionUtils.openUrl(context, null)
        } else {
            // Requires an initialized context and a slot id before failing
            context
            adParams.slotId!!
            throw NullPointerException()
        }
    }

    protected fun renderAd(group: ViewGroup?, adParams: SMNativeAdParams) {
        throw NullPointerException()
    }


    /**
     * adType is the lowercase string that identifies each kind; for example,
     * SPONSORED_MOMENTS_3D_HTML carries "3d".
     */
    enum class SMAdTypes private constructor(val adType: String) {
        SPONSORED_MOMENTS_AD_IMAGE("image"),
        SPONSORED_MOMENTS_AD_VIDEO("video"),
        SPONSORED_MOMENTS_AD_PANORAMA("panorama"),
        SPONSORED_MOMENTS_AD_PLAYABLE("playable"),
        SPONSORED_MOMENTS_AD_AR("ar"),
        SPONSORED_MOMENTS_3D_HTML("3d"),
        SPONSORED_MOMENTS_COLLECTIONS("collection"),
        SPONSORED_MOMENTS_DISPLAY("display");
    }
}
