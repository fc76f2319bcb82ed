package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.c
import com.bumptech.glide.request.g
import com.google.android.material.tabs.TabLayout
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.ExpandClickListener
import com.quatador.mobile.ads.sponsoredmoments.manager.SponsoredMomentsManager
import com.quatador.mobile.ads.sponsoredmoments.models.DynamicMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.models.Html3dAd
import com.quatador.mobile.ads.sponsoredmoments.models.NativeUpgradeAd
import com.quatador.mobile.ads.sponsoredmoments.models.PlayableMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoTouchListener
import com.quatador.mobile.ads.sponsoredmoments.ui.component.DynamicAdAdapter
import com.quatador.mobile.ads.sponsoredmoments.ui.component.PlayableMomentsCache
import com.quatador.mobile.ads.sponsoredmoments.ui.component.PlayableMomentsController
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMMuteUnmuteButton
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SponsoredClickListener
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SponsoredViewListener
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.GestureHelper
import com.quatador.mobile.ads.sponsoredmoments.utils.PlayableTouchListener
import com.quatador.mobile.ads.sponsoredmoments.utils.PlayableWebViewClient

/**
 * Ad placement view that inflates a card layout for the current adType and then wires header,
 * peek, feedback and mute controls on the inflated hierarchy.
 */
class SMAdPlacement : AbstractBaseAdPlacement {
  var dynamicAdController: DynamicAdController? = null

  var gestureDetector: GestureDetector? = null

  var gestureHelper: GestureHelper? = null

  var headerView: TextView? = null

  var muteButton: SMMuteUnmuteButton? = null

  var containerView: View? = null

  var adCardContainer: RelativeLayout? = null

  var ctaTextView: TextView? = null

  val screenHeight: Int = AdUtils.getDisplayMetrics(context).heightPixels

  var isAdInteracted: Boolean = false

  var isExpanded: Boolean = false

  @Suppress("DEPRECATION")
  fun inflateAdView(context: Context, @LayoutRes layoutResId: Int?): View {
    // Each inflate call attaches to this view, so earlier content is cleared first; without this a
    // re-inflate would stack a second card on top of the old one.
    removeAllViews()
    return when (adType) {
      AdType.DYNAMIC_MOMENTS -> {
        // A hidden config or an already interacted card starts in peek-expanded mode, which
        // switches the pager from click and page-change listeners to a touch listener.
        val isPeekExpanded = config.isHidden || isAdInteracted
        dynamicAdController =
          DynamicAdController(
            this,
            ad,
            config,
            isPeekExpanded
          )

        // Captured as a non-null local so the rest of this branch does not re-read the nullable
        // property.
        val dynamicController = dynamicAdController!!

        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
          .inflate(R.layout.dm_dynamic_ad_card, this)
        val portraitImageBg: ImageView? = view.findViewById(R.id.dynamic_moments_portrait_background)
        val dynamicAdViewPagerContainer: RelativeLayout? =
          view.findViewById(R.id.dynamic_moments_dynamic_ad_view_pager_container)
        val dynamicAd = ad as DynamicMomentsAd
        val imageUrl = dynamicAd.portraitBackgroundUrl
        // A missing portrait background leaves the image view empty instead of issuing an image
        // request.
        if (imageUrl != null) {
          c.b(context).f(context).o(imageUrl)
            .M_2(AdUtils.getDefaultRequestOptions()).P(portraitImageBg)
        }

        val cardContainer: RelativeLayout =
          view.findViewById(R.id.sponsored_moments_ad_card_container)

        dynamicController.viewPager =
          view.findViewById(R.id.dynamic_moments_dynamic_ad_view_pager)
        val viewPager = dynamicController.viewPager
        viewPager.setClipToPadding(false)
        val dotsTabLayout = view.findViewById<TabLayout>(R.id.vpi)

        var dotsColor: String? = dynamicAd.indicatorColor
        if (!TextUtils.isEmpty(dotsColor)) {
          // Colors may arrive without a leading hash, and Color.parseColor needs it; for example
          // "FF0000" becomes "#FF0000".
          if (!dotsColor!!.startsWith("#")) {
            dotsColor = "#$dotsColor"
          }
          // This recolors the first layer of the shared default dot drawable before the tab layout
          // is bound to the pager.
          val layerDrawable =
            context.resources.getDrawable(R.drawable.dynamic_viewpager_default_dot) as LayerDrawable?
          val gradientDrawable = layerDrawable?.getDrawable(0) as GradientDrawable?
          gradientDrawable?.setColor(Color.parseColor(dotsColor))
        }
        // Binding with autoRefresh false means the dots are created from the adapter as it is when
        // it gets set below.
        dotsTabLayout.setupWithViewPager(dynamicController.viewPager, false)
        val dynamicAdAdapter = DynamicAdAdapter(context, ad, cardContainer, config, isPeekExpanded)
        dynamicController.adapter = dynamicAdAdapter
        dynamicController.viewPager.setAdapter(dynamicAdAdapter)
        if (!isPeekExpanded) {
          dynamicAdViewPagerContainer!!.setOnClickListener(DynamicClickListener(dynamicController))
          dynamicController.viewPager
            .addOnPageChangeListener(DynamicPageChangeListener(dynamicController, cardContainer))
        } else {
          dynamicController.viewPager.setOnTouchListener(DynamicTouchListener(dynamicController))
        }
        view
      }
      AdType.COLLECTION_AD -> {
        View.inflate(context, R.layout.collection_moments_ad_card, this)
      }
      AdType.PLAYABLE_MOMENTS -> {
        val playableAdController = PlayableMomentsController(
          this,
          contextRef,
          ad
        )
        val playableMomentsAd = ad as PlayableMomentsAd
        val videoUrl = playableMomentsAd.playableUrl

        val view = (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
          .inflate(R.layout.playable_moments_ad_card, this)

        // Cache view references
        PlayableMomentsCache.instance.apply {
          tapToPlayView = view.findViewById(R.id.tap_to_play)
          webViewClickView = view.findViewById(R.id.playable_moments_webview_click)
          adContainer = view.findViewById(R.id.playable_moments_ad_container)
          // WebView initialization
          webView = view.findViewById(R.id.playable_moments_webview)
          getWebView()?.apply {
            // Common WebView settings for fullscreen ad content
            settings.apply {
              // Enable zoom out to fit content to screen
              setLoadWithOverviewMode(true)
              // Together with overview mode, the wide viewport scales the page to the view width.
              setUseWideViewPort(true)
              // Enable JavaScript for playable content
              setJavaScriptEnabled(true)
              setDomStorageEnabled(true)
              // Disable unnecessary scrollbars for immersive experience
              setHorizontalScrollBarEnabled(false)
              setVerticalScrollBarEnabled(false)
              // The WebView cache is cleared on every inflate, so the playable content is fetched
              // again each time.
              clearCache(true)
            }

            webViewClient = PlayableWebViewClient()

            // Handle touch events for ad interaction
            setOnTouchListener(PlayableTouchListener())

            // Load the playable ad content
            loadUrl(videoUrl)
          }
        }

        // Set click listeners
        playableAdController.adContainer = view.findViewById(R.id.playable_moments_ad_container)
        playableAdController.tapToPlayView = view.findViewById(R.id.tap_to_play)
        playableAdController.webViewClickView = view.findViewById(R.id.playable_moments_webview_click)

        // Both overlays start visible and take clicks before the user interacts with the playable
        // content.
        playableAdController.tapToPlayView.visibility = VISIBLE
        playableAdController.webViewClickView.visibility = VISIBLE
        playableAdController.tapToPlayView.setOnClickListener(SponsoredClickListener(playableAdController, 0))
        playableAdController.webViewClickView
          .setOnClickListener(SponsoredViewListener(playableAdController, 0))

        view
      }
      AdType.HTML_3D -> {
        View.inflate(context, R.layout.html_3d_ad_card, this)
      }
      AdType.NATIVE_UPGRADE -> {
        View.inflate(context, R.layout.sm_native_upgrade_card, this)
      }
      else -> {
        // An explicit layout id wins; otherwise the vertical-divider setting picks between the two
        // default card layouts.
        View.inflate(
          context, layoutResId ?: if (config.isVerticalDivider) {
            R.layout.smad_card_v2
          } else {
            R.layout.smad_card
          }, this
        )
      }
    }.apply {
      // The application context is used so the process-wide GestureHelper does not hold on to this
      // view's context.
      val applicationContext = getContext().applicationContext
      // Double-checked creation under a class lock, so concurrent first inflates create only one
      // GestureHelper.
      if (GestureHelper.instance == null) {
        synchronized(GestureHelper::class.java) {
          if (GestureHelper.instance == null) {
            GestureHelper.instance = GestureHelper(applicationContext)
          }
        }
      }
      gestureHelper = GestureHelper.instance
      adCardContainer = findViewById(R.id.sponsored_moments_ad_card_container)
      containerView = findViewById(R.id.sponsored_moments_ad_container)
      // The container is sized to the full screen. While collapsed, a negative bottom margin equal
      // to the screen height pulls the layout up by one full screen; for a 2400 px screen the
      // margin is -2400.
      val containerViewLayoutParams =
        RelativeLayout.LayoutParams(screenWidth, screenHeight)
      if (!isExpanded) {
        containerViewLayoutParams.bottomMargin = screenHeight * -1
        containerView!!.layoutParams = containerViewLayoutParams
      }

      // Every layout inflated above must contain the ad card container, otherwise the non-null
      // assertion throws.
      ctaTextView = adCardContainer!!.findViewById(R.id.sponsored_moments_cta)
      if (adType == AdType.HTML_3D) {
        val title = findViewById<TextView>(R.id.sponsored_moments_ad_title)
        val sponsor = findViewById<TextView>(R.id.sponsored_moments_ad_sponsor)
        val desc = findViewById<TextView>(R.id.sponsored_moments_ad_desc)
        val cta = findViewById<TextView>(R.id.sponsored_moments_3d_cta)
        desc.text = ad.getDescription()
        title.text = ad.title
        sponsor.text = ad.getSponsorName()
        sponsor.contentDescription = "Ad from ${ad.getSponsorName()}"

        // The HTML 3D colors are stored without a hash and are prefixed here, so a value that is
        // null or malformed makes parseColor throw.
        desc.setTextColor(Color.parseColor("#" + (ad as Html3dAd).textColor))
        sponsor.setTextColor(Color.parseColor("#" + (ad as Html3dAd).textColor))
        title.setTextColor(Color.parseColor("#" + (ad as Html3dAd).textColor))

        adCardContainer?.setBackgroundColor(Color.parseColor("#" + (ad as Html3dAd).backgroundColor))

        // A white CTA is drawn as a 3 px white outline instead of a fill. Other colors fill the
        // button and remove the stroke.
        if ((ad as Html3dAd).ctaColor == "FFFFFF") {
          (cta.background as GradientDrawable).setStroke(3, Color.WHITE)
        } else {
          (cta.background as GradientDrawable).setColor(Color.parseColor("#" + (ad as Html3dAd).ctaColor))
          (cta.background as GradientDrawable).setStroke(0, 0)
        }
        cta.text = ad.callToAction
      } else if (adType == AdType.NATIVE_UPGRADE) {
        val title = findViewById<TextView>(R.id.sponsored_moments_ad_title)
        val sponsor = findViewById<TextView>(R.id.sponsored_moments_ad_sponsor)
        val desc = findViewById<TextView>(R.id.sponsored_moments_ad_desc)
        val cta = findViewById<TextView>(R.id.sponsored_moments_native_upgrade_cta)
        desc.text = ad.getDescription()
        title.text = ad.title
        sponsor.text = ad.getSponsorName()

        // Native upgrade colors are optional: the background falls back to black, the text falls
        // back to white, and a null CTA color leaves the button drawable untouched.
        if ((ad as NativeUpgradeAd).backgroundColor != null) {
          adCardContainer?.setBackgroundColor(Color.parseColor("#" + (ad as NativeUpgradeAd).backgroundColor))
        } else {
          adCardContainer?.setBackgroundColor(Color.BLACK)
        }
        if ((ad as NativeUpgradeAd).ctaColor != null) {
          if ((ad as NativeUpgradeAd).ctaColor == "FFFFFF") {
            (cta.background as GradientDrawable).setStroke(3, Color.WHITE)
          } else {
            (cta.background as GradientDrawable).setColor(Color.parseColor("#" + (ad as NativeUpgradeAd).ctaColor))
            (cta.background as GradientDrawable).setStroke(0, 0)
          }
        }
        desc.setTextColor(if (!TextUtils.isEmpty((ad as NativeUpgradeAd).textColor)) Color.parseColor("#" + (ad as NativeUpgradeAd).textColor) else Color.WHITE)
        sponsor.setTextColor(if (!TextUtils.isEmpty((ad as NativeUpgradeAd).textColor)) Color.parseColor("#" + (ad as NativeUpgradeAd).textColor) else Color.WHITE)
        title.setTextColor(if (!TextUtils.isEmpty((ad as NativeUpgradeAd).textColor)) Color.parseColor("#" + (ad as NativeUpgradeAd).textColor) else Color.WHITE)

        cta.text = ad.callToAction
      }
      muteButton = adCardContainer?.findViewById(R.id.sponsored_moments_ad_un_mute_button)
      muteButton?.apply {
        // The icon follows the placement's current muted state, which starts as true.
        if (this@SMAdPlacement.isMuted) {
          setImageResource(muteDrawableRes)
        } else {
          setImageResource(unmuteDrawableRes)
        }
      }

      muteButton?.setOnClickListener(com.google.android.material.textfield.c(this@SMAdPlacement, 2))

      // Compact and interacted cards both hide the regular header and separator, but only
      // interacted cards show the peek header and footer.
      if (config.isCompactCard || isAdInteracted) {
        // Compact ad card
        findViewById<ConstraintLayout>(R.id.sponsored_moments_ad_header_container)?.visibility = GONE
        findViewById<View>(R.id.sponsored_moments_ad_separator)?.visibility = GONE

        if (isAdInteracted) {
          // Peek Header setup
          findViewById<ConstraintLayout>(R.id.sponsored_moments_peek_ad_header_container)?.visibility = VISIBLE

          // When collapse is allowed, the "_set" variant is tried first, and the plain id is used
          // if that view is absent.
          val peekSponsor: TextView? =
            // set.xml with constraint
            findViewById<TextView>(R.id.tv_sponsored_moments_peek_ad_sponsor_set)
              .takeIf { config.allowCollapse }
            // set.xml without constraint
              ?: findViewById(R.id.tv_sponsored_moments_peek_ad_sponsor)
          peekSponsor?.apply {
            visibility = VISIBLE
            text = ad.getSponsorName()
          }

          val peekType: TextView? =
            // set.xml with constraint
            findViewById<TextView>(R.id.tv_sponsored_moments_peek_ad_type_set)
              .takeIf { config.allowCollapse }
            // set.xml without constraint
              ?: findViewById(R.id.tv_sponsored_moments_peek_ad_type)
          peekType?.apply {
            visibility = VISIBLE
            setOnClickListener(TypeClickListener(this@SMAdPlacement, 0))
          }

          val sponsorIconView: ImageView? = findViewById(R.id.iv_sponsor_logo)
          sponsorIconView?.apply {
            val iconUrl = ad.getSponsorLogoUrl()
            // With no logo URL the icon view is hidden, so no empty placeholder is shown.
            if (!iconUrl.isNullOrEmpty()) {
              val glideManager = SponsoredMomentsManager.instance.getGlideRequestOptions()
              // Shared Glide options from the manager are merged with the default options when
              // they are present.
              val sponsorIconRequestOptions: g =
                if (glideManager != null) {
                  (glideManager.b() as g).a(g.L())
                } else {
                  g.L()
                }

              // The image load is skipped if the context is no longer valid for Glide.
              if (AdUtils.isContextValid(this@SMAdPlacement.context)) {
                c.e(this@SMAdPlacement.context).o(iconUrl)
                  .M_2(sponsorIconRequestOptions)
                  .P(this)
              }
            } else {
              visibility = GONE
            }
          }

          val peekFeedback =
            // set.xml with constraint
            findViewById<ImageView>(R.id.sponsored_moments_peek_ad_feedback_set)
              .takeIf { config.allowCollapse }
            // set.xml without constraint
              ?: findViewById(R.id.sponsored_moments_peek_ad_feedback_btn)
          // The peek feedback button is shown only when feedback is enabled and the layout
          // contains one of the two variants.
          if (SponsoredMomentsManager.instance.isFeedbackEnabled() && peekFeedback != null) {
            peekFeedback.visibility = VISIBLE
            peekFeedback.setOnClickListener(com.google.android.material.textfield.j(this@SMAdPlacement, 2))
          }

          findViewById<ImageView>(R.id.sponsored_moments_peek_ad_expand)?.apply {
            visibility = VISIBLE
            setOnClickListener(ExpandClickListener(this@SMAdPlacement, 3))
          }

          // Separate footer container for interacted card
          findViewById<ConstraintLayout>(R.id.sponsored_moments_peek_ad_footer_container)?.let { footerContainer ->
            footerContainer.visibility = VISIBLE
            (
              findViewById<TextView>(R.id.tv_sponsored_moments_peek_ad_cta_set)
                .takeIf { config.allowCollapse }
                ?: findViewById<TextView>(R.id.tv_sponsored_moments_peek_ad_cta_set)
              )?.apply {
              visibility = VISIBLE
              setOnClickListener(FooterCtaClickListener(this@SMAdPlacement, 1))
            }
          }

          // Listeners setup
          if (adType == AdType.DYNAMIC_MOMENTS) {
            setOnClickListener(ContainerClickListener(this@SMAdPlacement, 1))
            // The gesture detector is created here; the touch listener set on the pager right
            // after this is wired for the placement.
            dynamicAdController!!.viewPager?.apply {
              gestureDetector = GestureDetector(context, GestureListener())

              setOnTouchListener(PanoTouchListener(this@SMAdPlacement, 2))
            }

            // Header listener
            findViewById<ConstraintLayout>(R.id.sponsored_moments_peek_ad_header_container)?.apply {
              setOnClickListener(SponsorClickListener(this@SMAdPlacement, 1))
            }

            // Footer listener
            findViewById<ConstraintLayout>(R.id.sponsored_moments_peek_ad_footer_container)?.apply {
              setOnClickListener(FooterClickListener(this@SMAdPlacement, 1))
            }
          }
        }
      } else {
        val feedback = findViewById<ImageView>(R.id.sponsored_moments_feedback_btn)
        val adStartTime = findViewById<TextView>(R.id.sponsored_moments_ad_start)

        // Test configs blank the ad start time text.
        if (config.isTest) {
          adStartTime.text = ""
        }
        // When feedback is off or has no button, the header gets an advertisement icon and takes
        // the click instead.
        if (SponsoredMomentsManager.instance.isFeedbackEnabled() && feedback != null) {
          feedback.visibility = VISIBLE
          feedback.setOnClickListener(FeedbackClickListener(this@SMAdPlacement, 1))
        } else {
          headerView = findViewById(R.id.sponsored_moments_ad_header)
          val drawableRight = AdUtils.getSizedDrawable(
            getContext(), R.drawable.smad_advertisement_icon,
            R.dimen.twelve_dp
          )
          headerView!!.setCompoundDrawablesRelative(null, null, drawableRight, null)
          headerView!!.setOnClickListener(HeaderClickListener(this@SMAdPlacement, 1))
        }
      }
    }
  }

  interface AdEventListener {
    fun onAdClicked()

    fun onAdClosed()
  }

  enum class AdType {
    DYNAMIC_MOMENTS, VIDEO_AD, IMAGE_AD, AD_360, PLAYABLE_MOMENTS, AR_MOMENTS, LARGE_CARD_AD, HTML_3D, NATIVE_UPGRADE, COLLECTION_AD
  }

  /**
   * Paired with screenHeight to size the container to the full display.
   */
  val screenWidth: Int = AdUtils.getDisplayMetrics(context).widthPixels

  var aspectRatio: Float = 0f

  /**
   * Starts muted, so the first inflate shows the mute icon.
   */
  var isMuted: Boolean = true
}
