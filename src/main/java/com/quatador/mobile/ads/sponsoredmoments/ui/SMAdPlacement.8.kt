package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.flurry.android.internal.YahooAdWebView
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController
import com.google.android.material.tabs.TabLayout
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.SMDrawableRes
import com.quatador.mobile.ads.sponsoredmoments.SMIdRes
import com.quatador.mobile.ads.sponsoredmoments.SMIntegerRes
import com.quatador.mobile.ads.sponsoredmoments.SMLayoutRes
import com.quatador.mobile.ads.sponsoredmoments.analytics.TrackingUtil
import com.quatador.mobile.ads.sponsoredmoments.exception.SMAdException
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenerHelper
import com.quatador.mobile.ads.sponsoredmoments.manager.SponsoredMomentsManager
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionData
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.ui.component.GraphicalCarouselAdapter
import com.quatador.mobile.ads.sponsoredmoments.ui.component.LargeCardCarouselAdapter
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.ImageLoadTarget
import com.quatador.mobile.analytics.Config
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference

class SMAdPlacement : AbstractBaseAdPlacement {
    @JvmField
    var videoNativeAdController: VideoNativeAdController? = null

    @JvmField
    var isAdVisible: Boolean = false

    @JvmField
    var isAdViewed: Boolean = false

    @JvmField
    var isVideoAdPlaying: Boolean = false

    @JvmField
    val screenHeight: Int = AdUtils.getDisplayMetrics(context).heightPixels

    @JvmField
    var isFirstLayout: Boolean = true

    @JvmField
    var isExpanded: Boolean = false

    @JvmField
    var isAdClicked: Boolean = false

    @JvmField
    val contextRef: WeakReference<Context>

    interface AdPlacementListener

    enum class AdCarouselLayoutType(private val mAdViewCarouselLayoutTag: String) {
        GRAPHICAL_CARD_CAROUSEL("carousel"),
        LARGE_CARD_CAROUSEL("large_card_carousel");

        val adViewCarouselLayoutTag: String
            get() = mAdViewCarouselLayoutTag
    }

    enum class AdImageType {
        CARD_IMAGE, ROUNDED_IMAGE, CIRCULAR_IMAGE
    }

    fun bindLargeCardView(layout: View?): View {
        val smAd: SMAd = ad
        var hasPager = false
        var hasWebView = false
        // A caller-supplied layout is reused as is; otherwise the layout is picked by ad kind in a
        // fixed priority, collections first, then HTML 3D, large card carousel, carousel, and the
        // default card.
        val view: View = layout ?: run {
            val layoutRes = when {
                (ad as CollectionAd).isCollectionsAd -> SMLayoutRes.large_card_collections
                (ad as CollectionAd).isHtml3DAd -> SMLayoutRes.graphical_large_card_html_3d
                (ad as CollectionAd).isLargeCardCarouselAd -> SMLayoutRes.large_card_carousel
                (ad as CollectionAd).isCarouselAd -> SMLayoutRes.graphical_large_card_carousel
                else -> SMLayoutRes.graphical_large_card_ad_default
            }

            // Inflated without attaching, so the caller decides when the view joins the container.
            LayoutInflater.from(context).inflate(layoutRes, adContainer, false)
        }

        var centeredCardImageView: ImageView? = view.findViewById(SMIdRes.iv_large_card_image)
        val advertiserNameTextView: TextView? = view.findViewById(SMIdRes.tv_large_card_ad_sponsor)
        val headlineTextView: TextView? = view.findViewById(SMIdRes.tv_large_card_ad_title)
        val optOutButton: ImageView? = view.findViewById(SMIdRes.large_card_ad_feedback_btn)
        val bodyTextView: TextView? = view.findViewById(SMIdRes.tv_large_card_ad_subtitle)
        val leadingCtaText: TextView? = view.findViewById(SMIdRes.tv_large_card_ad_cta)
        val sponsorLogoImageView: ImageView? = view.findViewById(SMIdRes.iv_sponsor_logo)
        val videoPlayImageView: ImageView? = view.findViewById(SMIdRes.iv_thumbnail_video_overlay)
        val videoAvatarAnimationView: LottieAnimationView? = view.findViewById(SMIdRes.video_ad_avatar_animation_view)
        val videoLogoAnimationView: LottieAnimationView? = view.findViewById(SMIdRes.video_ad_logo_animation_view)

        val graphicLargeCardCollapseCtaText: TextView? = view.findViewById(SMIdRes.tv_large_card_ad_expand_action)
        val graphicLargeCardCollapseCtaButton: ImageView? = view.findViewById(SMIdRes.large_card_ad_expand_btn)
        val graphicLargeCardExpandCtaText: TextView? = view.findViewById(SMIdRes.tv_large_card_ad_close_action)
        val graphicLargeCardExpandCtaButton: ImageView? = view.findViewById(SMIdRes.large_card_ad_close_btn)
        val graphicLargeCardAppNameText: TextView? = view.findViewById(SMIdRes.tv_large_card_app_name)
        val graphicLargeCardVideoThumbNailOverlayImage: ImageView? =
            view.findViewById(SMIdRes.iv_large_card_video_overlay)
        val graphicalLargeCardView: CardView? =
            view.findViewById(SMIdRes.cv_large_card)
        val yahooAdWebView: YahooAdWebView? = view.findViewById(SMIdRes.html_3d_webview)
        val carouselViewPager: ViewPager? = view.findViewById(SMIdRes.carousel_viewpager)
        val tabLayout: TabLayout? = view.findViewById(SMIdRes.carousel_tab_layout)

        // Carousel handling only runs when the ad is a carousel and the layout actually contains a
        // pager.
        if ((ad as CollectionAd).isCarouselAd && carouselViewPager != null) {
            hasPager = true
        }

        // The HTML 3D web view is only loaded when both the ad kind and the view are present.
        if ((ad as CollectionAd).isHtml3DAd && yahooAdWebView != null) {
            hasWebView = true
        }

        val hideButton: Boolean = smAd.shouldHideButton()
        val isFullScreenAd: Boolean = (ad as CollectionAd).isCollectionsAd
        // A layout type of 14 on a non-SM-native ad unit marks the ad as interactive; that flag is
        // handed to the large card click listener.
        val isInteractiveAd = !(ad as CollectionAd).isSMNativeAd && (ad as CollectionAd).yahooNativeAdUnit != null && (ad as CollectionAd).yahooNativeAdUnit.getLayoutType() == 14
        val hideEntireAd = smAd.shouldHideEntireAd()
        val hideAppName = smAd.shouldHideAppName()
        val hidePencilAdTypeView = smAd.shouldHidePencilAdTypeView()

        // A carousel counts as a horizontal static card carousel either when the ad says so or
        // when the pager's tag matches the large card carousel tag; with no pager it is always
        // false.
        val isHorizontalStaticCarouselInCardAd =
            carouselViewPager?.run {
                if ((ad as CollectionAd).isLargeCardCarouselAd) {
                    true
                } else
                    tag?.let { it ->
                        return@let (it as String) == AdCarouselLayoutType.LARGE_CARD_CAROUSEL.adViewCarouselLayoutTag
                    } ?: false
            } ?: false

        var useDefaultImage = false
        var defaultImageUrl: String? = ""
        var hasVideo = false
        var isPencilAdLayout = false
        var adImageType = AdImageType.CARD_IMAGE // Default image used in graphical Large card which have image.

        // Carousel ads drop the call-to-action from the spoken description and omit the summary
        // sentence when it is empty.
        if (hasPager) {
            view.contentDescription =
                "Ad from ${smAd.getAdvertiserName()}. ${smAd.headline}. ${if (!TextUtils.isEmpty(smAd.getSummary())) "${smAd.getSummary()}. " else ""}"

            val carouselAdDataList = (ad as CollectionAd).carouselAssets

            if (isHorizontalStaticCarouselInCardAd) {
                carouselViewPager?.adapter = LargeCardCarouselAdapter(
                    context,
                    carouselAdDataList,
                    ad as CollectionAd,
                    config,
                    adContainer
                )
                carouselViewPager?.clipToPadding = false
            } else {
                carouselViewPager?.adapter = GraphicalCarouselAdapter(
                    context,
                    carouselAdDataList,
                    ad as CollectionAd,
                    config,
                    adContainer
                )

                if (config.isMuted) {
                    carouselViewPager?.clipToPadding = false
                }
            }

            // The page margin reads resources through the weak context reference, which must still
            // hold the context here.
            if (config.isMuted) {
                carouselViewPager?.pageMargin =
                    contextRef.get()!!.resources.getDimensionPixelOffset(R.dimen.ten_dp)
            }
            // Every carousel layout is expected to include the tab layout; it is dereferenced
            // without a null check.
            tabLayout!!.setupWithViewPager(carouselViewPager)

            carouselViewPager?.addOnPageChangeListener(
                CarouselPageChangeListener(
                    this,
                    headlineTextView,
                    bodyTextView,
                    leadingCtaText,
                    carouselViewPager
                )
            )

            carouselViewPager?.setOnClickListener(CarouselClickListener(this, 0))
        }

        // Sticky placements never report a video view, so clicks and image load callbacks treat
        // them as non-video.
        if ((ad as CollectionAd).isVideoAd) {
            if (!config.isSticky) {
                ((ad as CollectionAd).run {
                    val videoView = view.findViewById<View?>(SMIdRes.smVideoView)
                    hasVideo = videoView != null
                })
            }
        }

        view.findViewById<View?>(SMIdRes.graphical_large_card_layout)?.setOnClickListener(
            LargeCardClickListener(
                this,
                hasVideo,
                hasPager,
                carouselViewPager,
                isInteractiveAd,
                hideEntireAd
            )
        )

        val defaultImageOverlayView = SMDrawableRes.fuji_technology_fill

        // Image binding is skipped for carousels and web view ads, which render their own content.
        if (!hasPager && !hasWebView) {
            view.contentDescription = "Ad from ${smAd.getAdvertiserName()}. ${smAd.headline}. ${
                smAd.getSummary()
            }. ${smAd.callToActionText}"

            // When a video thumbnail overlay exists or the ad is full screen, the large card image
            // URL is used and the default-image fallback is never applied.
            if (graphicLargeCardVideoThumbNailOverlayImage != null || isFullScreenAd) {
                useDefaultImage = false
                defaultImageUrl = (ad as CollectionAd).largeCardImageUrl
            } else {
                useDefaultImage =
                    if (useSMNativeAd) {
                        AdUtils.shouldUseDefaultNativeAdImage(smAd.getNativeAd())
                    } else {
                        AdUtils.shouldUseDefaultAdUnitImage(smAd.getNativeAdUnit())
                    }

                if (useSMNativeAd) {
                    smAd.getNativeAd()
                } else {
                    defaultImageUrl = AdUtils.getAdUnitImageUrl(smAd.getNativeAdUnit())
                }

                // Layouts without the card image view fall back to a rounded, then a circular
                // image view; the chosen type decides how the image is cropped below.
                if (centeredCardImageView == null) {

                    val roundedImage: ImageView? = view.findViewById(SMIdRes.iv_large_card_image_rounded)
                    val circularImage: ImageView? = view.findViewById(SMIdRes.iv_large_card_image_circular)

                    centeredCardImageView = when {
                        roundedImage != null -> {
                            adImageType = AdImageType.ROUNDED_IMAGE
                            roundedImage
                        }
                        circularImage != null -> {
                            adImageType = AdImageType.CIRCULAR_IMAGE
                            circularImage
                        }
                        else -> null
                    }

                    // The fallback image view may start hidden in the layout, so it is made
                    // visible once chosen.
                    centeredCardImageView?.visibility = VISIBLE
                }

                if (hidePencilAdTypeView && leadingCtaText != null) {
                    leadingCtaText.visibility = VISIBLE
                    leadingCtaText.setCompoundDrawablesWithIntrinsicBounds(
                        defaultImageOverlayView,
                        0,
                        0,
                        0
                    )
                    // The compound drawable just set sits at index 0, so it is tinted in place.
                    leadingCtaText.compoundDrawables[0].setTint(
                        resources.getColor(R.color.fuji_grey7)
                    )
                }

                val pencilAdtype: TextView? = view.findViewById(SMIdRes.pencil_ad_type)
                pencilAdtype?.setOnClickListener(PencilAdTypeClickListener(this, 0))
                // Marks the pencil layout so the ad type label later skips its trailing
                // advertisement icon.
                isPencilAdLayout = true
            }

            val imageTarget = ImageLoadTarget<Bitmap>(
                centeredCardImageView,
                LargeCardImageLoadListener(
                    this,
                    graphicalLargeCardView,
                    graphicLargeCardVideoThumbNailOverlayImage,
                    hasVideo,
                    videoAvatarAnimationView,
                    videoPlayImageView
                )
            )

            if (adImageType === AdImageType.CARD_IMAGE) {
                // Glide requests are only started for a usable context, so a destroyed host never
                // receives a load.
                if (AdUtils.isValidContext(context)) {
                    Glide.with(context).asBitmap().load(defaultImageUrl)
                        .apply(requestOptions).into(imageTarget)
                }
            } else {
                // Images at least the one-twenty dp height get the eight dp corner radius instead
                // of the pencil radius.
                var corners: Int = resources.getDimensionPixelSize(R.dimen.pencil_ad_image_corner_radius)
                if (centeredCardImageView!!.layoutParams.height >= resources.getDimensionPixelSize(R.dimen.one_twenty_dp)
                ) {
                    corners = resources.getDimensionPixelSize(R.dimen.eight_dp)
                }

                // Default images and circular layouts get a 4 px inset and a different request
                // than rounded photos, which use no padding.
                if (useDefaultImage || adImageType === AdImageType.CIRCULAR_IMAGE) {
                    centeredCardImageView.setPadding(4, 4, 4, 4)
                    if (AdUtils.isValidContext(context)) {
                        val requestBuilder =
                            Glide.with(context).asBitmap().load(defaultImageUrl)
                                .d()
                        requestBuilder.into(imageTarget)
                    }
                } else {
                    centeredCardImageView.setPadding(0, 0, 0, 0)
                    if (AdUtils.isValidContext(context)) {
                        val requestBuilder = Glide.with(context).asBitmap().load(defaultImageUrl)
                            .transform(com.bumptech.glide.load.resource.bitmap.j(), RoundedCorners(corners))
                        requestBuilder.into(imageTarget)
                    }
                }
            }
        }

        if (hasWebView) {
            // A failed web view load is tracked and logged as a handled exception instead of
            // breaking the card binding.
            try {
                yahooAdWebView?.loadUrl((ad as CollectionAd).html3DUrl)
                yahooAdWebView?.setOnTouchListener(
                    WebViewTouchListener(0)
                )
            } catch (exc: Exception) {
                exc.toString()
                TrackingUtil.trackEvent(
                    TrackingUtil.SMAdEvents.LARGE_CARD_AD_VIEW_CREATION_FAILED,
                    Config.EventTrigger.UNCATEGORIZED, null
                )
                val errorMessage = com.flurry.android.impl.ads.a.a(
                    exc,
                    StringBuilder("Graphical Large Card Ad creation exception. errorMessage : ")
                )

                YCrashManager.logHandledException(SMAdException(errorMessage))
            }
        }

        // Full screen collections ads bind their stories content on top of the common card fields.
        if (isFullScreenAd) {
            CollectionData.bindStoriesView(view, ad as CollectionData, this)
        }

        advertiserNameTextView?.run {
            maxLines = this@SMAdPlacement.resources.getInteger(SMIntegerRes.text_max_lines_single)
            maxEms = this@SMAdPlacement.resources.getInteger(SMIntegerRes.large_card_sponsor_text_ems_limit)
            ellipsize = TextUtils.TruncateAt.END
            text = (ad as CollectionAd).sponsorName
        }

        if (leadingCtaText != null) {
            // When the config is ready, a missing call-to-action hides the text entirely rather
            // than falling back.
            if (config.isReady) {
                getCTAStringOrNull()?.let {
                    leadingCtaText.text = it
                } ?: run {
                    leadingCtaText.visibility = GONE
                }
            } else {
                val ctaString: String = if (!TextUtils.isEmpty(smAd.callToActionText)) {
                    smAd.callToActionText
                } else {
                    resources.getString(R.string.large_card_cta_btn_msg)
                }

                // Default-image and hidden-button ads show the site id instead of a
                // call-to-action, and keep the layout text when the site id is empty.
                if (useDefaultImage || hideButton) {
                    var siteId: String? = getSMAdPlacementConfig().siteId

                    if (!TextUtils.isEmpty(siteId)) {
                        leadingCtaText.text = siteId
                    }
                } else {
                    leadingCtaText.text = ctaString
                }
            }
        }

        bodyTextView?.text = (ad as CollectionAd).subtitle
        headlineTextView?.text = smAd.headline

        // The sponsor logo is only loaded into a logo view the layout leaves visible; an empty or
        // missing URL hides it.
        if (sponsorLogoImageView != null && sponsorLogoImageView.visibility == VISIBLE) {
            val logoUrl = smAd.getSponsorLogoUrl()

            if (logoUrl != null && !logoUrl.isEmpty()) {
                val glideRequest = SponsoredMomentsManager.getSponsoredMomentsGlideInterface()
                var glideRequestOptions: RequestOptions = if (null != glideRequest)
                    (glideRequest.b() as RequestOptions).apply(
                        RequestOptions.L()
                    )
                else
                    RequestOptions.L()

                if (AdUtils.isValidContext(context)) {
                    Glide.with(context).load(logoUrl)
                        .apply(glideRequestOptions)
                        .R(SponsorLogoRequestListener(this, videoLogoAnimationView))
                        .into(sponsorLogoImageView)
                }
            } else {
                sponsorLogoImageView.visibility = GONE
            }
        }

        // Expand and close controls are wired only when both the text and button of each pair
        // exist in the layout.
        if (hideAppName) {
            val smNativeAd = if (smAd.isSMNativeAd) {
                smAd.smNativeAd
            } else {
                null
            }
            var appName: String?

            if (smNativeAd != null) {
                appName = null
            } else {
                appName = smAd.yahooNativeAdUnit?.appName
            }

            if (graphicLargeCardAppNameText != null && !TextUtils.isEmpty(appName)) {
                graphicLargeCardAppNameText.visibility = VISIBLE
                graphicLargeCardAppNameText.text = appName
            }
            if (graphicLargeCardCollapseCtaText != null && graphicLargeCardCollapseCtaButton != null) {
                graphicLargeCardCollapseCtaText.visibility = VISIBLE
                graphicLargeCardCollapseCtaButton.visibility = VISIBLE
                graphicLargeCardCollapseCtaText.setOnClickListener(ExpandActionClickListener(this))
                graphicLargeCardCollapseCtaButton.setOnClickListener(ExpandButtonClickListener(this))
            }
            if (graphicLargeCardExpandCtaText != null && graphicLargeCardExpandCtaButton != null) {
                graphicLargeCardExpandCtaText.visibility = VISIBLE
                graphicLargeCardExpandCtaButton.visibility = VISIBLE
                graphicLargeCardExpandCtaText.setOnClickListener(CloseActionClickListener(this, 0))
                graphicLargeCardExpandCtaButton.setOnClickListener(CloseButtonClickListener(this, 0))
            }
        }

        //Rating UI
        val smNativeAd = if (smAd.isSMNativeAd) {
            smAd.smNativeAd
        } else {
            null
        }
        val rating = (if (smNativeAd != null) {
            0f
        } else {
            // The rating source is a percent-style value scaled by five, so 0.8 gives 4.0 stars;
            // SM native ads and a missing unit or value give 0, which leaves the bar hidden.
            smAd.yahooNativeAdUnit?.ratingPercent?.toFloat() ?: 0f
        }) * 5f

        val ratingBar = view.findViewById<RatingBar>(SMIdRes.rating_stars)
        val ratingsTotalCountText = view.findViewById<TextView>(SMIdRes.ratings_total_count)

        // SM native ads and missing counts yield 0, and the count text only appears for a positive
        // total.
        val totalRatings = (if (smNativeAd != null) {
            0
        } else smAd.yahooNativeAdUnit?.ratingCount) ?: 0

        if (ratingBar != null && rating > 0) {
            ratingBar.visibility = VISIBLE
            ratingBar.rating = rating
        }

        if (ratingsTotalCountText != null && totalRatings > 0) {
            ratingsTotalCountText.visibility = VISIBLE

            when (getSMAdPlacementConfig().appInstallRatingType.name) {
                "APP_INSTALL_RATING_TYPE_COMPACT" -> {
                    // Shortens large counts, e.g. 1.50K or 2.30M
                    val numValue: Long = totalRatings.toLong()
                    var value = numValue.toString()
                    try {
                        // Counts above 999999 are shown in millions with two decimals, so 1500000
                        // becomes "1.50M"; counts from 1000 to 999999 use thousands, so 1500
                        // becomes "1.50K"; smaller counts keep the plain number.
                        if (numValue > 999999) {
                            val short: Double = numValue.toDouble() / 1000000
                            // %S upper-cases its argument, so the suffix letter is printed as
                            // given.
                            value = String.format("%.2f%S", short, "M")
                        } else if (numValue > 999) {
                            val short: Double = numValue.toDouble() / 1000
                            value = String.format("%.2f%S", short, "K")
                        }
                    } catch (exc: Exception) {
                        exc.toString()
                    }
                    ratingsTotalCountText.text = value
                }

                else -> {
                    ratingsTotalCountText.text = String.format(
                        resources.getString(R.string.ratings_total_count),
                        totalRatings
                    )
                }
            }
        }
        val deal = (ad as CollectionAd).deal
        val dealTimer = (ad as CollectionAd).dealTimestamp
        // Deal content is bound when either the deal or its timer is present.
        if (deal != null || dealTimer != null) {
            F(view, deal, dealTimer)
        }
        // When opt-out is hidden by the manager, the feedback button is shown and the ad type
        // label opens feedback; otherwise the label gets the advertisement icon and its own click
        // action.
        if (SponsoredMomentsManager.isOptoutHidden() && optOutButton != null) {
            optOutButton.visibility = VISIBLE
            optOutButton.setOnClickListener(FeedbackClickListener(this, 0))
            val adType: TextView? = view.findViewById(SMIdRes.large_card_ad_type)
            adType?.setOnClickListener(AdTypeFeedbackClickListener(this, 0))
        } else {
            optOutButton?.visibility = View.GONE
            val drawable: Drawable = AdUtils.getScaledDrawable(
                context,
                SMDrawableRes.large_card_advertisement_icon,
                R.dimen.fourteen_dp
            )
            val adType: TextView? = view.findViewById(SMIdRes.large_card_ad_type)
            adType?.run {
                if (!isPencilAdLayout && !isFullScreenAd) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                }
                setOnClickListener(AdTypeClickListener(this@SMAdPlacement, 0))
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(LargeCardGlobalLayoutListener(this))

        // The helper is reset before registering so a rebound view does not keep visibility
        // listeners from a previous binding.
        val helper: ListenerHelper = listenerHelper
        helper.reset()
        helper.register(adContainer, PlacementVisibilityListener(this))

        return view
    }
}
