package com.quatador.mobile.ads.sponsoredmoments.ui

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.google.android.gms.ads.nativead.NativeAdView
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackManager
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.exception.GAMException
import com.quatador.mobile.ads.sponsoredmoments.analytics.DwellTracker
import com.quatador.mobile.ads.sponsoredmoments.analytics.TrackingUtil
import com.quatador.mobile.ads.sponsoredmoments.manager.SponsoredMomentsManager
import com.quatador.mobile.ads.sponsoredmoments.models.DisplayAd
import com.quatador.mobile.ads.sponsoredmoments.models.DynamicMomentAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.GamDisplayAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.GamImageAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMNativeAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoramaController
import com.quatador.mobile.ads.sponsoredmoments.store.SMPreferenceStore
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMDisplayAdWebView
import com.quatador.mobile.ads.sponsoredmoments.ui.component.WebViewResizer
import com.quatador.mobile.ads.sponsoredmoments.ui.view.AdViewConstants
import com.quatador.mobile.ads.sponsoredmoments.ui.view.DisplayAdCardView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.GamAdView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.GamDisplayAdCardView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.GamNativeLayoutView
import com.quatador.mobile.ads.sponsoredmoments.utils.SMUtils
import com.quatador.mobile.analytics.Config.EventTrigger
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.util.HandlerUtil
import com.yahoo.widget.PopupManager
import java.lang.ref.WeakReference
import java.util.HashMap

class SMAdPlacement : AbstractBaseAdPlacement {

    enum class AdType {
        DYNAMIC_MOMENTS,
        VIDEO_AD,
        IMAGE_AD,
        AD_360,
        PLAYABLE_MOMENTS,
        AR_MOMENTS,
        LARGE_CARD_AD,
        HTML_3D,
        NATIVE_UPGRADE,
        COLLECTION_AD
    }

    interface AdEventListener {

        fun onAdClicked()

        fun onAdClosed()

    }

    interface AdPlacementMarker {

    }

    @JvmField var is360Ad = false
    @JvmField var isClicked = false
    @JvmField var isClicked2 = false
    @JvmField var isAdInteracted = false
    @JvmField var trackLastSeenOnLayout = false
    @JvmField var placementIndex = 0

    lateinit var containerView: View
    @JvmField var panoController: PanoramaController? = null
    @JvmField var countdownHandler: Handler? = null
    @JvmField var analyticsTracker: DwellTracker? = null
    @JvmField val handler: Handler? = Handler()
    @JvmField var dwellTime: Long = 0
    @JvmField val weakContextRef: WeakReference<Context> = WeakReference(context)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // retrieve sensor manager from this view if it's an pano ad
        if (is360Ad) {
            val controller = panoController
            // The gyroscope is only used while the 360 ad is enabled and still untouched; after an
            // interaction it is no longer registered.
            if (controller != null && !config.isPanoramaDisabled && !isAdInteracted) {
                val sensorListener = controller.sensorListener
                // The sensor manager is looked up lazily and cleared again on detach, so each
                // attach registers against a fresh lookup.
                if (sensorListener.sensorManager == null) {
                    sensorListener.sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                }
                // Asserts the sensor service exists; a device without it throws here.
                val gyroscope = sensorListener.sensorManager!!.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
                // Fastest sampling rate, unregistered in onDetachedFromWindow with the same
                // conditions.
                sensorListener.sensorManager!!.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST)
            }
        }
        if (SponsoredMomentsManager.getInstance().isFlashSaleEnabled) {
            val ad = ad
            if (ad != null) {
                val remainingTime = ad.countdownTime
                // The countdown is shown only while the ad still has time left and a remaining
                // time is known.
                if (!ad.isCountdownDone && remainingTime != null) {
                    val countDownTimerContainer = findViewById<LinearLayout>(R.id.sm_countdown_container)
                    val countdownTextView = findViewById<TextView>(R.id.sm_countdown_textview)
                    // Layouts without the countdown views skip the timer silently.
                    if (countDownTimerContainer != null && countdownTextView != null) {
                        countDownTimerContainer.visibility = View.VISIBLE
                        val countDownIconWidth: Float
                        // Images 1920 pixels wide use the high resolution icon width; any other
                        // width uses the low resolution one.
                        countDownIconWidth = if (ad.imageResolution == 1920) {
                            context.resources.getDimension(R.dimen.flash_sale_count_down_px_high_res_image)
                        } else {
                            context.resources.getDimension(R.dimen.flash_sale_count_down_px_low_res_image)
                        }
                        if (context.resources.displayMetrics.density.toInt() <= 0) {
                            SMUtils.dpToPx(countDownIconWidth, context)
                        }
                        val buttonBottom = context.resources.getDimensionPixelSize(R.dimen.sponsored_moments_bottom_wrapper_gradient)
                        val countDownMoreMargin = context.resources.getDimensionPixelSize(R.dimen.count_down_container_height)
                        val layoutParams = countDownTimerContainer.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
                        countdownTextView.setCompoundDrawables(SMUtils.getDrawable(context, R.drawable.smad_countdown_clock, R.dimen.thirteen_dp), null, null, null)
                        countdownTextView.compoundDrawablePadding = resources.getDimension(R.dimen.five_dp).toInt()
                        updateFlashSaleCountdown(remainingTime, countDownTimerContainer, countdownTextView)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Hand the stored playable moments max dwell time to the tracker and reset the stored value.
        if (isClicked) {
            val prefs = SMPreferenceStore.getInstance(getContextRef())
            // The shared preference store is locked only while fetching the preferences object;
            // the read itself happens outside the lock. A missing key reads as 0.
            val lastEventDebounceTime = synchronized(prefs) { prefs.preferences }
                    .getLong("key_playable_moments_max_dwell_time", 0L)
            // Only runs after a click, and assumes both the tracker and the ad are set by then;
            // either being null throws here.
            val tracker = analyticsTracker!!
            val adId = ad!!.adId
            tracker.playableMomentsMaxDwellTime = lastEventDebounceTime
            tracker.playableMomentsAdId = adId
            // Resetting the stored value to 0 after handing it to the tracker means the next
            // detach reports no playable dwell time unless it is stored again.
            synchronized(prefs) { prefs.preferences }
                    .edit().putLong("key_playable_moments_max_dwell_time", 0L).apply()
        }

        if (is360Ad) {
            val controller = panoController
            // Uses the same conditions as registration in onAttachedToWindow, so a listener
            // registered there is removed here.
            if (controller != null && !config.isPanoramaDisabled && !isAdInteracted) {
                val sensorListener = controller.sensorListener
                val sensorManager = sensorListener.sensorManager
                if (sensorManager != null) {
                    sensorManager.unregisterListener(sensorListener)
                    sensorListener.sensorManager = null
                }
            }
        }
        val tracker = analyticsTracker
        if (tracker != null) {
            // Dynamic moment ads report their first dynamic moment id instead of the ad id, and an
            // empty id list throws here. With no ad, the id is null.
            val adId = if (getAdType() == AdType.DYNAMIC_MOMENTS) {
                ad?.run { (this as DynamicMomentAd).dynamicMomentIds[0] }
            } else {
                ad?.adId
            }
            val adType = getAdType()
            val params = HashMap<String, Any?>()
            for (i in tracker.dwellTimes.indices) {
                // Keys are 1-based and values are in seconds, so a dwell time of 2500 ms at index
                // 0 is sent as "pl1" = "2.5".
                params[String.format("pl%d", i + 1)] = (tracker.dwellTimes[i] / 1000.0).toString()
            }
            params["ad_id"] = adId
            val trigger = EventTrigger.SCROLL
            TrackingUtil.logEvent(TrackingUtil.SMAdEvents.SM_AD_DWELL_TIME, trigger, params)
            // The full screen event reuses the values copied from preferences when this view was
            // detached after a click; otherwise they are whatever the tracker last held.
            if (adType == AdType.PLAYABLE_MOMENTS) {
                val fullScreenParams = HashMap<String, Any?>()
                fullScreenParams["pl1"] = tracker.playableMomentsMaxDwellTime
                fullScreenParams["ad_id"] = tracker.playableMomentsAdId
                TrackingUtil.logEvent(TrackingUtil.SMAdEvents.SM_AD_PLAYABLE_MOMENTS_FULL_SCREEN_DWELL_TIME, trigger, fullScreenParams)
            }
            // Dwell times are cleared only after both events are logged, so a reused view starts
            // counting from zero.
            for (i in tracker.dwellTimes.indices) {
                tracker.dwellTimes[i] = 0
            }
        }
        placementIndex = 0
        dwellTime = 0
        if (SponsoredMomentsManager.getInstance().isFlashSaleEnabled) {
            // Stops the pending countdown ticks posted for this view.
            countdownHandler?.removeCallbacksAndMessages(null)
        }
        // Drops every pending callback on this view's handler so nothing posted for a detached
        // view runs later.
        handler?.removeCallbacksAndMessages(null)
        val feedbackManager: AdFeedbackManager? = adFeedbackManager
        // When the config keeps the feedback manager, it outlives detach, including an open popup.
        if (feedbackManager != null && !config.keepFeedbackManager) {
            if (feedbackManager.isShowing) {
                // Assumes the feedback manager was created with an Activity context; any other
                // context makes this cast throw.
                PopupManager.getInstance().dismiss(feedbackManager.context as Activity)
            }
            adFeedbackManager = null
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The last seen time is recorded only when the bounds actually changed, not on every
        // layout pass.
        if (changed && trackLastSeenOnLayout) {
            // Passes true only when a secondary ad unit exists and it was the one clicked.
            setSponsoredMomentsLastSeenTimeStamp(hasSecondaryAdUnit() && isClicked2)
        }
    }


    /**
     * Inflates the display ad card and loads the ad's HTML markup into its web view.
     */
    fun inflateDisplayAdCard(@LayoutRes layoutId: Int): View? {
        // A layout id of 0 means no layout was given, so the config picks the v1 or v2 card.
        val resId = if (layoutId != 0) layoutId else if (config.useV2Card) R.layout.display_ad_card_v2 else R.layout.display_ad_card_v1
        val displayAdCardView = DisplayAdCardView(weakContextRef.get())
        val ad = ad
        // Inflated with the ad container as parent only so its layout params apply; the caller
        // attaches the view.
        val targetView = LayoutInflater.from(weakContextRef.get()).inflate(resId, adContainer, false /*Do not attach to parent now. */)
        var displayAd: DisplayAd? = null
        if (ad is DisplayAd) {
            displayAd = ad as DisplayAd?
        }
        // Takes the markup of the first entry only; any missing link in the chain leaves html null
        // and the web view empty.
        val html = displayAd?.set?.offer?.markupList?.get(0)?.markup?.markup
        val adWebview = targetView.findViewById<SMDisplayAdWebView>(R.id.display_ad_webview)
        targetView.findViewById<ImageView>(R.id.display_ad_card_feedback_btn)
        if (html != null && adWebview != null) {
            try {
                adWebview.isVerticalScrollBarEnabled = false
                adWebview.isHorizontalScrollBarEnabled = false
                adWebview.settings.loadWithOverviewMode = true
                adWebview.settings.useWideViewPort = true
                // HTML is loaded only when the ad gives both a width and a height, because the
                // resizer needs both.
                if ((ad as? DisplayAd)?.width != null && (ad as? DisplayAd)?.height != null) {
                    val width: Int = (ad as? DisplayAd)?.width!!
                    val height: Int = (ad as? DisplayAd)?.height!!
                    val htmlPrefix = "<body style='margin: 0; padding: 0'>"
                    val formattedHtml = when {
                        // Adds a zero margin and padding body unless the markup already has that
                        // exact tag, so the ad fills the web view edge to edge.
                        !html.contains(htmlPrefix) -> htmlPrefix + html
                        else -> html
                    }
                    // Posted so the resize runs after the current layout pass.
                    HandlerUtil.post(WebViewResizer(adWebview, width, height))
                    val type = "text/html"
                    val encoding = "utf-8"
                    // With a null base URL, relative links in the markup have nothing to resolve
                    // against.
                    adWebview.loadDataWithBaseURL(null, formattedHtml, type, encoding, null)
                }
            } catch (e: Exception) {
                e.localizedMessage
            }
        }
        val adFeedbackManager = targetView.findViewById<ImageView>(R.id.display_ad_card_feedback_btn)
        // Toggles the feedback popup; nothing happens when no feedback manager is set.
        adFeedbackManager?.setOnClickListener {
            this@SMAdPlacement.adFeedbackManager?.run {
                if (!isShowing) showFeedbackPopup()
                else dismiss()
            }
        }
        return targetView
    }


    /**
     * Inflates the GAM display ad card and binds the current GAM ad to it.
     */
    fun inflateGamDisplayAdCard(@LayoutRes layoutId: Int): View? {
        // A layout id of 0 selects the default GAM display card.
        val resId = if (layoutId != 0) layoutId else R.layout.gam_display_ad_card_v1
        try {
            val targetView: View = LayoutInflater.from(weakContextRef.get())
                    .inflate(resId, adContainer, false /*Do not attach to parent now. */)
            if (config.showGamPlaceholder) {
                setupGamPlaceholder(targetView)
            }
            // Only GAM display and image ads are bound; any other ad type returns null.
            if (ad is GamDisplayAd) {
                val gamDisplayAdCardView = GamDisplayAdCardView(weakContextRef.get())
                gamDisplayAdCardView.bindAd(ad, targetView)
                return targetView
            } else if (ad is GamImageAd) {

                val smGamAdView = GamAdView(weakContextRef.get())
                smGamAdView.isSaveEnabled = true
                smGamAdView.bindAd(ad, targetView)
                return targetView
            }
        } catch (e: Exception) {
            // Inflate or bind failures are logged and turned into a null result instead of
            // throwing.
            YCrashManager.logHandledException(GAMException("Fail to inflate the SMGAMAdView with given layoutId$e"))
        }
        return null
    }

    /**
     * Inflate GAM native ad with provided format
     */
    fun inflateGamNativeAd(@LayoutRes layoutId: Int, targetView: View?): View? {
        val resId = if (layoutId != 0) layoutId else R.layout.gam_native_test_ad
        val loadTimeOut = AdViewConstants.LOAD_TIME_OUT
        val nativeLayoutView = GamNativeLayoutView(weakContextRef.get())
        val ad = ad
        var nativeAdView = targetView
        // A view passed in by the caller is reused; otherwise the layout is inflated and must have
        // a NativeAdView as its root.
        if (nativeAdView == null) {
            nativeAdView = LayoutInflater.from(weakContextRef.get()).inflate(resId, adContainer, false /*Do not attach to parent now. */) as NativeAdView
        }
        // Assumes the current ad is a GAM native ad; any other type throws here.
        val nativeAd = (ad as SMGAMNativeAd).nativeAdHolder.nativeAd
        // Without a native ad, the view is returned unbound.
        if (nativeAdView is NativeAdView && nativeAd != null) {
            nativeAdView.run {
                mediaView = findViewById(R.id.ad_media)
                headlineView = findViewById(R.id.ad_headline)
                bodyView = findViewById(R.id.ad_body)
                callToActionView = findViewById(R.id.ad_call_to_action)
                iconView = findViewById(R.id.ad_app_icon)
                priceView = findViewById(R.id.ad_price)
                starRatingView = findViewById(R.id.ad_stars)
                storeView = findViewById(R.id.ad_store)
                advertiserView = findViewById(R.id.ad_advertiser)

                (headlineView as TextView).text = nativeAd.headline
                mediaView?.setMediaContent(nativeAd.mediaContent)

                // Hide each optional asset view when the ad has no value for it.
                if (nativeAd.body == null) {
                    bodyView?.visibility = View.GONE
                } else {
                    bodyView?.visibility = View.VISIBLE
                    (bodyView as TextView).text = nativeAd.body
                }
                if (nativeAd.callToAction == null) {
                    callToActionView?.visibility = View.GONE
                } else {
                    callToActionView?.visibility = View.VISIBLE
                    (callToActionView as Button).text = nativeAd.callToAction
                }
                if (nativeAd.icon == null) {
                    iconView?.visibility = View.GONE
                } else {
                    (iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
                    iconView?.visibility = View.VISIBLE
                }
                if (nativeAd.price == null) {
                    priceView?.visibility = View.GONE
                } else {
                    priceView?.visibility = View.VISIBLE
                    (priceView as TextView).text = nativeAd.price
                }
                if (nativeAd.store == null) {
                    storeView?.visibility = View.GONE
                } else {
                    storeView?.visibility = View.VISIBLE
                    (storeView as TextView).text = nativeAd.store
                }
                if (nativeAd.starRating == null) {
                    starRatingView?.visibility = View.GONE
                } else {
                    (starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    starRatingView?.visibility = View.VISIBLE
                }
                if (nativeAd.advertiser == null) {
                    advertiserView?.visibility = View.GONE
                } else {
                    (advertiserView as TextView).text = nativeAd.advertiser
                    advertiserView?.visibility = View.VISIBLE
                }
                // Registered after all asset views are set so the SDK can track clicks and
                // impressions on them.
                setNativeAd(nativeAd)
            }
        }
        return nativeAdView
    }


}
