package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.deals.AdDealSet
import com.quatador.mobile.ads.sponsoredmoments.deals.SMAdDeal
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMVideoAd
import com.quatador.mobile.ads.sponsoredmoments.utils.DrawableUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.GestureHelper
import kotlin.math.min

class SMAdPlacement(context: Context, ad: SMAd, config: PlacementConfig) :
    AbstractBaseAdPlacement(context, ad, config) {
    var isCollectionAd: Boolean = false
    var hasVideo: Boolean = false
    var isDisplayWebAd: Boolean = false
    var isArCardFlag: Boolean = false

    var videoAdController: VideoNativeAdController? = null
    var gestureHelper: GestureHelper? = null
    var aspectRatio: Float = 0f

    var hasNativeFlag: Boolean = false
    var isAttached: Boolean = false
    var isClicked: Boolean = false
    var is360Ad: Boolean = false
    var isClicked2: Boolean = false
    var isFlagY: Boolean = false
    var bound: Boolean = false

    interface AdPlacementListener

    // Interface to communicate with the ad
    interface AdEventListener {
        fun onAdClicked()
        fun onAdClosed()
    }

    var adView: View? = null
    var viewFired: Boolean = false
    var containerView: View? = null


    /**
     * Routes by the ad flags: isClicked2 chooses the large-card path, then hasVideo,
     * isDisplayWebAd and isArCardFlag choose the inflater. bound is false while adView is being
     * built and true once it is set.
     */
    fun bindAdView(adContainer: ViewGroup?): View? {
        this.adContainer = adContainer

        // Cleared first so that bound reads false during inflation and returns to true only after
        // adView is assigned.
        bound = false
        this.isClicked2 = this.ad.isClicked2
        this.hasVideo = this.ad.hasVideo
        this.isDisplayWebAd = this.ad.isDisplayWebAd
        this.isArCardFlag = this.ad.isArCardFlag
        if (!isClicked2) {
            if (hasVideo) {
                if (isDisplayWebAd) {
                    adView = inflateGamDisplayAdCard(0)
                    // Only the web display path watches WebView visibility after inflation.
                    observeWebViewVisibility()
                } else if (isArCardFlag) {
                    adView = inflateDisplayAdCard2(0)
                } else {
                    adView = inflateDisplayAdCard(0)
                }
            } else {
                adView = inflateAdView(context, null)
                // Bind the ad data
                bindAdContent()
                setupClickHandler()
            }
        } else {
            if (isDisplayWebAd) {
                adView = inflateGamNativeAd(0, null)
            } else if (isArCardFlag) {
                adView = inflateTaboolaLayout(null)
            } else {
                adView = bindLargeCardView(null)
            }
        }
        bound = true
        return adView

    }

    fun bindDealAndCountdown(
        layout: View,
        adDealSet: AdDealSet?,
        countDownTime: Long?
    ) {
        val subtitleTextView = layout.findViewById<TextView>(R.id.tv_large_card_ad_subtitle)
        var dealFound = false
        var isStikePriceFound = false
        if (adDealSet != null) {
            val eligibleDeals = ArrayList<SMAdDeal>()
            val qualifiedDealsInDealBet = adDealSet.dealList
            if (qualifiedDealsInDealBet != null && qualifiedDealsInDealBet.size > 0) {
                for (i in qualifiedDealsInDealBet.indices) {
                    val deal = qualifiedDealsInDealBet[i]
                    // Keep only supported deal types that are currently active
                    val isSupportedType =
                        deal.dealType.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_MONEY_OFF.getAdDealType() ||
                                deal.dealType.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_PERCENT_OFF.getAdDealType() ||
                                deal.dealType.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_STRIKE_PRICE.getAdDealType() ||
                                deal.dealType.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_CUSTOM.getAdDealType()

                    val currentTime = System.currentTimeMillis()
                    // A deal is active from startTime inclusive up to endTime exclusive.
                    if (isSupportedType && deal.startTime <= currentTime && deal.endTime > System.currentTimeMillis()) {
                        eligibleDeals.add(qualifiedDealsInDealBet[i])
                    }

                }
            }

            // Only the first deal that passes the type and time filter is shown. Any later
            // eligible deals are ignored.
            val qualifiedDeal = if (eligibleDeals.size > 0) eligibleDeals[0] else null

            if (qualifiedDeal != null) {
                // Set Deal Text and show the View
                val dealTypeObj = qualifiedDeal.dealType
                val isAdDealMoneyOff = dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_MONEY_OFF.getAdDealType()
                var dealValue = qualifiedDeal.value
                val dealTextView = layout.findViewById<TextView>(R.id.tv_large_card_deal_textview)

                if ((isAdDealMoneyOff ||
                                dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_PERCENT_OFF.getAdDealType()) &&
                    dealTextView != null && !TextUtils.isEmpty(dealValue)
                ) {
                    dealFound = true
                    dealTextView.visibility = View.VISIBLE
                    // Add currency symbol if it is a money off Ad Deal

                    val adDealText = if (dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_MONEY_OFF.getAdDealType()) {
                        qualifiedDeal.currencySymbol() + dealValue + " OFF"
                    } else {
                        // Adds a percent sign only when the value lacks one. For example, "20"
                        // becomes "20% OFF" and "20%" stays "20% OFF".
                        dealValue + (if (dealValue!!.contains("%")) "" else "%") + " OFF"
                    }
                    dealTextView.text = adDealText
                }

                // Show strike deal view
                val strikePriceTextView: TextView?
                val originalPriceTextView: TextView?
                if (dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_STRIKE_PRICE.getAdDealType() || qualifiedDeal.hasStrikePrice) {
                    strikePriceTextView = layout.findViewById(R.id.tv_large_card_ad_deal_strike_price)
                    originalPriceTextView = layout.findViewById(R.id.tv_large_card_ad_deal_struck_price)

                    // When hasStrikePrice is set, strikePrice replaces the deal value even for
                    // other deal types, so the split below reads strikePrice.
                    if (qualifiedDeal.hasStrikePrice) {
                        dealValue = qualifiedDeal.strikePrice
                    }

                    if (strikePriceTextView != null && originalPriceTextView != null && !TextUtils.isEmpty(dealValue)) {
                        isStikePriceFound = true
                        // Hide subtitle
                        if (subtitleTextView != null) {
                            subtitleTextView.visibility = View.GONE
                        }

                        // Show strike price deal
                        originalPriceTextView.visibility = View.VISIBLE
                        strikePriceTextView.visibility = View.VISIBLE

                        // Split and get the values from the pipe
                        val strikePriceTypes = dealValue!!.split("\\|".toRegex()).toTypedArray()

                        originalPriceTextView.text = qualifiedDeal.currencySymbol() + strikePriceTypes[0]
                        originalPriceTextView.paintFlags = originalPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        strikePriceTextView.text = qualifiedDeal.currencySymbol() + strikePriceTypes[1]
                    }
                } else if (dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_CUSTOM.getAdDealType() &&
                    subtitleTextView != null && !TextUtils.isEmpty(dealValue)
                ) {
                    // A custom deal replaces the subtitle text. It reuses isStikePriceFound so the
                    // CTA is hidden below.
                    isStikePriceFound = true
                    subtitleTextView.text = dealValue
                }
            }
        }

        if (countDownTime != null) {
            // This is the whole container so if you want to show / hide just access this view
            val countDownLayout = layout.findViewById<View>(R.id.large_card_countdown_container)

            if (countDownLayout != null) {

                // When a money-off or percent-off deal is shown, the countdown text loses its
                // START constraint so it no longer ties to that edge next to the deal text.
                if (dealFound) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(countDownLayout as ConstraintLayout)
                    constraintSet.clear(R.id.tv_large_card_countdown_textview, ConstraintSet.START)
                    constraintSet.applyTo(countDownLayout)
                }

                val countDownTextView: TextView? = countDownLayout.findViewById(R.id.tv_large_card_countdown_textview)
                val countDownImageView: ImageView? = countDownLayout.findViewById(R.id.iv_large_card_countdown_imageview)

                if (countDownTextView != null) {
                    // The countdown is shown only for isClicked2 ads. The subtitle below is hidden
                    // whenever a countdown text view exists, even if the countdown stays hidden.
                    if (ad.isClicked2) {
                        countDownLayout.visibility = View.VISIBLE
                        // Check to see if we need to setImage otherwise count down timer view will not appear

                        if (countDownTextView.compoundDrawablesRelative == null || countDownTextView.compoundDrawablesRelative[0] == null) {
                            countDownTextView.setCompoundDrawables(
                                DrawableUtils.loadDrawable(context, R.drawable.large_card_countdown_clock, R.dimen.thirteen_dp),
                                null,
                                null,
                                null
                            )
                            countDownTextView.compoundDrawablePadding = resources.getDimension(R.dimen.five_dp).toInt()
                        }

                        updateLargeCardCountdown(countDownTime, countDownLayout, countDownTextView)

                    }

                    // Hide subtitle
                    if (subtitleTextView != null) {
                        subtitleTextView.visibility = View.GONE
                    }

                }
            }
        }

        // A shown deal or strike price takes the CTA's place, so the CTA is hidden.
        if (dealFound || isStikePriceFound) {
            val ctaView = layout.findViewById<TextView>(R.id.tv_large_card_ad_cta)
            if (ctaView != null) {
                ctaView.visibility = View.GONE
            }
        }
    }

    /**
     * Works like bindAdView, but passes layoutRes to the inflaters and also refreshes the extra ad
     * flags. The AR-card video path still passes 0, not layoutRes.
     */
    fun bindAdViewWithLayout(adContainer: ViewGroup?, @LayoutRes layoutRes: Int): View? {

        this.adContainer = adContainer

        bound = false
        this.hasNativeFlag = this.ad.hasNativeFlag()
        this.isAttached = this.ad.isAttached
        this.is360Ad = this.ad.is360Ad
        this.isClicked = this.ad.isClicked
        this.isClicked2 = this.ad.isClicked2
        this.isFlagY = this.ad.isFlagY
        this.isCollectionAd = this.ad.isCollectionAd
        this.hasVideo = this.ad.hasVideo
        this.isDisplayWebAd = this.ad.isDisplayWebAd
        this.isArCardFlag = this.ad.isArCardFlag
        if (!isClicked2) {
            if (hasVideo) {
                if (isDisplayWebAd) {
                    adView = inflateGamDisplayAdCard(layoutRes)
                    observeWebViewVisibility()
                } else if (isArCardFlag) {
                    adView = inflateDisplayAdCard2(0)
                } else {
                    adView = inflateDisplayAdCard(layoutRes)
                }
            } else {
                adView = inflateAdView(context, null)
                // Bind the ad data
                bindAdContent()
                setupClickHandler()
            }
        } else {

            var placeholder: View
            // A custom layout is used only when the ad asks for one and the config gives a
            // positive resource id. Otherwise layoutRes is inflated.
            if (ad.hasCustomLayout() && config.customLayoutRes > 0) {
                val inflator = LayoutInflater.from(context)
                // Inflated with adContainer for layout params but not attached. The chosen binder
                // decides how it is added.
                placeholder = inflator.inflate(config.customLayoutRes, this.adContainer, false)
            } else {
                val inflator = LayoutInflater.from(context)
                placeholder = inflator.inflate(layoutRes, this.adContainer, false)
            }
            if (isDisplayWebAd) {
                adView = inflateGamNativeAd(layoutRes, placeholder)
            } else if (isArCardFlag) {
                adView = inflateTaboolaLayout(placeholder)
            } else {
                adView = bindLargeCardView(placeholder)
            }
        }
        bound = true
        return adView
    }

    // Video related data
    var duration: Double = 0.0
    var watchedTime: Double = 0.0
    var segmentElapsed: Long = 0
    var maxSegmentElapsed: Long = 0
    var startDelayElapsed: Long = 0
    var playbackPercent: Int = 0
    var placementIndex: Int = 0

    /**
     * One flag per beacon: start, 25, 50, 75 and 100. Once a flag is set, that beacon is never
     * sent again for this placement.
     */
    val quartileFired = BooleanArray(5)

    fun onVideoProgress(elapsed: Int) {
        // Tracking runs only when playbackPercent is positive and differs from placementIndex.
        // Otherwise the call does nothing.
        if (playbackPercent > 0) {
            if (placementIndex != playbackPercent) {
                // Guards against a zero or unset duration, so percentWatched is 0.0 rather than a
                // division by zero.
                val percentWatched = if (duration > 0) watchedTime / duration else 0.0
                // Pick the quartile beacon for the ad type
                val beacon = if (ad is SMVideoAd) {
                    (ad as SMVideoAd).quartileVideoBeacon
                } else if (ad is CollectionAd) {
                    (ad as CollectionAd).quartileVideoBeacon
                } else {
                    null
                }

                // Maps the watched fraction to a quartile index, capped at 4 so it stays inside
                // quartileFired. For example, 0.6 / 0.25 = 2.4, which becomes 2, and 1.1 / 0.25 =
                // 4.4, which is capped to 4.
                val quartile = min((percentWatched / 0.25).toInt(), 4)
                if (playbackPercent == 100) {
                    // startDelayElapsed stops growing once it reaches 15, but one tick can push it
                    // past 15 by up to that tick's elapsed value.
                    if (startDelayElapsed < 15) {
                        startDelayElapsed += elapsed.toLong()
                    }
                }

                // segmentElapsed only accumulates while playbackPercent stays in 50 to 99 and
                // resets to 0 otherwise. maxSegmentElapsed keeps the longest such run.
                if (playbackPercent in 50..<100) {
                    segmentElapsed += elapsed.toLong()
                    maxSegmentElapsed = maxOf(segmentElapsed, maxSegmentElapsed)
                } else {
                    segmentElapsed = 0
                }

                // The view beacon is sent once, only after watchedTime passes 3000, and only when
                // the ad type supplies a beacon.
                if (watchedTime > 3000 && beacon != null) {
                    if (!viewFired) {
                        viewFired = true
                        sendTrackingUrl(
                            beacon.getBeaconUrl(
                                QuartileVideoBeacon.VideoActions.VIDEO_VIEW
                            )
                        )
                    }
                }

                // Walks from the reached quartile down to 0, so a jump past several quartiles in
                // one tick fires every missed beacon. For example, percentWatched 0.8 gives
                // quartile 3, which fires 75, 50, 25 and start if none were sent yet.
                for (i in quartile downTo 0) {
                    if (i < quartileFired.size && !quartileFired[i] && beacon != null) {
                        // Fire each quartile beacon only once
                        when (i) {
                            0 -> {
                                quartileFired[0] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_ACTION_START
                                    )
                                )
                            }

                            1 -> {
                                quartileFired[1] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_25
                                    )
                                )
                            }

                            2 -> {
                                quartileFired[2] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_50
                                    )
                                )
                            }

                            3 -> {
                                quartileFired[3] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_75
                                    )
                                )
                            }

                            4 -> {
                                quartileFired[4] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_100
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
