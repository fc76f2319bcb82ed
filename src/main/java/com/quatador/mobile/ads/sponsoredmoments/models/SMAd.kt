package com.quatador.mobile.ads.sponsoredmoments.models

import android.view.View
import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.google.android.gms.ads.nativead.NativeAd
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.analytics.GamAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAdParams

/**
 * An ad that a placement or ad container shows (its callers: `SMAdPlacement`,
 * `AbstractBaseAdPlacement`, `SponsoredMomentsAdContainer`): its text and images, the native unit
 * or SM native ad it came in, the format flags the placements bind by, the feedback ids, and the
 * impression and latency state. The kinds of ad (`CollectionAd`, `NativeUpgradeAd`, `DisplayAd`,
 * `Html3dAd`, `SMVideoAd`, ...) extend it.
 */
open class SMAd : BaseAdState() {

    /** Where the ad came from. */
    enum class AD_SOURCE {
        CLIENT,
        SERVER
    }

    var source: AD_SOURCE = AD_SOURCE.CLIENT

    // The unit the ad was delivered in: a Flurry native unit, or an SM native ad when useSMNativeAd.
    var yahooNativeAdUnit: YahooNativeAdUnit? = null
    var smNativeAd: SMNativeAd? = null
    var useSMNativeAd = false
    var gamNativeAd: NativeAd? = null
    var adUnitString: String? = null
    var adId: String? = null
    var creative: String? = null

    // Text and images.
    var title: String? = null
    var headline: String? = null
    var adDescription: String? = null
    var adSummary: String? = null
    var sponsor: String? = null
    var advertiser: String? = null
    var sponsorLogo: String? = null
    var callToAction: String? = null
    var callToActionText: String? = null
    var ctaText: String? = null
    var ctaInfo: String? = null
    var imageUrl: String? = null
    var imageWidth = 0
    var imageHeight = 0
    var imageResolution = 0
    var preTapAdFormat: String? = null
    var countdownPrefix: String? = null
    var clickUrl: String? = null

    // Format flags, read by the placements when an ad is bound.
    var isAttached = false
    var is360Ad = false
    var hasCarousel = false
    var isClicked = false
    var isClicked2 = false
    var isFlagY = false
    var isFlagZ = false
    var isCollectionAd = false
    var hasVideo = false
    var isDisplayWebAd = false
    var isArCardFlag = false
    var isTappable = false
    var isDisplayAd = false
    var isPanoramaAd = false
    var isPlayableAd = false
    var is3DHtml = false
    var isEmbedded = false
    var is360Flag = false
    var isArCard = false
    var isLargeCardAd = false
    var isNativeAd = false
    var isGamAd = false
    var isTaboolaAd = false
    var isSticky = false
    var isSMNativeAd = false
    var isVideoAd = false
    var isDynamicMomentsAd = false
    var isPlayableMomentsAd = false
    var isHtml3dAd = false
    var extraFormatFlag = false
    var extendedFormatFlag = false
    var additionalFormatFlag = false
    var isInstall = false
    var isNativeUpgrade = false
    var customLayout = false
    var hideButton = false
    var hideEntireAd = false
    var hideAppName = false
    var hidePencilAdTypeView = false

    /** Ready once its assets are loaded: a placement waits for it before it is shown. */
    var isReady = false

    // Countdown of a flash sale: the remaining time and whether it ran out.
    var countdownTime: Long? = null
    var isCountdownDone = false

    /** When the ad stops being valid (epoch milliseconds), or null when it does not expire. */
    var expiryTime: Long? = null

    // Feedback ids that the feedback menu reports.
    var feedbackBeaconUrl: String? = null
    var feedbackAdId: String? = null
    var feedbackCreativeId: String? = null
    var feedbackAdUnitId: String? = null

    // Impression state: the parameters it is reported with and whether it was sent.
    var nativeAdParams: SMNativeAdParams? = null
    var streamImpression: AdParams? = null
    var isImpressionFired = false
        private set
    var videoPlaybackState: Any? = null
    var videoPaused = false
        private set
    var clickCount = 0
        private set

    var gamLatencyMetric: GamAdLatencyMetric? = null
    var taboolaLatencyMetric: AdLatencyMetric? = null

    fun isNative(): Boolean = isNativeAd

    fun hasNativeFlag(): Boolean = isNativeAd || smNativeAd != null

    fun isInstallAd(): Boolean = isInstall

    /** The ad shows a CTA button when it has a call to action. */
    fun hasCtaButton(): Boolean = !callToAction.isNullOrEmpty() || !callToActionText.isNullOrEmpty()

    fun isNativeUpgradeAd(): Boolean = isNativeUpgrade

    fun hasCustomLayout(): Boolean = customLayout

    fun getDescription(): String? = adDescription

    fun getSummary(): String? = adSummary ?: adDescription

    fun getSponsorName(): String? = sponsor ?: advertiser

    fun getAdvertiserName(): String? = advertiser ?: sponsor

    fun getSponsorLogoUrl(): String? = sponsorLogo

    fun getCreativeId(): String? = creative ?: feedbackCreativeId

    fun getNativeAdUnit(): YahooNativeAdUnit? = yahooNativeAdUnit

    /** The native unit of an ad that has one (its video section is read from it). */
    fun getAdUnit(): YahooNativeAdUnit = yahooNativeAdUnit ?: throw IllegalStateException("ad has no native unit")

    fun getNativeAd(): NativeAd? = gamNativeAd

    /** What the feedback menu reports for an SM native ad: the ad itself, with its ids. */
    fun getAdFeedbackData(): SMNativeAd? = smNativeAd

    fun expiresAt(): Long? = expiryTime

    fun getVideoState(): Any? = videoPlaybackState

    fun setVideoPaused(paused: Boolean) {
        videoPaused = paused
    }

    fun shouldHideButton(): Boolean = hideButton

    fun shouldHideEntireAd(): Boolean = hideEntireAd

    fun shouldHideAppName(): Boolean = hideAppName

    fun shouldHidePencilAdTypeView(): Boolean = hidePencilAdTypeView

    /** Sends the impression once; later calls do nothing. */
    fun fireImpression() {
        if (!isImpressionFired) {
            isImpressionFired = true
            loaded = true
        }
    }

    /** The impression of an ad shown in [container]. */
    fun trackImpression(container: View?) {
        fireImpression()
    }

    /** A click on the ad: counted and marked, as the placements read `clicked`. */
    fun handleClick() {
        clickCount++
        clicked = true
    }

    fun openAd() {
        handleClick()
    }

    companion object {
        /** The base of the sticky flag that a placement's beacons carry (3 is added for sticky ads). */
        @JvmField
        var stickyCode = 1
    }
}
