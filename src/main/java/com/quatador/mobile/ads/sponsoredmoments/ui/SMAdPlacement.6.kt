package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.flurry.android.common.util.Dips
import com.flurry.android.common.util.ImageUtils
import com.flurry.android.internal.YahooAdWebView
import com.flurry.android.internal.YahooNativeAdUnit
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController
import com.flurry.android.ymadlite.widget.video.manager.OnVideoLoadListener
import com.flurry.android.ymadlite.widget.video.manager.OnVideoPlaybackListener
import com.flurry.android.ymadlite.widget.video.overlay.VideoAdOverlay
import com.flurry.android.ymadlite.widget.video.overlay.VideoOverlayProvider
import com.flurry.android.ymadlite.widget.video.state.VideoState
import com.quatador.mobile.ads.sponsoredmoments.SMDrawableRes
import com.quatador.mobile.ads.sponsoredmoments.SMIdRes
import com.quatador.mobile.ads.sponsoredmoments.SMIntegerRes
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdAnalyticsTracker
import com.quatador.mobile.ads.sponsoredmoments.analytics.TrackingUtil
import com.quatador.mobile.ads.sponsoredmoments.exception.SMAdException
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenerHelper
import com.quatador.mobile.ads.sponsoredmoments.manager.SponsoredMomentsManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMCollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMHtml3DAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMNativeUpgradeAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMPanoramaAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMVideoAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoramaController
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMPanoHorizontalScrollView
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMPanoScrollBarView
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMTouchPointImageView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA.SMCTAGradientView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA.SMCTATextView
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.SMImageLoadCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMImageComponent
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMMuteUnmuteButton
import com.quatador.mobile.ads.sponsoredmoments.utils.SMImageViewTarget
import com.quatador.mobile.ads.sponsoredmoments.utils.SMUtils
import com.quatador.mobile.ads.sponsoredmoments.video.SMPlayerViewEventListener
import com.quatador.mobile.ads.sponsoredmoments.video.SMVideoPlayer
import com.quatador.mobile.analytics.Config
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.widget.PlayerViewBuilder
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference
import java.util.Objects

/**
 * Placement for one ad: bindAdContent turns the current ad into views for its AdType. Every
 * failure inside binding is caught and reported, never thrown to the host.
 */
class SMAdPlacement : AbstractBaseAdPlacement {
  @JvmField
  internal var videoAdController: VideoNativeAdController? = null
  @JvmField
  internal var panoScrollView: SMPanoHorizontalScrollView? = null
  @JvmField
  internal var panoController: PanoramaController? = null
  @JvmField
  internal var adView: View? = null
  @JvmField
  internal var analyticsTracker: AdAnalyticsTracker? = null
  @JvmField
  internal var startTimeMillis = 0L
  @JvmField
  internal var touchPointImageView: SMTouchPointImageView? = null
  @JvmField
  internal var muteButton: SMMuteUnmuteButton? = null
  @JvmField
  internal var isClicked = false
  @JvmField
  internal var isClicked2 = false
  @JvmField
  internal var isFlagY = false
  @JvmField
  internal var isDetached = false
  @JvmField
  internal var videoTextureView: TextureView? = null
  @JvmField
  internal val screenWidth: Int = SMUtils.getDisplayMetrics(context).widthPixels

  @JvmField
  internal val screenHeight: Int = SMUtils.getDisplayMetrics(context).heightPixels

  @JvmField
  internal var placementIndex = 0

  @JvmField
  internal val handler: Handler

  @JvmField
  internal var hasCarousel = false
  @JvmField
  internal var duration = 0.0
  @JvmField
  internal var isAdInteracted = false
  @JvmField
  internal val weakContext: WeakReference<Context>

  /**
   * Binds the current ad into the inflated layout, choosing views by getAdType(). When no ad is
   * set, it logs a handled exception and binds nothing. Any exception after that point is tracked
   * as a view-creation failure and reported, so the placement may be left partly bound.
   */
  fun bindAdContent() {
    val listenerHelper = listenerHelper
    if (ad == null) {
      YCrashManager.logHandledException(SMAdException("Ad Unit is null during creation"))
      return
    }
    try {
      val muteButton =
        findViewById<SMMuteUnmuteButton>(SMIdRes.sponsored_moments_ad_un_mute_button)
      val videoLayout =
        findViewById<FrameLayout>(SMIdRes.sponsored_moments_ad_video_container)
      val thumbnailBackground =
        findViewById<ImageView>(SMIdRes.sponsored_moments_ad_video_thumbnail_background)
      val imageView = findViewById<SMTouchPointImageView>(SMIdRes.sponsored_moments_image_only_ad)
      val imageContainer =
        findViewById<FrameLayout>(SMIdRes.sponsored_moments_image_only_ad_container)
      val ctaLayout = findViewById<RelativeLayout>(SMIdRes.cta_layout)
      val CTATextView: SMCTATextView?
      val CTABottomGradient: SMCTAGradientView?
      val adType = getAdType()
      // These ad types lay out their own CTA, so the CTA views stay null. The VIDEO_AD, IMAGE_AD
      // and AD_360 branches dereference them with !!, so those types must keep a layout that holds
      // the CTA views.
      if (adType == AdType.DYNAMIC_MOMENTS || adType == AdType.PLAYABLE_MOMENTS || adType == AdType.HTML_3D || adType == AdType.NATIVE_UPGRADE || adType == AdType.COLLECTION_AD) {
        CTATextView = null
        CTABottomGradient = null
      } else {
        // For non dynamic moments, CTA text and gradient resides in the ad layout
        CTATextView = ctaLayout.findViewById<SMCTATextView>(SMIdRes.sponsored_moments_cta)
        CTABottomGradient = ctaLayout.findViewById<SMCTAGradientView>(SMIdRes.bottom_gradient)
      }
      // Accessibility text, e.g. "Ad from X. Headline. Tap to Learn more". When the call to action
      // is empty it ends with "Headline.".
      var description = "Ad from " + ad!!.getAdvertiserName() + ". " + ad!!.headline + if (!TextUtils.isEmpty(
          ad!!.callToAction
        )
      ) {
        ". " + "Tap to " + ad!!.callToAction
      } else {
        "."
      }
      if (imageView != null) {
        imageView.contentDescription = description
      }
      val panoramaImageLayout = findViewById<FrameLayout>(SMIdRes.panorama_container)
      touchPointImageView = findViewById<SMTouchPointImageView>(SMIdRes.panorama_image_view)
      panoScrollView =
        findViewById<SMPanoHorizontalScrollView>(SMIdRes.panorama_scroll_view)
      val panoScrollBar = findViewById<SMPanoScrollBarView>(SMIdRes.panorama_scrollbar)
      // fitImageToView stretches both the flat image and the panorama image to the view bounds,
      // with no aspect ratio kept.
      if (getSMAdPlacementConfig()!!.fitImageToView) {
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        touchPointImageView!!.scaleType = ImageView.ScaleType.FIT_XY
        imageView.adjustViewBounds = true
        touchPointImageView!!.adjustViewBounds = true
      }
      when (adType) {

        AdType.DYNAMIC_MOMENTS -> {
          val heightFrameLayout = findViewById<FrameLayout>(SMIdRes.dynamic_moments_dynamic_ad_container)
          // Dynamic moments are laid out as a fixed 720x1280 portrait (9:16) frame, whatever the
          // creative size is.
          val bitmapWidth = 720
          val bitmapHeight = 1280
          layoutAdContainer(
            bitmapWidth,
            bitmapHeight,
            screenWidth,
            screenHeight,
            heightFrameLayout,
            null
          )
        }
        AdType.PLAYABLE_MOMENTS -> {
          val displayFrameLayout = findViewById<FrameLayout>(SMIdRes.playable_moments_ad_container)
          // Playable moments use the screen size as the content size, so the container fills the
          // screen ratio.
          val bitmapWidth = screenWidth
          val bitmapHeight = screenHeight
          layoutAdContainer(
            bitmapWidth,
            bitmapHeight,
            screenWidth,
            screenHeight,
            displayFrameLayout,
            null
          )
        }
        AdType.HTML_3D -> {
          val webView = findViewById<YahooAdWebView>(SMIdRes.html_3d_webview)
          // Returning false still lets the web view handle the touch. It only stops parent
          // scrollers from taking the gesture, so drags reach the 3D content.
          webView.setOnTouchListener { _, _ ->
            webView.requestDisallowInterceptTouchEvent(true)
            false
          }
          // A failed load is reported but does not end binding. The visibility listener below is
          // still registered.
          try {
            webView.loadUrl((ad as SMHtml3DAd).htmlUrl)
          } catch (ex: Exception) {
            ex.toString()
            TrackingUtil.trackEventQuietly(
              TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_VIEW_CREATION_FAILED,
              null
            )
            val smAdException =
              SMAdException("3D Html Ad creation exception. errorMessage : " + ex.message)
            YCrashManager.logHandledException(smAdException)
          }
        }
        AdType.VIDEO_AD -> {
          val videoAd = ad as SMVideoAd?
          imageView.visibility = View.GONE
          videoLayout.visibility = View.VISIBLE
          // Auto-play prevention is honoured only before any interaction and only when the config
          // doesn't ignore it.
          val autoPlayPrevented =
            videoAd!!.autoPlayPrevented && !isAdInteracted && !config.ignoreAutoPlayPrevention
          val section = videoAd.videoSection
          // This path shows a still pre-play image and waits for the texture surface. Playback
          // starts from the surface listener, not here.
          if (autoPlayPrevented) {
            // show the pre-play image and render the video on a texture view
            muteButton.visibility = View.GONE
            duration = 0.0
            val context = weakContext.get()
            videoLayout.setBackgroundColor(0)
            val params = FrameLayout.LayoutParams(-1, -1)
            val preplayImage = ImageView(context)
            preplayImage.layoutParams = params
            preplayImage.scaleType = ImageView.ScaleType.FIT_CENTER
            videoLayout.addView(preplayImage)
            videoLayout.visibility = View.VISIBLE
            val prePlayUrl = section.prePlayUrl.toString()
            ImageUtils.loadImageIntoView(preplayImage, videoAd.placeholderColor, prePlayUrl)
            videoTextureView = findViewById<TextureView>(SMIdRes.smVideoTextureView)
            videoTextureView!!.visibility = View.VISIBLE
            videoTextureView!!.contentDescription = description
            videoTextureView!!.surfaceTextureListener =
              VideoSurfaceTextureListener(this, videoAd, videoLayout)
          } else if (config.useVideoSdk) {
            val playerContainer = findViewById<FrameLayout>(SMIdRes.videosdkPlayerContainer)
            val params = FrameLayout.LayoutParams(-1, -1)
            val containerContext = playerContainer.context
            val preplayImage = ImageView(containerContext)
            preplayImage.id = SMIdRes.moments_ad_preplay_image
            preplayImage.layoutParams = params
            preplayImage.scaleType = ImageView.ScaleType.FIT_CENTER
            if (SMUtils.isContextValid(context)) {
              Glide.with(context).load(section.prePlayUrl.toString()).into(preplayImage)
            }
            val playButton: ImageView?
            if (canAutoplay() && !isAdInteracted) {
              playButton = null
            } else {
              playButton = ImageView(playerContainer.context)
              val playButtonSize = Dips.dipsToIntPixels(
                playerContainer.context.resources
                  .getInteger(SMIntegerRes.play_button_dips).toFloat(),
                playerContainer.context
              )
              // Gravity 17 is CENTER, which centres the play button in the container.
              val playButtonParams = FrameLayout.LayoutParams(playButtonSize, playButtonSize, 17)
              playButton.id = SMIdRes.moments_ad_play_image_btn
              playButton.layoutParams = playButtonParams
              playButton.setImageResource(SMDrawableRes.ic_btn_play)
            }
            val player: SMVideoPlayer
            try {
              val contextRef = getContextRef()
              val videoUrl = ad!!.getAdUnit().getVideoSection().getURL().toString()
              val autoPlay = config.autoPlayVideo
              val beacon = videoAd.quartileBeacon
              player = SMVideoPlayer(contextRef, videoUrl, autoPlay, beacon, preplayImage, playButton)
            } catch (ex: Exception) {
              ex.toString()
              TrackingUtil.trackEvent(
                TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_VIEW_CREATION_FAILED,
                Config.EventTrigger.UNCATEGORIZED,
                null
              )
              YCrashManager.logHandledException(
                SMAdException(
                  "SM video Ad creation exception. errorMessage for creative id " + ad!!.getCreativeId() +
                    " : " + ex.message
                )
              )
              // If the player can't be built, binding stops here. Listener registration below is
              // skipped for this placement.
              return
            }
            val playerParams = FrameLayout.LayoutParams(-1, -1)
            val playerView = PlayerViewBuilder(player.context, playerParams).withPlayButton(true)
              .withVolumeButton(true).build()
            val connectionRule = player.getNetworkConnectionRule()
            player.eventListener = SMPlayerViewEventListener(
              player.context,
              playerView,
              player.beacon,
              player.shouldAutoPlay(),
              player.callback
            )
            playerView.showControls(true)
            playerView.setInitializeMuted(true)
            val behavior = BasicPlayerViewBehavior(playerView, null)
            // The player only counts as visible once half of it is on screen.
            behavior.updateScrollVisibilityRule(0.5f)
            behavior.updateNetworkConnectionRule(connectionRule)
            playerView.setPlayerViewBehavior(behavior)
            playerView.addPlayerViewEventListener(player.eventListener)
            playerView.setUrl(player.url)
            playerContainer.visibility = View.VISIBLE
            playerContainer.addView(playerView)
            playerContainer.addView(preplayImage)
            if (playButton != null) {
              playerContainer.addView(playButton)
            }
            muteButton.visibility = View.GONE
            // Taps after an interaction count as ad clicks. When autoplay isn't allowed, the first
            // tap hides the overlay and forces playback on any network. Otherwise the tap goes to
            // the ad's click handling.
            playerContainer.setOnClickListener {
              if (isAdInteracted) {
                notifyAdEvent(AdEvent.AD_CLICKED)
              } else if (!canAutoplay()) {
                val moments_ad_play_image_btn = SMIdRes.moments_ad_play_image_btn
                if (findViewById<View>(moments_ad_play_image_btn) != null) {
                  findViewById<View>(moments_ad_play_image_btn).visibility = View.GONE
                  preplayImage.visibility = View.GONE
                }
                (playerView.playerViewBehavior as BasicPlayerViewBehavior)
                  .updateNetworkConnectionRule(NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS)
                playerView.play()
              } else {
                ad!!.handleClick()
              }
            }
          } else {
            if (!isAdInteracted && videoAd.showMuteButton) {
              muteButton.visibility = View.VISIBLE
            } else {
              muteButton.visibility = View.GONE
            }
            System.currentTimeMillis()
            // With autoplay off, an existing video state is marked as started and unpaused before
            // the controller is built.
            if (!canAutoplay() && ad!!.getVideoState() != null) {
              (videoAd.getVideoState() as VideoState).playbackStarted()
              ad!!.setVideoPaused(false)
            }
            if (SponsoredMomentsManager.instance.isAnimationDisabled()) {
              // CTATextView is non-null for VIDEO_AD, so the !! holds as long as the layout has
              // the CTA view.
              CTATextView!!.setShouldAnimate(false)
            }
            val provider = VideoOverlayProvider()
            val thumbnail = thumbnailBackground
            provider.setPrePlayOverlay(object : VideoAdOverlay {
              override fun inflateIn(overlayLayout: FrameLayout) {
                val smVideoAd = videoAd
                if (smVideoAd != null) {
                  val overlayContext = overlayLayout.context
                  overlayLayout.setBackgroundColor(0)
                  val prePlayUrl = smVideoAd.videoSection.prePlayUrl.toString()
                  ImageUtils.loadImageIntoView(thumbnail, smVideoAd.placeholderColor, prePlayUrl)
                  thumbnail.visibility = View.VISIBLE
                  if (!canAutoplay()) {
                    val playButtonSize = Dips.dipsToIntPixels(
                      overlayContext.resources.getInteger(SMIntegerRes.play_button_dips).toFloat(),
                      overlayContext
                    )
                    val playButtonParams = FrameLayout.LayoutParams(playButtonSize, playButtonSize, 17)
                    val playButton = ImageView(overlayContext)
                    playButton.layoutParams = playButtonParams
                    playButton.setImageResource(SMDrawableRes.ic_btn_play)
                    overlayLayout.addView(playButton)
                  }
                  overlayLayout.setOnClickListener { notifyAdEvent(AdEvent.AD_CLICKED) }
                }
              }
            })
            val controller = VideoNativeAdController()
            // When sponsored mode is enabled, the controller gets no native unit.
            val unit: YahooNativeAdUnit? = if (isSponsoredEnabled) {
              null
            } else {
              videoAd.nativeAdUnit
            }
            videoAdController = controller.setNativeVideoAd(unit, this)
              .setAutoPlayEnabled(canAutoplay() && !config.staticMode && !isAdInteracted)
              .setAutoLoopEnabled(true).setAudioEnabled(true).setFullScreenEnabled(false)
              .setOverlayProvider(provider)
              .setOnVideoPlaybackListener(object : OnVideoPlaybackListener {
                override fun onVideoPlayback(current: Long, total: Long) {
                  // A position of 0 is never treated as the end, even when total is 0. That keeps
                  // the thumbnail from being hidden before playback has begun.
                  val playbackEnded = current != 0L && current >= total
                  if (hasCarousel && playbackEnded) {
                    thumbnail.visibility = View.GONE
                  }
                }
              })
              .setOnVideoLoadListener(object : OnVideoLoadListener {
                override fun onVideoLoaded(width: Int, height: Int) {
                  // hasCarousel becomes true once any video has loaded. From then on, reaching the
                  // end of playback hides the thumbnail.
                  hasCarousel = true
                  // When the video size isn't fixed, the container is resized to the video's real
                  // size, e.g. 1280x720 on a 1080-wide screen.
                  if (!config.fixedVideoSize) {
                    layoutAdContainer(width, height, screenWidth, screenHeight, videoLayout, ctaLayout)
                  }
                }
              })
              .setFullScreenSplitViewEnabled(false)
            videoAdController!!.loadVideoAdView(videoLayout, 0)
            // Video always starts muted, and the button icon is set to match so the UI and audio
            // agree.
            videoAdController!!.mute()
            muteButton.setImageResource(muteButton.mutedIconRes)
            if (!config.ctaAnimationEnabled) {
              if (CTATextView != null) {
                CTATextView.setShouldAnimate(false)
              }
              if (CTABottomGradient != null) {
                CTABottomGradient.setShouldAnimate(false)
              }
            }
            if (!config.muteButtonEnabled) {
              // This reads the field, not the local muteButton found in this binding, so it has
              // effect only if the field was assigned elsewhere.
              val button: View? = this.muteButton
              if (button != null) {
                button.visibility = View.GONE
              }
            }
          }
        }
        AdType.IMAGE_AD -> {
          touchPointImageView!!.visibility = View.GONE
          panoramaImageLayout.visibility = View.GONE
          videoLayout.visibility = View.GONE
          muteButton.visibility = View.GONE
          imageView.visibility = View.VISIBLE
          // The CTA and gradient start INVISIBLE rather than GONE, so they keep their space in the
          // layout. Glide loads into the target with ImageAdCallback.
          CTATextView!!.visibility = View.INVISIBLE
          CTABottomGradient!!.visibility = View.INVISIBLE
          val sm = ImageAdCallback(this)
          val smCompatibleTarget = SMImageViewTarget(imageView, sm)
          if (SMUtils.isContextValid(context)) {
            Glide.with(context).asBitmap().load(ad!!.imageUrl).apply(getRequestOptions())
              .into(smCompatibleTarget)
          }
          val smAd = ad!!
          // The container is sized from the ad's reported image size, not from the loaded bitmap,
          // so it can be laid out before the download finishes.
          layoutAdContainer(smAd.imageWidth, smAd.imageHeight, screenWidth, screenHeight, imageContainer, ctaLayout)
        }
        AdType.AD_360 -> {
          videoLayout.visibility = View.GONE
          imageContainer.visibility = View.GONE
          muteButton.visibility = View.GONE
          touchPointImageView!!.visibility = View.VISIBLE
          panoramaImageLayout.visibility = View.VISIBLE
          // The panorama description leaves out the call-to-action part used in the shared
          // description.
          panoramaImageLayout.contentDescription = "Ad from " + ad!!.getAdvertiserName() + ". " + ad!!.headline
          panoScrollBar.visibility = View.VISIBLE
          CTATextView!!.setShouldAnimate(false)
          CTABottomGradient!!.setShouldAnimate(false)
          panoController = PanoramaController(
            context,
            ad as SMPanoramaAd?,
            this, panoramaImageLayout, touchPointImageView, panoScrollView,
            panoScrollBar, config.staticMode || isAdInteracted
          )
          // Height comes from the panorama controller. Width is the full screen, because the image
          // scrolls sideways.
          layoutAdContainer(
            screenWidth,
            panoController!!.getImageHeight(),
            screenWidth,
            screenHeight,
            panoramaImageLayout,
            ctaLayout
          )
          if (!config.staticMode && !isAdInteracted) {
            touchPointImageView!!.setOnClickListener(panoController!!.getClickListener())
            touchPointImageView!!.setOnTouchListener(panoController!!.getTouchListener())
            // Automatic scrolling starts 200 ms after binding. It is posted on handler, so it runs
            // on that handler's thread after layout has had a chance to happen.
            handler.postDelayed(PanoramaScrollRunnable(this), 200L)
          } else {
            panoController!!.disableInteraction()
          }
        }
        AdType.NATIVE_UPGRADE -> {
          val adImageView = findViewById<ImageView>(SMIdRes.sponsored_moments_image_only_ad)
          val imageUrl = (ad as SMNativeUpgradeAd).imageUrl
          val smImageCallback = object : SMImageLoadCallback {
            override fun onImageLoaded(
              bitmap: Bitmap,
              target: ImageView,
              image: SMImageComponent?
            ) {
              // The bitmap is set only if an ad is still bound when the load completes.
              if (ad != null) {
                target.setImageBitmap(bitmap)
              }
            }

            override fun onBitmapLoaded(bitmap: Bitmap) {
            }
          }
          val smCompatibleTarget = SMImageViewTarget(adImageView, smImageCallback)
          if (SMUtils.isContextValid(context)) {
            Glide.with(context).asBitmap().load(imageUrl).apply(getRequestOptions())
              .into(smCompatibleTarget)
          }
        }
        AdType.COLLECTION_AD -> {
          val collectionAd = ad as SMCollectionAd?
          SMCollectionAd.bind(adView, collectionAd, this)
        }
        else -> {}
      }
      // The visibility listener is reset before registering, so rebinding the same placement
      // doesn't stack callbacks on adContainer.
      listenerHelper!!.reset()
      listenerHelper.register(adContainer, object : ListenerHelper.Callback {
        override fun onVisibilityCheck() {
          updateVisibility()
        }
      })
      Objects.toString(ad)
    } catch (ex: Exception) {
      ex.toString()
      TrackingUtil.trackEventQuietly(
        TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_VIEW_CREATION_FAILED,
        null
      )
      YCrashManager.logHandledException(
        SMAdException("Sponsored Moment Ad creation exception. errorMessage : " + ex.message)
      )
    }
  }

  /**
   * Ad kinds. AR_MOMENTS and LARGE_CARD_AD fall into the empty else branch in bindAdContent.
   */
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

  enum class AdEvent {
    AD_CLICKED,
    AD_EXPAND_BUTTON,
    AD_CTA_BUTTON,
    SPONSORED_PENCIL_AD_CLICKED,
    SPONSORED_AD_CLICKED
  }

  companion object {
    @JvmField
    val DEFAULT_STATE = 0
  }
}
