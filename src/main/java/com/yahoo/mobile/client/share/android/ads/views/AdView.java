/*
 * Renders a native ad into child views found by tag, styles them from the ad's style and an
 * optional theme, and reports taps to an interaction listener. A bind runs bindAd, then
 * hasAdOrThemeChanged, applyCommonStyle, applyThemeOverrides, bindAdContent and onAdBound, and
 * stores the new ad and theme only at the end, so every step still sees the previous binding
 * through getAd() and getTheme(). Format 1 shows the CPC wrapper with learn-more text, and format
 * 2 shows the CPI wrapper with install details. onMeasure sizes the media container from
 * mMediaAspectRatio and caches the height in mImageHeight until something resets it to -1. Taps
 * become a position through view tags, are recorded on the ad and are dispatched by action and
 * play mode. Activity lifecycle callbacks pause video and unregister this view when the hosting
 * activity finishes or is destroyed.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.mobile.client.share.android.ads.R;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdEvent;
import com.yahoo.mobile.client.share.android.ads.core.AdMedia;
import com.yahoo.mobile.client.share.android.ads.core.AdStyle;
import com.yahoo.mobile.client.share.android.ads.core.AdTheme;
import com.yahoo.mobile.client.share.android.ads.core.AppInstallAd;
import com.yahoo.mobile.client.share.android.ads.core.AppInstallStyle;
import com.yahoo.mobile.client.share.android.ads.core.CommonAdStyle;
import com.yahoo.mobile.client.share.android.ads.core.CustomCta;
import com.yahoo.mobile.client.share.android.ads.core.ImageAsset;
import com.yahoo.mobile.client.share.android.ads.core.VideoAsset;
import com.yahoo.mobile.client.share.android.ads.core.impl.NativeAdImpl;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtils;
import com.yahoo.mobile.client.share.android.ads.events.AdViewEvent;
import com.yahoo.mobile.client.share.android.ads.events.AdViewListener;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.util.FontSize;
import com.yahoo.mobile.client.share.android.ads.util.GifImageView;
import com.yahoo.mobile.client.share.android.ads.util.ImageResult;
import com.yahoo.mobile.client.share.android.ads.util.YMAdAspectRatioImageView;
import com.yahoo.mobile.client.share.android.ads.video.VideoAdController;

import java.net.URL;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for ad views which implements most of the base behavior
 * but relies on concrete implementations
 * to provide the actual views and inflation
 */
public abstract class AdView extends FrameLayout implements Application.ActivityLifecycleCallbacks,
        View.OnClickListener, AdViewListener {
    /**
     * Extra width in dp added to the measured sponsor name before updateLearnMoreVisibility
     * compares it with learnMoreMaxWidth.
     */
    private static int sTextPaddingDp = 6;

    /**
     * Keyed by the string tag of a child view; the value is the click position passed to
     * reportClick. getTagId turns any tag missing from the map into 0.
     */
    private static final Map<String, Integer> tagToIdMap = new HashMap<String, Integer>(11);

    /** Track image loading */
    AtomicBoolean imageLoading = new AtomicBoolean(false);

    /**
     * Maps view tags to click positions
     */
    static {
        tagToIdMap.put("ads_tvLearnMore", 1);
        tagToIdMap.put("ads_tvInstallButton", 2);
        tagToIdMap.put("ads_ivAdIcon", 3);
        tagToIdMap.put("ads_flAssetContainer", 4);
        tagToIdMap.put("ads_ivAppIcon", 5);
        // App name, downloads, rating bar and category all share position 5 with the app icon, so
        // a tap on any of them is recorded the same way.
        tagToIdMap.put("ads_tvAppName", 5);
        tagToIdMap.put("ads_tvDownloads", 5);
        tagToIdMap.put("ads_ivRatingBar", 5);
        tagToIdMap.put("ads_tvCategory", 5);
        // Position 8 is also the one onClick reports for taps on a custom CTA.
        tagToIdMap.put("internal_clickToCall", 8);
    }

    /**
     * Only the direct children of this group are hit-tested by findTouchedChild, and
     * setContentVisible shows or hides the whole group.
     */
    protected ViewGroup contentWrapper;
    /**
     * After bindAdContent exactly one of the CPC and CPI wrappers is visible for formats 1 and 2.
     */
    protected ViewGroup cpcWrapper;
    protected ViewGroup cpiWrapper;

    /*
     * CPC layout members
     */
    protected TextView titleText;
    protected TextView sponsorText;
    /**
     * The width of this text decides whether the learn-more text fits beside it, as measured in
     * onLayout.
     */
    protected TextView sponsorNameText;
    protected ImageView adIcon;
    protected TextView summaryText;
    protected TextView learnMoreText;
    /**
     * Optional in layouts; bindViews attaches the click listener only when the tag is found.
     */
    protected Button learnMoreButton;

    /*
     * CPI layout members
     */
    protected ImageView appIcon;
    protected TextView installButton;
    protected TextView downloadsText;
    protected TextView appNameText;
    protected ImageView adImage;
    protected TextView categoryText;
    /**
     * Its empty color follows the background color set by the style or the theme.
     */
    protected VectorRatingBar ratingBar;
    /** container frame for all assets */
    protected FrameLayout assetContainer;

    /**
     * Created lazily by bindAdType for the first playable video ad and reused afterwards; every
     * video operation checks it for null first.
     */
    protected VideoAdController videoAdController;
    protected ImageView videoPlayButton;

    /**
     * Together with theme, this holds the previous binding until bindAd finishes, which the change
     * checks depend on.
     */
    protected Ad ad;
    protected AdTheme theme;
    protected AdInteractionListener interactionListener;

    /**
     * Last touch position in this view's coordinates, written by onTouchEvent before the click
     * fires, so onClick can tell which child was tapped.
     */
    protected int touchX;
    protected int touchY;

    /** Life cycle needed info */
    private boolean lifecycleRegistered = false;

    /** Measured Learn more size */
    private int learnMoreMaxWidth = -1;

    /**
     * -1 means the media size must be recomputed on the next measure; bindAdImage,
     * loadVideoPlayImage, reloadGifIfNeeded and onConfigurationChanged reset it.
     */
    protected int mImageHeight = -1;
    protected int mImageWidth = -1;
    /** The aspect ratio of cover image or video image. */
    protected float mMediaAspectRatio;

    /** The padding values for the install button */
    protected Point installButtonPadding;
    /**
     * The default install button padding is 10dp horizontal and 8dp vertical, converted to pixels
     * once here; bindViews applies it, and so does applyThemeOverrides when a theme sets the
     * install drawable.
     */
    protected AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        installButtonPadding = new Point(DisplayUtils.dpToPx(context, 10),
                DisplayUtils.dpToPx(context, 8));
    }

    /**
     * For format 1 ads the space left for the sponsor name is measured after children are placed,
     * once at first and again whenever the layout changes. Example: learn-more left edge at 300px
     * and sponsor name left edge at 20px gives 280px, and the learn-more visibility is then
     * rechecked.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Learn more needs to be hidden or not based on measurement
        Ad ad = getAd();
        if (ad != null && ad.getFormat() == 1
                && (learnMoreMaxWidth < 0 || changed)) {
            learnMoreMaxWidth = learnMoreText.getLeft() - sponsorNameText.getLeft();
            updateLearnMoreVisibility(sponsorNameText.getText().toString());
        }
    }

    /**
     * Changes the visibility only when it differs from the current value.
     */
    protected void applyLearnMoreVisibility (int visibility, Ad ad) {
        if (learnMoreText.getVisibility() != visibility) {
            learnMoreText.setVisibility(visibility);
        }
    }

    /**
     * Sizes the asset container, or the ad image when no container exists, to the full inner width
     * and a height of aspect ratio times width. Example: spec width 1080, no padding, margins of
     * 16 each gives a width of 1048; a ratio of 0.5 gives a height of 524. The layout params are
     * cast to RelativeLayout.LayoutParams, so the target view must sit in a RelativeLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View vToOperate = (assetContainer != null) ? assetContainer : adImage;
        if (vToOperate != null) {
            // A ratio of 0 gives a height of 0, which stays at or below 0 and so is recomputed on
            // every measure pass.
            if (mImageHeight <= 0) {
                getAd();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vToOperate.getLayoutParams();
                int fullWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                        - lp.leftMargin - lp.rightMargin - vToOperate.getPaddingLeft() - vToOperate.getPaddingRight();
                int imageWidth = fullWidth;
                int imageHeight;

                lp.width = imageWidth;
                // The cast truncates, so a product of 548.6 becomes 548.
                mImageHeight = (int)(mMediaAspectRatio * imageWidth);
                imageHeight = mImageHeight;
                lp.height = imageHeight;

                mImageWidth = imageWidth;
            }
            adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Essential that this get called *after* the lp.width/height are set
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Child lookups by tag only work once inflation has finished, so binding happens here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Resolves children by tag rather than by id. adIcon, installButton, learnMoreText and the
     * other views used without a null check must exist in every layout. The final step registers
     * lifecycle callbacks, which needs the context to be an Activity.
     */
    protected void bindViews() {
        contentWrapper = (RelativeLayout) findViewWithTag("ads_rlContenWrapper");
        cpcWrapper = (RelativeLayout) findViewWithTag("ads_rlCPCWrapper");
        cpiWrapper = (RelativeLayout) findViewWithTag("ads_rlCPIWrapper");

        titleText = (TextView) findViewWithTag("ads_tvTitle");
        sponsorText = (TextView) findViewWithTag("ads_tvSponsorText");
        sponsorNameText = (TextView) findViewWithTag("ads_tvSponsorName");
        adIcon = (ImageView) findViewWithTag("ads_ivAdIcon");
        summaryText = (TextView) findViewWithTag("ads_tvSummary");
        learnMoreText = (TextView) findViewWithTag("ads_tvLearnMore");
        learnMoreButton = (Button) findViewWithTag("ads_tvLearnMoreButton");
        appIcon = (ImageView) findViewWithTag("ads_ivAppIcon");
        installButton = (TextView) findViewWithTag("ads_tvInstallButton");
        downloadsText = (TextView) findViewWithTag("ads_tvDownloads");
        appNameText = (TextView) findViewWithTag("ads_tvAppName");
        adImage = (ImageView) findViewWithTag("ads_ivAdImage");
        categoryText = (TextView) findViewWithTag("ads_tvCategory");
        ratingBar = (VectorRatingBar) findViewWithTag("ads_ivRatingBar");
        assetContainer = (FrameLayout) findViewWithTag("ads_flAssetContainer");
        videoPlayButton = (ImageView) findViewWithTag("ads_ivVideoPlay");

        // The default sponsor icon stays until bindSponsorIcon replaces it.
        adIcon.setImageResource(R.drawable.ic_sponsored);
        Point padding = getInstallButtonPadding();
        installButton.setPadding(padding.x, padding.y, padding.x, padding.y);
        setBackgroundForInstallButton(R.drawable.btn_install_stream);

        // The root view listens as well, and onClick tells it apart from the child views to work
        // out a position from the touch.
        setOnClickListener(this);
        adIcon.setOnClickListener(this);
        learnMoreText.setOnClickListener(this);
        if (learnMoreButton != null) {
            learnMoreButton.setOnClickListener(this);
        }
        installButton.setOnClickListener(this);

        setFonts(getContext());

        // The lifecycleRegistered flag guards the call, so repeated bindViews calls register only
        // once.
        registerLifecycleCallbacks();
    }

    /**
     * Binds and ad and listener to the ad view
     *
     * @param adBindData Data for binding; null leaves the view unchanged
     * @param listener Callback when the ad is interacted with
     */
    public void bindAd(AdBindData adBindData, AdInteractionListener listener) {
        // A null bind leaves everything unchanged. When the ad and theme are the same objects as
        // last time, only the listener is refreshed. Example: rebinding the same ad with a new
        // listener skips all styling and content binding.
        if (adBindData != null) {
            boolean adOrThemeChanged = hasAdOrThemeChanged(adBindData, listener);
            if (adOrThemeChanged) {
                applyCommonStyle(adBindData);
                applyThemeOverrides(adBindData);
                bindAdContent(adBindData);
                onAdBound();
            }
            // Stored after the bind steps because hasContentChanged, applyThemeOverrides and
            // bindAdContent read getAd() and getTheme() as the previous binding.
            this.ad = adBindData.getAd();
            this.theme = adBindData.getTheme();
        }
    }

    /**
     * The cast throws ClassCastException when the view's context is not an Activity. The flag is
     * cleared again when the activity finishes or is destroyed, so a later bind can register anew.
     */
    protected void registerLifecycleCallbacks() {
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Objects are compared by identity, so an equal but distinct ad object counts as changed. The
     * listener is replaced even when nothing else changed.
     */
    protected boolean hasAdOrThemeChanged(AdBindData bindData, AdInteractionListener listener) {
        Ad oldAd = getAd();
        Ad newAd = bindData.getAd();

        AdTheme oldTheme = getTheme();
        AdTheme newTheme = bindData.getTheme();

        // Keep the listener fresh regardless
        setInteractionListener(listener);

        return oldAd != newAd || oldTheme != newTheme;
    }

    /**
     * The text is chosen in this order: custom CTA text, then the video asset's CTA for media type
     * 1, then the style's localized learn-more text, then the string resource. The style must be a
     * CommonAdStyle, or the cast fails.
     */
    protected void applyAdLearnMoreStyle(Ad ad, AdStyle style, String locale) {
        CommonAdStyle cadStyle = (CommonAdStyle) style;
        learnMoreText.setTextColor(cadStyle.getLearnMoreColor());

        String localLearnMoreText = null;

        if (ad.getMediaType() == 1) {
            VideoAsset asset = ad.getVideoAsset();
            String ctaText = asset.getCtaText();
            if (!StringUtils.isEmpty(ctaText)) {
                localLearnMoreText = ctaText;
            }
        }

        // Set text
        CustomCta customCta = null;
        // The custom CTA text replaces any video CTA text even when it is empty; in that case the
        // style text is used. Example: video CTA "Watch" with an empty custom CTA shows the style
        // text.
        if (ad.hasCustomLearnMore() || ad.hasCustomInstall()) {
            customCta = ad.getCustomCta();
            localLearnMoreText = customCta.getText();
        }

        if (StringUtils.isEmpty(localLearnMoreText)) {
            localLearnMoreText = cadStyle.getLearnMoreText(locale);

            // Default fallback
            if (StringUtils.isEmpty(localLearnMoreText)) {
                localLearnMoreText = getDefaultLearnMoreText();
            }
        }

        setLearnMoreText(ad, localLearnMoreText);
    }

    /**
     * Always makes the text visible; onLayout may hide it again once widths are known.
     */
    protected void setLearnMoreText(Ad ad, String text) {
        learnMoreText.setText(text);
        learnMoreText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the learn-more text when the sponsor name plus padding is wider than the measured
     * space. Example: a 250px name plus 6dp at density 2 is 262px, which exceeds 240px, so the
     * text becomes INVISIBLE. While learnMoreMaxWidth is still -1 or 0, the text is always shown.
     * The parameter shadows the field of the same name.
     */
    protected void updateLearnMoreVisibility(String sponsorNameText) {
        if (sponsorNameText == null) {
            if (learnMoreText.getVisibility() != View.VISIBLE) {
                learnMoreText.setVisibility(View.VISIBLE);
            }
            return;
        }

        float sponsorTextWidth =
                this.sponsorNameText.getPaint().measureText(sponsorNameText) + DisplayUtils.dpToPx(getContext(), sTextPaddingDp);

        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        if (sponsorTextWidth > learnMoreMaxWidth && learnMoreMaxWidth > 0) {
            if (learnMoreText.getVisibility() != View.INVISIBLE) {
                learnMoreText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (learnMoreText.getVisibility() != View.VISIBLE) {
                learnMoreText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used only when neither the CTA nor the style gives any text.
     */
    protected String getDefaultLearnMoreText() {
        return getContext().getString(R.string.ymad_learn_more);
    }

    /**
     * Title, sponsor name, category and summary use Roboto Light; the sponsor label, learn more,
     * install, downloads and app name use Roboto Medium.
     */
    protected void setFonts(Context context) {
        FontUtils.applyFont(context, titleText, FontFamily.ROBOTO_LIGHT);
        FontUtils.applyFont(context, sponsorNameText, FontFamily.ROBOTO_LIGHT);
        FontUtils.applyFont(context, sponsorText, FontFamily.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, learnMoreText, FontFamily.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, installButton, FontFamily.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, downloadsText, FontFamily.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, categoryText, FontFamily.ROBOTO_LIGHT);
        FontUtils.applyFont(context, appNameText, FontFamily.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, summaryText, FontFamily.ROBOTO_LIGHT);
    }

    /**
     * Picks the install text in the same order as the learn-more text: custom CTA, video CTA, the
     * style's localized install text, then the string resource. The style must be an
     * AppInstallStyle.
     */
    protected void applyAppInstallStyle(Ad ad, AdStyle style, String locale) {
        AppInstallStyle appStyle = (AppInstallStyle) style;
        installButton.setTextColor(appStyle.getInstallColor());
        downloadsText.setTextColor(appStyle.getDownloadsColor());
        appNameText.setTextColor(appStyle.getAppNameColor());
        categoryText.setTextColor(appStyle.getCategoryColor());

        String localInstallText = null;

        if (ad.getMediaType() == 1) {
            VideoAsset asset = ad.getVideoAsset();
            String ctaText = asset.getCtaText();
            if (!StringUtils.isEmpty(ctaText)) {
                localInstallText = ctaText;
            }
        }

        CustomCta customCta = null;
        if (ad.hasCustomLearnMore() || ad.hasCustomInstall()) {
            customCta = ad.getCustomCta();
            localInstallText = customCta.getText();
        }

        if (StringUtils.isEmpty(localInstallText)) {
            localInstallText = appStyle.getInstallText(locale);
            if (StringUtils.isEmpty(localInstallText)) {
                localInstallText = getContext().getString(R.string.ymad_install_now);
            }
        }
        setInstallButtonText(ad, localInstallText);
    }

    /**
     * Hook for subclasses that decorate the install text.
     */
    protected void setInstallButtonText(Ad ad, String text) {
        installButton.setText(text);
    }

    protected void setBackgroundForInstallButton(int resid) {
        installButton.setBackgroundResource(resid);
    }

    /**
     * Checks to see if the ad and theme have changed from the current one so we don't bother applying
     * changes unnecessarily
     * @param newBindData the new bind info
     * @return true if these are different
     */
    protected boolean hasContentChanged(AdBindData newBindData) {
        // Decides whether the style must be reapplied. There is a change when no ad was bound or
        // the format differs, when the theme was removed, when the media type differs, or when a
        // custom CTA appears, disappears or differs in id or text. A null style on the new ad
        // always returns false. The new ad must be non-null. Example: current format 1 and new
        // format 2 returns true.
        Ad newAd = newBindData.getAd();
        Ad currentAd = this.getAd();

        AdTheme currentTheme = this.getTheme();
        AdTheme newTheme = newBindData.getTheme();

        // Assume they are the same... if it's not then we update
        boolean isSame = true;

        // Check format matches
        if (currentAd == null || currentAd.getFormat() != newAd.getFormat()) {
            isSame = false;
        }

        // A theme that was removed counts as a change
        if (isSame && currentTheme != newTheme && newTheme == null) {
            isSame = false;
        }

        // Without a style there is nothing to apply
        if (newAd.getStyle() == null) {
           return false;
        }

        if (isSame && currentAd != null && currentAd.getMediaType() != newAd.getMediaType()) {
            isSame = false;
        }

        if (isSame && currentAd != null && currentAd.getCustomCta() == null && newAd.getCustomCta() != null) {
            isSame = false;
        }

        if (isSame && currentAd != null && currentAd.getCustomCta() != null && newAd.getCustomCta() == null) {
            isSame = false;
        }

        // Both Have CTA. Compare all fields
        if (isSame && currentAd != null && currentAd.getCustomCta() != null && newAd.getCustomCta() != null) {
            isSame = !(currentAd.getCustomCta().getId() != newAd.getCustomCta().getId()
                    || currentAd.getCustomCta().getText() != newAd.getCustomCta().getText());
        }

        return !isSame;
    }

    /**
     * Applies the common ad style if we need to
     * @param bindData the associated binding data
     */
    protected void applyCommonStyle (AdBindData bindData) {
        // Check if we really need to
        if (hasContentChanged(bindData)) {
            // The locale string from the configuration picks the localized texts. The rating bar's
            // empty color is set to the same background color.
            Ad ad = bindData.getAd();
            AdStyle style = ad.getStyle();
            String locale = getContext().getResources().getConfiguration().locale.toString();

            int backgroundColor = style.getBackgroundColor();
            setBackgroundColor(backgroundColor);
            if (ratingBar != null) {
                ratingBar.setEmptyColor(backgroundColor);
            }

            titleText.setTextColor(style.getTitleColor());
            sponsorNameText.setTextColor(style.getSponsorNameColor());

            if (summaryText != null) {
                summaryText.setTextColor(style.getSummaryColor());
            }

            // The sponsor label comes from the ad first, then from the style for the locale, then
            // from the string resource.
            String sponsorText = ad.getSponsorText();
            if (TextUtils.isEmpty(sponsorText)) {
                sponsorText = style.getSponsoredText(locale);
                if (TextUtils.isEmpty(sponsorText)) {
                    sponsorText = getContext().getString(R.string.ymad_sponsored);
                }
            }
            this.sponsorText.setText(sponsorText);
            this.sponsorText.setTextColor(style.getSponsorColor());

            // CPC <-> CPI styling
            switch (ad.getFormat()) {
                case 1:
                    applyAdLearnMoreStyle(ad, style, locale);
                    break;
                case 2:
                    applyAppInstallStyle(ad, style, locale);
                    break;
            }
        }
    }

    /**
     * Applies the common theme overrides if we need to
     * @param bindData the associated binding data
     */
    protected void applyThemeOverrides(AdBindData bindData) {
        // Runs after applyCommonStyle, so theme values replace style values. Each flag bit
        // controls one override, and a bit left clear keeps the style value. Example: flags 0x4002
        // override only the background color and the title color.
        Ad ad = bindData.getAd();
        AdTheme oldTheme = getTheme();
        AdTheme theme = bindData.getTheme();

        // Check if we really need to
        boolean notNeeded = oldTheme == theme && !hasContentChanged(bindData);

        // A null theme always skips the overrides, even when the content changed.
        if (theme == null) {
            notNeeded = true;
        }

        if (!notNeeded) {
                long flags = theme.getFlags();

                if ((flags & 0x4000L) != 0) {
                    int bgcolor = theme.getBackgroundColor();
                    setBackgroundColor(bgcolor);
                    if (ratingBar != null) {
                        ratingBar.setEmptyColor(bgcolor);
                    }
                }

                // Overrides default background
                if ((flags & 0x8000L) != 0) {
                    Drawable background = theme.getBackgroundDrawable();
                    setBackgroundDrawable(background);
                    if (ratingBar != null && background instanceof ColorDrawable) {
                        ratingBar.setEmptyColor(((ColorDrawable) background).getColor());
                    }
                }

                // COMMON STYLES
                if ((flags & 2L) != 0) {
                    titleText.setTextColor(theme.getTitleColor());
                }

                if (summaryText != null && (flags & 4L) != 0) {
                    summaryText.setTextColor(theme.getSummaryColor());
                }

                if ((flags & 0x10L) != 0) {
                    sponsorText.setTextColor(theme.getSponsorColor());
                }

                if ((flags & 0x20L) != 0) {
                    sponsorNameText.setTextColor(theme.getSponsorNameColor());
                }

                switch (ad.getFormat()) {
                    case 1:
                        if ((flags & 8L) != 0) {
                            learnMoreText.setTextColor(theme.getLearnMoreColor());
                        }
                        break;
                    case 2:
                        if ((flags & 0x800L) != 0) {
                            appNameText.setTextColor(theme.getAppNameColor());
                        }

                        if ((flags & 0x80L) != 0) {
                            installButton.setTextColor(theme.getInstallColor());
                        }

                        if ((flags & 0x40L) != 0) {
                            downloadsText.setTextColor(theme.getDownloadsColor());
                        }

                        if ((flags & 0x400L) != 0) {
                            categoryText.setTextColor(theme.getCategoryColor());
                        }

                        // Theme install drawable
                        if ((flags & 0x1000L) != 0) {
                            Drawable drawable = theme.getInstallDrawable();
                            Point padding = getInstallButtonPadding();
                            installButton.setPadding(padding.x, padding.y, padding.x, padding.y);
                            if (drawable != null) {
                                installButton.setBackgroundDrawable(drawable);
                            } else {
                                setBackgroundForInstallButton(R.drawable.btn_install_stream);
                            }
                        }
                        break;
                }
        }
    }

    /**
     * Shows the CPC wrapper and hides the CPI one; bindAdContent calls it for format 1.
     */
    protected void onAdEvent(Ad ad) {
        cpiWrapper.setVisibility(View.GONE);
        cpcWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * The ad must be an AppInstallAd, or the cast fails. The downloads text is empty when
     * formatDownloadCount returns null. Example: rating 4.2 with a minimum of 3.0 shows the bar at
     * 4.2 and hides the category; rating 2.5 with that minimum shows the category instead.
     */
    protected void bindAppInstallLayout(AdBindData bindData) {
        Ad ad = bindData.getAd();

        cpiWrapper.setVisibility(View.VISIBLE);
        cpcWrapper.setVisibility(View.GONE);

        AppInstallAd installAd = (AppInstallAd) ad;

        appNameText.setText(installAd.getAppName());

        String downloadFormatted = formatDownloadCount( installAd);
        if (downloadFormatted != null) {
            downloadsText.setText(downloadFormatted);
        } else {
            downloadsText.setText("");
        }

        Double rating = getRatingValue(installAd);
        if (rating != null) {
            ratingBar.setRating(rating.floatValue());
            ratingBar.setVisibility(View.VISIBLE);
            categoryText.setVisibility(View.GONE);
        } else {
            // With no usable rating the category view is shown, holding either the category or
            // empty text.
            if (!TextUtils.isEmpty(installAd.getCategory())) {
                categoryText.setText(installAd.getCategory());
            } else {
                categoryText.setVisibility(GONE);
                categoryText.setText("");
            }
            categoryText.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        bindAppIcon(bindData);
    }

    /**
     * Binds the ad data to the view
     * @param bindData the ad data to apply
     */
    protected void bindAdContent(AdBindData bindData) {
        // Text and the sponsor icon are refreshed on every call. The aspect ratio and the media
        // are rebound only when the ad object differs from the one still stored, which avoids
        // restarting video or image loads for the same ad.
        Ad ad = bindData.getAd();

        setTitle(ad);
        sponsorNameText.setText(ad.getSponsorName() != null ? ad.getSponsorName() : "");

        if (summaryText != null) {
            summaryText.setText(ad.getSummary());
        }

        bindSponsorIcon(bindData);

        // This works only because bindAd stores the new ad after this method, so getAd() still
        // returns the previous ad here.
        if (ad != getAd()) {
            updateAspectRatio(ad);
            bindAdType(ad, bindData);
        }

        // CPC <-> CPI
        switch (ad.getFormat()) {
            case 1:
                onAdEvent(ad);
                break;
            case 2:
                bindAppInstallLayout(bindData);
                break;
        }
    }

    /**
     * Hook for subclasses that format the title.
     */
    protected void setTitle(Ad ad) {
        titleText.setText(ad.getTitle());
    }

    protected void setAppIconVisibility(int visibility) {
        appIcon.setVisibility(visibility);
    }

    /**
     * Called only when the ad or theme changed during bindAd.
     */
    protected void onAdBound() {
        // FOR OVERRIDE
    }

    // CLICKS
    @Override
    public void onClick(View v) {
        // A tap on the root finds the visible child under the last touch and uses its tag
        // position, or 0 when none matches. The sponsor icon reports action 1. Taps on learn more
        // or install report action 3 at position 8 when the ad has a custom CTA, and action 0
        // otherwise. Example: a tap landing on a child tagged ads_tvAppName reports action 0 at
        // position 5.
        if (v == this) {
            final View touchedChild = findTouchedChild();
            final int childTagPosition = getTagId(touchedChild);

            reportClick(0, childTagPosition);
        } else if (v == adIcon) {
            reportClick(1, 3);
        } else if (v == learnMoreText && getAd().hasCustomLearnMore()) {
            reportClick(3, 8);
        } else if (v == learnMoreText) {
            reportClick(0, 1);
        } else if (v == installButton && getAd().hasCustomInstall()) {
            reportClick(3, 8);
        } else if (v == installButton) {
            reportClick(0, 2);
        }

    }

    /**
     * @return the ad being used
     */
    public Ad getAd() {
        return ad;
    }

    /**
     * @return the ad theme being used
     */
    public AdTheme getTheme() {
        return theme;
    }

    /**
     * @param listener sends the ad view click and display events
     */
    public void setInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Fires event and notifies listener that ad has been clicked
     */
    protected void fireAdClick(AdEvent event) {
        // The listener is notified first. For format 2 ads the video controller, if one exists,
        // also receives the click.
        AdInteractionListener listener = this.interactionListener;
        if (listener != null) {
            this.interactionListener.onAdClick(this, event);
        }

        final Ad ad = getAd();
        if (videoAdController != null && ad.getFormat() == 2) {
            videoAdController.onAdClick(ad);
        }
    }

    /**
     * Fired for action 3 by dispatchEvent.
     */
    protected void fireAdView(AdEvent event) {
        AdInteractionListener listener = this.interactionListener;
        if (listener != null) {
            this.interactionListener.onAdView(this, event);
        }
    }

    /**
     * Fired for action 1 by dispatchEvent.
     */
    protected void fireAdShow(AdEvent event) {
        AdInteractionListener listener = this.interactionListener;
        if (listener != null) {
            this.interactionListener.onAdShow(this, event);
        }
    }

    /**
     * Fired for action 0 when the play mode is 2.
     */
    protected void fireAdCarouselEvent(AdEvent event) {
        AdInteractionListener listener = this.interactionListener;
        if (listener != null) {
            this.interactionListener.onCarouselEvent(this, event);
        }
    }

    /**
     * Fired for action 0 when the play mode is 3.
     */
    protected void fireAdExpandEvent(AdEvent event) {
        AdInteractionListener listener = this.interactionListener;
        if (listener != null) {
            this.interactionListener.onExpandEvent(this, event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //EMPTY
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //EMPTY
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //EMPTY
    }

    /**
     * The callbacks arrive for every activity in the application, so only the activity hosting
     * this view pauses the video.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if(activity == getContext()
                && videoAdController != null) {
            getAd().getImpl().getSdk().getLogger().info("ymad2-AdView", "[onActivityPaused] I was PAUSED. Activity -> " + activity);
            videoAdController.onPause();
        }
    }

    /**
     * A stopped activity that is not finishing keeps the callbacks, so its later pause and destroy
     * events still arrive. Only a finishing activity unregisters here. Logging is skipped when no
     * ad is bound.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if(activity == getContext()) {
            final Ad ad = getAd();
            if (ad != null) {
                ad.getImpl().getSdk().getLogger().info("ymad2-AdView", "[onActivityStopped] I was STOPPPED. activity -> " + activity +", is Finishing? " + activity.isFinishing());
            }
            if(activity.isFinishing()) {
                if (ad != null) {
                    ad.getImpl().getSdk().getLogger().info("ymad2-AdView", "[onActivityStopped] I am FISHING. activity -> " + activity +", is Finishing? " + activity.isFinishing());
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                lifecycleRegistered = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //EMPTY
    }

    /**
     * Unregisters, clears the flag so a later bind can register again, and stops any GIF animation
     * for the hosting activity.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activity == getContext()) {
            getAd().getImpl().getSdk().getLogger().info("ymad2-AdView", "[onActivityDestroyed] I was KILLED. activity -> " + activity);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            lifecycleRegistered = false;
            stopGifAnimation();
        }
    }

    /**
     * The flag is set before the fetch starts; reloadGifIfNeeded does nothing while it stays true.
     * Both callbacks receive this view and the ad.
     */
    protected void loadGifImage(final Ad ad, final String url){
        imageLoading.set(true);
        ad.getImpl().getSdk().getLoader().fetch(url, new AdLoadSuccessCallback(this, ad),
                new AdLoadErrorCallback(this, ad));
    }

    /**
     * Stops the animation only when the ad image is a GifImageView that is currently animating.
     */
    protected void stopGifAnimation() {
        //Stop gif ImageView Animation
        if (adImage != null
                && adImage instanceof GifImageView
                && ((GifImageView) adImage).isAnimating())
        {
            ((GifImageView) adImage).stopAnimation();
        }
    }

    /**
     * Never forces a reload, so an image view whose tag already matches the URL keeps its picture.
     */
    public void loadImage(final AdBindData bindData, ImageView imageView, URL url, int imageType) {
        loadImageIfChanged(bindData, imageView, url, imageType, false);
    }

    protected ImageLoadCallback createImageCallback(int imageType, ImageView imageView) {
        return new ImageLoadCallback(this, imageType, imageView);
    }

    /**
     * The view's tag, keyed by its own id, holds what was loaded last. A load is sent when the
     * sponsor flag forces it, when no tag exists, or when a non-null URL differs from it. Example:
     * tag equal to the URL with sponsor false sends nothing; a null URL with an existing tag also
     * sends nothing.
     */
    protected void loadImageIfChanged(AdBindData bindData, ImageView imageView, URL url, int imageType, boolean sponsor) {
        Object current = imageView.getTag(imageView.getId());
        if (sponsor
                || current == null
                || (url != null && !url.equals(current))) {
            // cancel previous image task
            imageView.setImageBitmap(null);
            // send new task
            final ImageLoadCallback callback = createImageCallback(imageType, imageView);
            final ImageResult request = new ImageLoadTask(this, imageView, url, imageType, callback);
            sendImageMessage(request);
        }
    }

    /**
     * Sends a load without a target view and without checking for changes.
     */
    public void loadImage(URL url, int imageType) {
        final ImageLoadCallback callback = new ImageLoadCallback(this, imageType);
        final ImageResult request = new ImageLoadTask(this, url, imageType, callback);
        sendImageMessage(request);
    }

    /**
     * Shared by every AdView instance; each image request goes through it.
     */
    private static Handler sHandler = new MessageHandler();

    /**
     * Message.obtain takes a pooled message. what = 1 marks it as an image request for the
     * handler.
     */
    protected void sendImageMessage(ImageResult request) {
        Message message = Message.obtain(sHandler);
        message.what = 1;
        message.obj = request;
        message.sendToTarget();
    }

    /**
     * The ids match the imageType values used by the loaders: 0 ad image, 1 sponsor icon, 5 app
     * icon, 7 video. Ids 6 and any unknown id return null.
     */
    protected URL getImageUrl(Ad ad, int imageId) {
        URL url = null;
        switch(imageId) {
            case 0:
                url = getAdImageUrl(ad);
                break;
            case 1:
                url = getSponsorIconUrl(ad);
                break;
            case 2:
                url = getRatingImageUrl(ad);
                break;
            case 3:
                url = getCoverImageUrl(ad);
                break;
            case 4:
                url = getBackgroundImageUrl(ad);
                break;
            case 5:
                url = getAppIconUrl(ad);
                break;
            case 7:
                url = getVideoUrl(ad);
                break;
        }

        return url;
    }

    protected URL getCoverImageUrl(Ad ad) {
        URL url = null;
        if (ad != null) {
            AdMedia media = ad.getMedia();
            if (media != null && media.getImage() != null && media.getImage().getUrl() != null) {
                url = media.getImage().getUrl();
            }
        }

        return url;
    }

    /**
     * Get the background image of a native Ad.
     * @param ad the Ad to fetch
     * @return the background image URL
     */
    protected URL getBackgroundImageUrl(Ad ad) {
        URL url = null;
        if (ad != null) {
            AdMedia media = ad.getMedia();
            if (media != null && media.getImage() != null && media.getImage().getUrl() != null) {
                url = media.getImage().getUrl();
            }
        }

        return url;
    }

    /**
     * The app icon is read from the ad's cover asset.
     */
    protected URL getAppIconUrl(Ad ad) {
        URL url = null;
        if (ad != null && ad.getCoverAsset() != null) {
            url = ad.getCoverAsset().getUrl();
        }

        return url;
    }

    protected URL getSponsorIconUrl(Ad ad) {
        URL url = null;
        if (ad != null && ad.getStyle() != null && ad.getStyle().getIconAsset() != null) {
            url = ad.getStyle().getIconAsset().getUrl();
        }

        return url;
    }

    protected URL getAdImageUrl(Ad ad) {
        URL url = null;
        if (ad != null) {
            ImageAsset image = ad.getImageAsset();
            if (image != null) {
                url = image.getUrl();
            }
        }

        return url;
    }

    /**
     * Only format 2 ads can have a rating image, and they are cast to AppInstallAd for it.
     */
    protected URL getRatingImageUrl(Ad ad) {
        URL url = null;
        if (ad != null && ad.getFormat() == 2) {
            AppInstallAd install = (AppInstallAd)ad;
            if(install.getRatingImage() != null
                    && install.getRatingImage().getUrl() != null) {
                url = install.getRatingImage().getUrl();
            }
        }

        return url;
    }

    protected URL getVideoUrl(Ad ad) {
        URL url = null;
        if (ad != null) {
            VideoAsset video = ad.getVideoAsset();
            if (video != null) {
                url = video.getUrl();
            }
        }

        return url;
    }

    /**
     * Returns the shared Point itself, so changing it changes the padding used later.
     */
    protected Point getInstallButtonPadding() {
        return installButtonPadding;
    }

    /**
     * Returns null for a count of zero or less. The style's localized format is tried first, and a
     * format that throws falls back to the string resource. Example: "%d installs" with 1500 gives
     * "1500 installs", while "%f" with an int throws and falls back.
     */
    protected String formatDownloadCount(AppInstallAd ad) {
        int count = ad.getDownloadCount();
        if (count <= 0) {
            return null;
        }

        String downloadString = null;
        AdStyle style = ad.getStyle();
        if (style instanceof AppInstallStyle) {
            AppInstallStyle appStyle = (AppInstallStyle)style;
            String locale = getContext().getResources().getConfiguration().locale.toString();

            String format = appStyle.getDownloadFormat(locale);
            if (!StringUtils.isEmpty(format)) {
                try {
                    downloadString = String.format(format, count);
                } catch (IllegalFormatException ex) {
                    // Ignore.  We'll fall back to the default...
                }
            }
        }

        // Fallback
        if (downloadString == null) {
            downloadString = getContext().getString(R.string.ymad_app_download_count_format, count);
        }

        return downloadString;
    }


    /**
     * Returns null when the rating is negative or below the style's minimum, which is 0 without an
     * AppInstallStyle. Example: rating 3.4 with a minimum of 3.5 returns null, so the category is
     * shown.
     */
    protected static Double getRatingValue(AppInstallAd ad) {
        double rating = ad.getRating();

        if (rating < 0) {
            return null;
        }
        AdStyle style = ad.getStyle();
        double minRating = 0;
        if (style != null && style instanceof AppInstallStyle) {
            minRating = ((AppInstallStyle)style).getMinRating();
        }
        return (rating < minRating) ? null : rating;
    }

    /**
     * A sponsor icon URL forces a reload because the sponsor flag bypasses the tag check. Without
     * a URL the bundled icon is used, tinted when the theme's 0x2000 flag is set and with its
     * filter cleared otherwise, so a tint from an earlier ad does not remain.
     */
    public void bindSponsorIcon(AdBindData bindData) {
        Ad ad = bindData.getAd();
        AdTheme theme = bindData.getTheme();

        URL url = getSponsorIconUrl(ad);
        if (url != null) {
            loadImageIfChanged(bindData, adIcon, url, 1, true);
        } else {
            // If sponsor tint enabled
            if (theme != null && (theme.getFlags() & 0x2000L) != 0) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sponsored);
                drawable.setColorFilter(theme.getTintColor(), PorterDuff.Mode.SRC_ATOP);
                adIcon.setImageDrawable(drawable);
            } else {
                //Remove color filter, it may had happen when changed ad for the same native ad view.
                Drawable drawable = getResources().getDrawable(R.drawable.ic_sponsored);
                drawable.setColorFilter(null);
                adIcon.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Without an app icon URL the icon becomes INVISIBLE and keeps its space.
     */
    public void bindAppIcon (AdBindData bindData) {
        URL url = getAppIconUrl(bindData.getAd());
        if (url != null) {
            loadImage(bindData, appIcon, url, 5);
        } else {
            appIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A URL path ending in .gif goes through the GIF loader when the view is a GifImageView, and
     * any other URL goes through the normal type 0 load. The cached height is reset so the next
     * measure uses the new aspect ratio. An ad without an image asset hides the view.
     */
    public void bindAdImage(AdBindData bindData) {
        Ad ad = bindData.getAd();
        URL url = getAdImageUrl(ad);

        if (ad.getImageAsset() != null) {
            //if it is gif image, use gif image load method.
            final String urlPath = url.getPath();
            if (urlPath.endsWith(".gif") && adImage instanceof GifImageView) {
                loadGifImage(ad, url.toExternalForm());
            } else {
                loadImage(bindData, adImage, url, 0);
            }
            mImageHeight = -1;
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    /**
     * The video asset URL is loaded as image type 7 without a target view, and the cached size is
     * reset.
     */
    public void loadVideoPlayImage(Ad ad) {
        loadImage(ad.getVideoAsset().getUrl(), 7);
        mImageHeight = -1;
    }

    /**
     * A configuration change such as a rotation changes the available width, so the media height
     * must be recomputed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mImageHeight = -1;
    }

    /**
     * The coordinates are stored before super runs, because super's handling triggers onClick,
     * which reads them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int)event.getX();
        touchY = (int)event.getY();
        return super.onTouchEvent(event);
    }

    /**
     * Returns the first visible direct child of contentWrapper whose hit rectangle contains the
     * last touch, or null when none does or the wrapper is missing.
     */
    protected View findTouchedChild() {
        if (contentWrapper == null) {
            return null;
        }

        Rect hit = new Rect();
        for (int i = 0; i < contentWrapper.getChildCount(); i++) {
            View child = contentWrapper.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                hit.setEmpty();
                child.getHitRect(hit);
                if (hit.contains(touchX, touchY)) {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * An untagged or unmapped view gives 0. Example: ads_ivAdIcon gives 3 and ads_tvTitle gives 0.
     */
    protected int getTagId(View v) {
        int tagId = 0;
        if (v != null) {
            Integer id = tagToIdMap.get(v.getTag());
            int tagPosition = id != null ? id.intValue() : -1;
            tagId = (tagPosition == -1) ? 0 : tagPosition;
        }

        return tagId;
    }

    /**
     * Records a click on the ad at the given position and dispatches the event for the action.
     *
     * @param action the kind of interaction to dispatch
     * @param position the clicked position
     */
    public final void reportClick(int action, int position) {
        // The event is created and timestamped before the click is recorded, and then it is
        // dispatched. An ad must be bound, because it is used without a null check.
        AdEvent event = createEvent(position);

        Ad ad = getAd();
        ad.recordClick(position);

        dispatchEvent(action, event);
    }

    protected AdEvent createEvent(int viewId) {
        long time = SystemClock.elapsedRealtime();
        return new AdEvent(time, viewId);
    }

    /**
     * Action 0 becomes a carousel event for play mode 2, an expand event for play mode 3 and a
     * click otherwise. Action 1 fires show and action 3 fires view. Any other action, such as 2,
     * fires nothing.
     */
    protected void dispatchEvent(int action, AdEvent event) {
        switch (action) {
            case 0:
                // Play mode decides which click event is fired
                switch (getAd().getPlayMode()){
                    case 2:
                        fireAdCarouselEvent(event);
                        break;
                    case 3:
                        fireAdExpandEvent(event);
                        break;
                    default :
                        fireAdClick(event);
                        break;
                }
                break;
            case 1:
                fireAdShow(event);
                break;
            case 3:
                fireAdView(event);
                break;
        }
    }

    /**
     * Tints the icon with the theme's tint color when sponsor tinting is enabled
     */
    protected Drawable tintDrawable(Drawable icon) {
        Drawable drawable = icon.mutate();
        drawable.clearColorFilter();
        Ad ad = getAd();
        if (ad != null) {
            NativeAdImpl ani = (NativeAdImpl) ad.getImpl();
            AdTheme theme = ani.getTheme();
            if (theme != null && (theme.getFlags() & 0x2000L) != 0) {
                drawable.setColorFilter(theme.getTintColor(), PorterDuff.Mode.SRC_ATOP);
            }
        }

        return drawable;
    }

    /**
     * Set Ad Content to visible or gone.
     * @param visible true, if we need show ads.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {
            contentWrapper.setVisibility(View.VISIBLE);
        } else {
            contentWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Using the video asset to resume the video run
     */
    public void resumeVideo() {
        final Ad ad = getAd();

        if (ad.getMediaType() == 1 && videoAdController != null) {
            if(isAutoPlayOrPlayable(ad)) {
                videoAdController.resume();
            } else {
                return;
            }
        }

        reloadGifIfNeeded(ad);
    }

    /**
     * Using the video asset to pause the video player
     */
    public void pauseVideo() {
        // Pauses only playable video ads that have a controller; other ads are left alone.
        final Ad ad = getAd();
        if (ad.getMediaType() == 1 && videoAdController != null) {
            if(isAutoPlayOrPlayable(ad)) {
                videoAdController.pause();
            }
        }
    }

    /**
     * Attaches our video view to the give view group to show.
     */
    public void attachVideoToGroup(ViewGroup rlVideo) {
        // Moves the video view into the given group only for playable video ads that have a
        // controller.
        Ad ad = getAd();

        if (ad.getMediaType() == 1 && videoAdController != null) {
            if(isAutoPlayOrPlayable(ad)) {
                videoAdController.attachTo(rlVideo);
            } else {
                return;
            }
        }
    }

    /**
     * Seeks the controller to the given progress under the same conditions as pauseVideo.
     */
    public void setVideoProgress(int progress){
        Ad ad = getAd();

        if (ad.getMediaType() == 1 && videoAdController != null) {
            if(isAutoPlayOrPlayable(ad)) {
                videoAdController.seekTo(progress);
            }
        }
    }

    /**
     * True when the ad does not autoplay, or when its play mode is 0 or 1. Example: an autoplay ad
     * with play mode 2 returns false, so bindAdType and the video controls do nothing for it.
     */
    protected boolean isAutoPlayOrPlayable(Ad ad){
        return !ad.isAutoPlay() ||
                ad.getPlayMode() == 0  ||
                ad.getPlayMode() == 1;
    }

    public ImageView getVideoPlayButton() {
        return videoPlayButton;
    }

    public FontSize getFontSize() {
        return null;
    }

    /**
     * Bind the ad to the video ad Asset
     * @param ad the ad to bind
     * @param data the data that was bound
     */
    protected void bindAdType(Ad ad, AdBindData data) {
        if(isAutoPlayOrPlayable(ad)) {
            if(ad.getMediaType() != 0 && assetContainer != null) {
                if (ad.getMediaType() == 1) {
                    if (videoAdController == null) {
                        videoAdController = new VideoAdController();
                        videoAdController.initialize(getContext(), this, data);
                    }
                    // Black background for the video container
                    adImage.setVisibility(View.GONE);
                    adImage.setBackgroundColor(Color.BLACK);
                    videoAdController.setBindData(data);
                    videoAdController.setAd(ad);
                    videoAdController.prepare();

                    loadVideoPlayImage(ad);
                    videoAdController.bindVideo(ad);
                }

            } else {
                //remove video from video container
                if(videoAdController != null) {
                    videoAdController.setAd(ad);
                    videoAdController.prepare();
                    videoAdController.setOverlayEnabled(isVideoOverlayEnabled());
                    videoAdController.release();
                }

                // cancel previous image task
                if(adImage != null){
                    adImage.setImageDrawable(null);
                    // Clearing the tag makes loadImageIfChanged treat the view as empty, so
                    // bindAdImage always reloads the image.
                    adImage.setTag(adImage.getId(), null);
                    // Reset background to transparent
                    adImage.setBackgroundColor(Color.TRANSPARENT);

                    if (adImage instanceof YMAdAspectRatioImageView) {
                        ((YMAdAspectRatioImageView)adImage).setAspectRatio(getMediaAspectRatio());
                    }

                    adImage.setVisibility(View.VISIBLE);
                }

                bindAdImage(data);
            }
        }
    }

    public ImageView getAdImage() {
        return adImage;
    }

    /**
     * Video ads with a controller pass view events to it; other ads ignore them.
     */
    @Override
    public void onAdEvent(AdViewEvent event) {
        final Ad ad = getAd();
        if(ad.getMediaType() == 1 && videoAdController != null) {
            this.videoAdController.handleViewEvent();
        }
    }

    /**
     * Video dimensions give smaller over larger, so 1920x1080 and 1080x1920 both give 0.5625, and
     * unknown dimensions leave 1. Images give height over width. onMeasure uses this to size the
     * container.
     */
    private void updateAspectRatio(Ad ad) {
        float aspectRatio = 1f;
        if (ad.getMediaType() == 1) {
            VideoAsset video = ad.getVideoAsset();
            if (video.getWidth() > 0 && video.getHeight() > 0) {

                int videoWidth = video.getWidth();
                int videoHeight = video.getHeight();

                // The aspect ratio is always the smaller side over the larger one
                if (videoHeight > videoWidth) {
                    aspectRatio = (float)videoWidth / (float)videoHeight;
                } else {
                    aspectRatio = (float)videoHeight / (float)videoWidth;
                }
            }
        } else {
            ImageAsset image = ad.getImageAsset();
            aspectRatio = 0f;
            if (image != null && image.getWidth() > 0 && image.getHeight() > 0) {
                // For images the ratio is height over width, e.g. 1200x628 gives about 0.52. It is
                // 0 when the size is unknown.
                aspectRatio = (float)image.getHeight() / (float)image.getWidth();
            }
        }
        mMediaAspectRatio = aspectRatio;
    }

    /**
     * Get the aspect ratio of the media image. The media image can be video or
     * cover image.
     * @return aspect ratio
     */
    public float getMediaAspectRatio() {
        return mMediaAspectRatio;
    }

    /**
     * Builds a new provider on every call.
     */
    public OverlayProvider getOverlayProvider() {
        return new OverlayProvider(getContext(), videoAdController);
    }

  /**
   * @return VideoPrePlayOverlay
   */
    public VideoPrePlayOverlay getPreplayOverlay() {
        // Builds a new provider each time and returns its overlay field.
        return getOverlayProvider().overlay;
    }

    /**
     * Get a view that anchors the "Feedback" popup on the left side.
     * @return the anchor view
     */
    public View getFeedbackAnchorViewLeft() {
        // The sponsor icon doubles as the anchor.
        return adIcon;
    }

    public VideoAdController getVideoAdController() {
        return videoAdController;
    }

    /**
     * @return isVideoOverlayEnabled or not
     */
    public boolean isVideoOverlayEnabled() {
        // bindAdType passes this value to the controller before releasing it.
        return false;
    }

    /**
     * Reloads the gif ad image when it is not animating, clearing the current image first.
     */
    public void reloadGifIfNeeded(final Ad ad){
        // Skips while a GIF load is in flight. Otherwise a GIF image in a GifImageView that is not
        // animating is cleared and fetched again, the cached height is reset and a layout is
        // requested, so onMeasure sizes it again.
        if(adImage != null && !imageLoading.get()) {
            final URL url = getAdImageUrl(ad);
            //if it is gif image, use gif image load method and clear animation before start it.
            if (ad.getImageAsset() != null
                    && url.getPath().endsWith(".gif")
                    && adImage instanceof GifImageView
                    && !((GifImageView) adImage).isAnimating()) {
                resetAdImage();
                loadGifImage(ad, url.toExternalForm());
                mImageHeight = -1;
                adImage.requestLayout();
            }
        }
    }

    /**
     * Clears the picture and the tag so the next load is not skipped, restores a transparent
     * background, gives a YMAdAspectRatioImageView the current ratio and makes the view visible
     * again.
     */
    private void resetAdImage() {
        adImage.setImageDrawable(null);
        adImage.setTag(adImage.getId(), null);
        // Reset background to transparent
        adImage.setBackgroundColor(Color.TRANSPARENT);

        if (adImage instanceof YMAdAspectRatioImageView) {
            ((YMAdAspectRatioImageView)adImage).setAspectRatio(getMediaAspectRatio());
        }

        adImage.setVisibility(View.VISIBLE);
    }
}
