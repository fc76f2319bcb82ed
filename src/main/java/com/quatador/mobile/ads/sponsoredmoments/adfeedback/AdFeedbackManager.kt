package com.quatador.mobile.ads.sponsoredmoments.adfeedback

import android.content.Context
import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd
import java.util.Locale
import java.util.UUID

/**
 * A placement's ad feedback menu (its callers: `SMAdPlacement`,
 * `AbstractBaseAdPlacement`, `AdFeedback`). It is built with the menu's switches and version,
 * shows the menu for an ad (its native unit and ids, or the SM native ad that bundles them) with
 * the [AdFeedback] that reports the user's choice, and tells its listener when the menu is closed.
 */
class AdFeedbackManager(
    val context: Context?,
    val isClicked: Boolean,
    val isRefreshing: Boolean,
    val isTappable: Boolean,
    val isRegistered: Boolean,
    val menuVersion: AdFeedbackMenuVersion,
    val isEnabledForPage: Boolean
) {
    enum class AdFeedbackMenuVersion {
        FB_MENU_V1,
        FB_MENU_V2
    }

    /** A placement that hears of the feedback menu and what the user chose in it. */
    interface AdFeedbackListener {
        /** The user hid the ad. */
        fun onAdDismissed()

        /** The user chose to go to the ad. */
        fun onAdClicked()

        /** The menu was closed. */
        fun onFeedbackDismissed()

        /** The user asked for the ad's page. */
        fun openAdUrl()

        /** The menu's state was dropped. */
        fun onCleared()
    }

    var feedbackOptions: AdFeedbackOptions? = null
    private var listener: AdFeedbackListener? = null

    /** The feedback of the ad whose menu is shown (or was shown last). */
    var adFeedback: AdFeedback? = null
        private set
    var feedbackIntent: AdFeedback.FeedbackIntent = AdFeedback.FeedbackIntent.FEEDBACK_INTENT_UNKNOWN
        private set
    var isShowing = false
        private set
    var isOptionsMenu = false
        private set

    fun setAdFeedbackListener(listener: AdFeedbackListener?) {
        this.listener = listener
    }

    /** Shows the menu for an SM native ad. */
    fun showNativeAdFeedbackMenu(nativeAd: SMNativeAd?, intent: AdFeedback.FeedbackIntent) {
        val locale = Locale.getDefault()
        adFeedback = AdFeedback(
            nativeAd, UUID.randomUUID().toString(), null,
            if (nativeAd != null) nativeAd.creativeId else null, locale.language, locale.country, null
        )
        show(intent, false)
    }

    /** Shows the menu for an ad of a native unit, with the ids its beacon reports. */
    fun showFeedbackMenu(
        nativeAdUnit: YahooNativeAdUnit?,
        beaconUrl: String?,
        adId: String?,
        creativeId: String?,
        adUnitId: String?,
        intent: AdFeedback.FeedbackIntent
    ) {
        val locale = Locale.getDefault()
        adFeedback = AdFeedback(nativeAdUnit, adId ?: UUID.randomUUID().toString(), beaconUrl, creativeId, locale.language, locale.country, adUnitId)
        show(intent, false)
    }

    /** Shows only the menu's options, for no particular ad. */
    fun showFeedbackOptionsMenu() {
        show(AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP, true)
    }

    /** Shows the menu again for the ad it was last shown for. */
    fun showFeedbackPopup() {
        show(feedbackIntent, isOptionsMenu)
    }

    /** Closes the menu; its listener is told once. */
    fun dismiss() {
        if (isShowing) {
            isShowing = false
            listener?.onFeedbackDismissed()
        }
    }

    private fun show(intent: AdFeedback.FeedbackIntent, optionsOnly: Boolean) {
        feedbackIntent = intent
        isOptionsMenu = optionsOnly
        isShowing = true
    }

    companion object {
        @JvmField
        val CALLBACK_CODE = 0
    }
}
