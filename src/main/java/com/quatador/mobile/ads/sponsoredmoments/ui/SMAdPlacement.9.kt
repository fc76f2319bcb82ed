package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController
import com.quatador.mobile.ads.sponsoredmoments.SMIdRes
import com.quatador.mobile.ads.sponsoredmoments.SMLayoutRes
import com.quatador.mobile.ads.sponsoredmoments.SMStringRes
import com.quatador.mobile.ads.sponsoredmoments.analytics.AnalyticsTracker
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMPanoHorizontalScrollView
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMTouchPointImageView
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMMuteUnmuteButton
import com.quatador.mobile.ads.sponsoredmoments.ui.view.TaboolaClassicAdView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.TaboolaNativeAdView
import com.quatador.mobile.ads.sponsoredmoments.utils.DisplayUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.GestureHelper
import java.lang.ref.WeakReference

class SMAdPlacement : AbstractBaseAdPlacement {
    /**
     * The context is held weakly so the placement does not keep it alive. Lookups may return null
     * once it is collected.
     */
    private val contextRef: WeakReference<Context>

    private fun getContextRef(): Context? {
        return contextRef.get()
    }

    /**
     * internal class to handle ad events
     */
    inner class GestureListener : GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        /**
         * Returning true from onDown is required for the detector to deliver the later tap
         * callbacks.
         */
        override fun onDown(motionEvent: MotionEvent): Boolean {
            return true
        }

        override fun onShowPress(motionEvent: MotionEvent) {}
        override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(
            motionEvent: MotionEvent,
            motionEvent1: MotionEvent,
            v: Float,
            v1: Float
        ): Boolean {
            return true
        }

        override fun onLongPress(motionEvent: MotionEvent) {}
        override fun onFling(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
            return true
        }

        override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
            // Both the weak reference and its target are force-unwrapped. A tap before
            // setOnAdEventListener, or after the listener is collected, throws.
            val adEventListener = adEventListenerRef!!.get()
            val adEvent = AdEvent.AD_CLICKED
            adEventListener!!.onAdClicked()
            return true
        }

        override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
            return true
        }
    }

    // last vertical position of the placement seen by updateVisibility()
    private var aspectRatio = 0f

    private var panoScrollView: SMPanoHorizontalScrollView? = null
    private var adView: View? = null
    private var attachedAdView: View? = null
    private var muteButton: SMMuteUnmuteButton? = null
    private var ctaTextView: TextView? = null
    private var containerView: View? = null
    private var isClicked = false
    private var touchPointImageView: SMTouchPointImageView? = null
    private var analyticsTracker: AnalyticsTracker? = null
    private var hasNativeFlag = false


    private var videoAdController: VideoNativeAdController? = null
    private var gestureHelper: GestureHelper? = null
    private var is360Ad = false

    private var isDetached = false

    /**
     * The screen height is read once at construction and is not refreshed on rotation.
     */
    private val screenHeight: Int = DisplayUtils.getDisplayMetrics(context).heightPixels

    private val initialWidth: Int

    private var adEventListenerRef: WeakReference<AdEventListener>? = null

    private var isExpanded = false

    private val handler: Handler

    interface AdEventListener {
        fun onAdClosed()
        fun onAdClicked()
    }

    interface OnVideoStatusListener

    enum class AdEvent {
        AD_CLICKED, AD_EXPAND_BUTTON, AD_CTA_BUTTON, SPONSORED_PENCIL_AD_CLICKED, SPONSORED_AD_CLICKED
    }

    fun setCTAText(str: String?) {
        // An empty or null CTA leaves the current text unchanged.
        if (ctaTextView != null && !TextUtils.isEmpty(str)) {
            var smTextString = config.placementName
            // A non-empty placement name is used as the prefix. Otherwise the localized format
            // string wraps the CTA text.
            val text: String = if (smTextString != null && smTextString.isNotEmpty()) {
                String.format("%s %s", smTextString, str)
            } else {
                String.format(resources.getString(SMStringRes.smsdk_sponsored_moments_cta_tap_to_text), str)
            }
            ctaTextView!!.text = text
        }
    }

    fun setMuteUnmute(isMuted: Boolean) {
        // This only acts once a video controller exists and the video flag is set. Otherwise the
        // call is ignored.
        if (videoAdController != null && hasNativeFlag) {
            if (isMuted) {
                if (muteButton != null) {
                    muteButton!!.setImageResource(muteButton!!.muteDrawableRes)
                }
                isEnabled = true
            } else {
                if (muteButton != null) {
                    muteButton!!.setImageResource(muteButton!!.unmuteDrawableRes)
                }
                isEnabled = false
            }
            // isEnabled tracks the muted state, true when muted, and is the value passed to the
            // player.
            setVideoMuted(isEnabled)
        }
    }

    fun inflateDisplayAdCard2(@LayoutRes layoutID: Int): View {
        var layoutID = layoutID
        // A layout id of 0 selects the default display card layout.
        layoutID = if (layoutID == 0) SMLayoutRes.display_ad_card_v0
        else layoutID
        TaboolaClassicAdView(contextRef.get())
        val adView = LayoutInflater.from(contextRef.get()).inflate(layoutID, adContainer, false)
        // This throws ClassCastException if the ad is not a classic Taboola ad.
        val ad = ad as SMTaboolaClassicAd
        val layout = adView.findViewById<View>(SMIdRes.display_ad_container) as FrameLayout
        setupGAMAdFeedbackBtn(adView)
        return adView
    }

    /**
     * inflate placement layout
     *
     */
    fun inflateTaboolaLayout(inLayout: View?): LinearLayout {
        val defaultlayoutID = SMLayoutRes.taboola_linearlayout_default
        TaboolaNativeAdView(contextRef.get())
        // A supplied view is used as-is. Without one, the default layout is inflated into
        // adContainer's layout params without being attached.
        val adView: View = if (inLayout == null) {
            LayoutInflater.from(contextRef.get()).inflate(defaultlayoutID, adContainer, false)
        } else inLayout
        val ad = ad as SMTaboolaNativeAd
        // The supplied or inflated root must be a LinearLayout, or this cast throws.
        return adView as LinearLayout
    }

    fun getSMAdPlacementConfig(): SMAdPlacementConfig {
        return config
    }

    fun notifyPlacementChanged() {
        // openAdUrl is only called while the weakly held listener is still alive.
        if (listener != null && listener!!.get() != null) {
            listener!!.get()!!.openAdUrl()
            val tag = toString()
        }
    }


    fun restoreOriginalView() {
        if (ad.isNativeUpgradeAd()) {
            // This only runs after addNativeAdView attached a large card. Repeated calls do
            // nothing once attachedAdView is null.
            if (attachedAdView != null) {
                adContainer.removeView(attachedAdView)
                attachedAdView = null
                adView!!.visibility = VISIBLE
                requestLayout()
            }
        }
    }

    private var lastUpdateTime: Long = 0
    private var duration = 0.toDouble()
    private var placementIndex = 0
    private var isHalfVisible = false
    private var bound = false
    internal var isAdInteracted = false
    internal var isClicked2 = false

    //判断当前视野内广告百分比
    private var playbackPercent = 0

    override fun getAdUnitString(): String? {
        return getAdUnitStringOrDefault()
    }

    override fun onCleared() {}

    private var isEnabled = true

    fun setExpandedAd(isExpanded: Boolean) {
        this.isExpanded = isExpanded
    }

    fun setOnAdEventListener(adEventListener: AdEventListener) {
        adEventListenerRef = WeakReference(adEventListener)
    }

    fun setOnVideoStatusListener(videoStatusListener: OnVideoStatusListener?) {}

    fun checkVisibilityWithDelay() {
        // The retry delay in milliseconds is taken from the config's adCount.
        val delay = getSMAdPlacementConfig().adCount.toLong()

        // Nothing happens unless the ad has been interacted with.
        if (isAdInteracted) {
            val tag = DisplayUtils.TAG
            val screenLocation = IntArray(2)
            getLocationOnScreen(screenLocation)
            // While the placement top is at or above the screen top, the check is re-posted every
            // delay milliseconds. A delay of zero or less falls straight through to
            // updateVisibility.
            if (screenLocation[1] <= 0 && delay > 0) {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        checkVisibilityWithDelay()
                    }
                }, delay)
            } else {
                updateVisibility()
            }
        }
    }

    private var isAttached = false
    private var isReady = false
    fun updateVisibility() {
        val tag = DisplayUtils.TAG
        val screenLocation = IntArray(2)
        getLocationOnScreen(screenLocation)
        var yLocation = screenLocation[1]
        // Inside a scrolling container, the position is measured from the container's visible top
        // instead of the screen top.
        if (adContainer is ScrollView || adContainer is NestedScrollView) {
            val scrollRect = Rect()
            adContainer.getGlobalVisibleRect(scrollRect)
            yLocation -= scrollRect.top
        }
        val yLocationf = yLocation.toFloat()
        if (containerView != null) {
            if (is360Ad && touchPointImageView != null && !touchPointImageView!!.isTouched) {
                val offset = (aspectRatio - yLocationf).toInt()
                // offset is the previous vertical position minus the current one, and
                // scrollDistance divides its negation by initialWidth with integer division. For
                // example, moving from 500 to 300 with initialWidth 100 gives an offset of 200 and
                // a scroll of -2.
                val scrollDistance = offset * -1 / initialWidth
                // The pan only runs when there is a previous position, real movement, and a
                // non-zero step of at most 100 pixels either way. Small moves that divide down to
                // 0 are dropped.
                if (aspectRatio != 0.0f && offset != 0 && scrollDistance != 0 && scrollDistance <= 100 && scrollDistance >= -100) {
                    if (offset > 0) {
                        if (!config.isHidden && !isAdInteracted) {
                            panoScrollView!!.smoothScrollBy(scrollDistance, 0)
                        }
                    } else if (!config.isHidden && !isAdInteracted) {
                        panoScrollView!!.smoothScrollBy(scrollDistance, 0)
                    }
                }
                // This uses the position stored by the previous call, so the half-visible flag
                // lags one update behind. It is set when that offset is within half the placement
                // height.
                if (Math.abs(aspectRatio) <= height / 2) {
                    panoScrollView!!.setIsADVisible50(true)
                    isHalfVisible = true
                } else {
                    panoScrollView!!.setIsADVisible50(false)
                    isHalfVisible = false
                }
            }
            if (height != 0) {
                // This is the previous position as a percentage of the height, using integer
                // division. A negative position is shifted up by 100. For example, -150 with a
                // height of 300 gives -50, which becomes 50.
                playbackPercent = (aspectRatio * 100.0f).toInt() / height
                if (aspectRatio < 0.0f) {
                    playbackPercent += 100
                }

                val previousUpdateTime = lastUpdateTime
                val time = System.currentTimeMillis() - previousUpdateTime
                // The first update after construction has no earlier timestamp, so it records no
                // view time.
                if (previousUpdateTime != 0L) {
                    analyticsTracker!!.trackViewTime(placementIndex, time.toInt())
                }
                lastUpdateTime = System.currentTimeMillis()

                // The video is advanced by the wall-clock time since the last update, not by the
                // scroll distance.
                if (isVideoLoaded() && duration > 0) {
                    onVideoProgress(time.toInt())
                }
                placementIndex = playbackPercent
            }
            // The content is moved opposite to the placement's on-screen offset, so it appears
            // fixed while the placement scrolls over it.
            containerView!!.translationY = (-yLocationf)
            onContainerScrolled(adContainer)
            // This must run after the percentage and pan calculations above, because they read the
            // previous position.
            aspectRatio = yLocationf
        }
        onScrollPositionChanged(yLocation)
    }

    fun addNativeAdView(@LayoutRes nativeLayoutResId: Int): View? {
        var largeCardAdView: View? = null

        // Only native-upgrade ads swap in the large card. The original view is hidden rather than
        // removed, so restoreOriginalView can bring it back.
        if (ad.isNativeUpgradeAd()) {
            largeCardAdView = bindLargeCardView(
                LayoutInflater.from(context).inflate(nativeLayoutResId, adContainer, false)
            )
            adView!!.visibility = GONE
            adContainer.addView(largeCardAdView)
            requestLayout()
        }

        return largeCardAdView
    }

    private val onDemandAdUnitString: String
        get() = getAdUnitString() + "_on_demand"

    fun isVideoLoaded(): Boolean {
        return hasNativeFlag
    }

    val adHeight: Int
        get() = if (isClicked2) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            screenHeight
        }

    enum class AdImageType {
        CARD_IMAGE, ROUNDED_IMAGE, CIRCULAR_IMAGE
    }

    // 选择布局样式
    enum class AdLayoutType {
        SPONSORED_MOMENTS, LARGE_CARD, LARGE_CARD_CAROUSEL, DISPLAY_AD_CARD
    }

    enum class AdCarouselLayoutType(val adViewCarouselLayoutTag: String) {
        GRAPHICAL_CARD_CAROUSEL("carousel"), LARGE_CARD_CAROUSEL("large_card_carousel");
    }

    enum class AdType {
        DYNAMIC_MOMENTS, VIDEO_AD, IMAGE_AD, AD_360, PLAYABLE_MOMENTS, AR_MOMENTS, LARGE_CARD_AD, HTML_3D, NATIVE_UPGRADE, COLLECTION_AD
    }

    enum class AdViewLayoutTag {
        LARGE_CARD_CAROUSEL_TYPE
    }
}
