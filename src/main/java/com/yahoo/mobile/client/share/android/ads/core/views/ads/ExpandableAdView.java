package com.yahoo.mobile.client.share.android.ads.core.views.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.internal.InteractionContext;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.resources.AdResources;
import com.yahoo.mobile.client.share.android.ads.core.common.AdsAdapter;
import com.yahoo.mobile.client.share.android.ads.core.model.AdStyle;
import com.yahoo.mobile.client.share.android.ads.core.model.NativeAdInfo;
import com.yahoo.mobile.client.share.android.ads.core.util.AdDimensions;
import com.yahoo.mobile.client.share.android.ads.core.util.AdViewHelper;
import com.yahoo.mobile.client.share.android.ads.core.views.AdAnimations;
import com.yahoo.mobile.client.share.android.ads.core.views.VectorRatingBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A UI component to render an expandable ad layout. Views are looked up by their tags.
 * <p>
 * The collapsed and expanded heights can be supplied through a {@link HeightSource}. Otherwise the
 * collapsed height is taken from {@link #getInitCollapsedHeight()} and the expanded height is measured
 * at runtime.
 */
public class ExpandableAdView extends BaseAdView implements View.OnClickListener {

    private static final String LOG_TAG = "ExpandableAdView";

    /**
     * Provides fixed numbers for the collapsed/expanded height.
     */
    public interface HeightSource {
        /**
         * Indicates whether we have a fixed number for collapsed height.
         *
         * @return True if you have a fixed number for collapsed height. In this case
         * {@link #getCollapsedHeight} is invoked. Otherwise the initial collapsed height of the view is used.
         */
        boolean hasCollapsedHeight();

        /**
         * Indicates whether we have a fixed number for expanded height.
         *
         * @return True if you have a fixed number for expanded height. In this case
         * {@link #getExpandedHeight} is invoked. Otherwise at runtime right before
         * the expansion animation starts the height of the expanded view is evaluated.
         */
        boolean hasExpandedHeight();

        /**
         * Gets the collapsed height. Valid only if {@link #hasCollapsedHeight} is invoked and
         * returns true.
         *
         * @return The fixed height in pixel.
         */
        int getCollapsedHeight();

        /**
         * Gets the expanded height. Valid only if {@link #hasExpandedHeight} is invoked and
         * returns true.
         *
         * @return The fixed height in pixel.
         */
        int getExpandedHeight();
    }

    /**
     * Views collected by {@link #initAlignedViews()}.
     */
    protected final ArrayList<View> bottomAlignedViews = new ArrayList<View>();

    /**
     * Spacings in pixels.
     */
    protected final int spacingLarge;
    private final int spacingSmall;

    /**
     * This property indicates whether the view is expandable or not.
     */
    protected boolean expandable;

    /**
     * The expanded state
     */
    protected boolean expanded;

    /**
     * The container view of the ad content.
     */
    protected ViewGroup contentWrapper;

    protected TextView titleView;
    protected TextView sponsorTextView;

    protected TextView sponsorNameView;
    protected ImageView adIconView;
    protected TextView summaryView;


    protected TextView installButtonView;
    protected TextView downloadsView;
    protected TextView appNameView;
    protected TextView categoryView;
    protected VectorRatingBar ratingBarView;

    // expand collapse arrow view.
    protected ImageView expandArrowView;

    // learn more button
    protected TextView learnMoreView;

    // App image/icon
    protected ImageView appIconView;

    // Ad image
    protected ImageView adImageView;

    // Bottom padding view
    protected View bottomPaddingView;

    // Assets container.
    protected FrameLayout assetContainer;

    
    // Countdown timer.
    protected TextView countdownView;

    /**
     * The view whose bottom marks the initial collapsed height.
     */
    protected View collapseEdgeView;

    /**
     * The collection of expandable views. They are made visible when expanding and
     * hidden once the collapse animation ends.
     */
    protected Set<View> expandableViews = new HashSet<View>();

    // Offsets
    protected Point installButtonPadding;



    /**
     * Sponsor texts for the non-expandable, collapsed and expanded states.
     */
    private String expandedText;
    private String collapsedText;
    private String defaultText;

    private HeightSource heightSource;

    private Handler handler = new Handler();
    protected Paint circlePaint;

    public ExpandableAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacingLarge = AdDimensions.dpToPx(context, 8);
        spacingSmall = AdDimensions.dpToPx(context, 4);
        installButtonPadding = new Point(AdDimensions.dpToPx(context, 7), AdDimensions.dpToPx(context, 6));
    }


    /**
     * Pins the install and learn more buttons so their bottom edges sit the expandable bottom
     * padding above the view's bottom. This happens on every layout, so the buttons follow the
     * height animation.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int h = b - t;
        int pb = getExpandablePaddingBottom();
        layoutViewBottomAt(installButtonView, h - pb);
        layoutViewBottomAt(learnMoreView, h - pb);
        // adjust layout
        if (sponsorNameView.getRight() >= sponsorTextView.getLeft()) {
            sponsorTextView.setVisibility(View.GONE);
        }
    }

    protected int getExpandablePaddingBottom() {
        return (int) getResources().getDimension(AdResources.DimenRes.expandable_padding_bottom);
    }

    /**
     * Layout a view. The parameter {@code bottom} represent the 'y' coordinate of the
     * bottom edge.
     */
    private static void layoutViewBottomAt(View view, int bottom) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            bottom -= ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
        }
        Rect r = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // A 40px-tall view with bottom 300 and no margin is laid out with its top at 260.
        r.offsetTo(r.left, bottom - r.height());
        view.layout(r.left, r.top, r.right, r.bottom);
    }


    /** {@inheritDoc} */
    @Override
    protected void setRenderPolicyOnRelatedViews(AdRenderPolicy.Policy rp) {
        AdsAdapter adsAdapter = (AdsAdapter) rp.getAd();
        AdStyle style = adsAdapter.adStyle;
        String locale = getContext().getResources().getConfiguration().locale.toString();

        // bg
        int bg = style.getBackgroundColor();
        setBackgroundColor(bg);
        if (ratingBarView != null) {
            ratingBarView.setEmptyColor(bg);
        }

        // title
        titleView.setTextColor(style.getTitleColor());
        // sponsor name
        sponsorNameView.setTextColor(style.getSponsorNameColor());
        // summary
        if (summaryView != null) {
            summaryView.setTextColor(style.getSummaryColor());
        }
        // sponsor text
        String sponsorText = style.getSponsorText(locale);
        if (TextUtils.isEmpty(sponsorText)) {
            sponsorText = getContext().getString(AdResources.StringRes.ymad_sponsored);
        }
        sponsorTextView.setText(sponsorText);
        defaultText = collapsedText = expandedText = sponsorText;
        sponsorTextView.setTextColor(style.getSponsorTextColor());
    }

    @Override
    protected String getDefaultLearnMoreText() {
        return getContext().getString(AdResources.StringRes.ymad_learn_more);
    }

    /**
     * Shows or hides the expandable views.
     */
    private void setExpandableViewsVisible(boolean visible) {
        for (View view : expandableViews) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        if ((v == this) || (v.getId() == AdResources.Id.tvLearnMoreButton)) {

            // click on ad to expand or collapse
            int viewId = getViewOffset(getTouchedView());
            if (expandable && !AdViewHelper.isDirectClickOffset(viewId)) {
                if (expandable && touchY < getCollapsedHeight()) {
                    triggerInteraction(2, viewId);
                }
            } else {
                triggerInteraction(0, viewId);
            }

        } else if (v.getId() == AdResources.Id.ivAdIcon) {
            triggerInteraction(1, 3);

        } else if ((v.getId() == AdResources.Id.tvInstallButton) && getAd().isActionAd()) {
            triggerInteraction(3, 8);

        } else if (v.getId() == AdResources.Id.tvInstallButton) {
            triggerInteraction(0, 2);

        } else if ((v.getId() == AdResources.Id.tvLearnMore) && getAd().isActionAd()) {
            triggerInteraction(3, 8);

        } else if (v.getId() == AdResources.Id.tvLearnMore) {
            triggerInteraction(0, 1);
        }
    }

    /**
     * Gets the offset of the clicked view for more specific impression tracking
     * purposes.
     *
     * @param view The view that is clicked by the user
     * @return The offset
     */
    protected int getViewOffset(View view) {
        return AdViewHelper.getOffset(view);
    }

    /**
     * A height source that has a collapsed height takes priority. Otherwise the subclass or
     * collapse edge value is used.
     */
    private int getCollapsedHeight() {
        if (heightSource != null && heightSource.hasCollapsedHeight()) {
            return heightSource.getCollapsedHeight();
        }
        return getInitCollapsedHeight();
    }

    protected int getInitCollapsedHeight() {
        return collapseEdgeView.getBottom();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final InteractionContext createInteractionContext(int interactionType) {
        long ts = SystemClock.elapsedRealtime();
        int flags = expanded ? 0x101 : 0x100;
        InteractionContext ic = new InteractionContext(ts, interactionType, flags);
        return ic;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onInteraction(int interactionType, InteractionContext context) {
        switch (interactionType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                toggleExpanded();
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindViews() {
        // find views
        contentWrapper = (RelativeLayout) findViewWithTag("ads_rlContenWrapper");
        titleView = (TextView) findViewWithTag("ads_tvTitle");
        sponsorTextView = (TextView) findViewWithTag("ads_tvSponsorText");
        sponsorNameView = (TextView) findViewWithTag("ads_tvSponsorName");
        adIconView = (ImageView) findViewWithTag("ads_ivAdIcon");
        summaryView = (TextView) findViewWithTag("ads_tvSummary");
        learnMoreView = (TextView) findViewWithTag("ads_tvLearnMore");
        appIconView = (ImageView) findViewWithTag("ads_ivAppIcon");
        installButtonView = (TextView) findViewWithTag("ads_tvInstallButton");
        downloadsView = (TextView) findViewWithTag("ads_tvDownloads");
        appNameView = (TextView) findViewWithTag("ads_tvAppName");
        adImageView = (ImageView) findViewWithTag("ads_ivAdImage");
        categoryView = (TextView) findViewWithTag("ads_tvCategory");
        countdownView = (TextView) findViewWithTag("ads_tvCountdownTime");
        ratingBarView = (VectorRatingBar) findViewWithTag("ads_ivRatingBar");
        assetContainer = (FrameLayout) findViewWithTag("ads_flAssetContainer");

        adIconView.setImageResource(AdResources.DrawableRes.ic_sponsored);

        Point padding = getInstallButtonPadding();
        installButtonView.setPadding(padding.x, padding.y,
                padding.x, padding.y);
        learnMoreView.setPadding(padding.x, padding.y, padding.x, padding.y);
        setBackgroundForInstallButton(AdResources.DrawableRes.btn_install_stream);

        setOnClickListener(this);
        adIconView.setOnClickListener(this);
        learnMoreView.setOnClickListener(this);
        installButtonView.setOnClickListener(this);


        // set fonts
        setFonts(getContext());

        // find the arrow
        expandArrowView = (ImageView) findViewWithTag("ads_ivExpandArrow");
        expandArrowView.setImageResource(AdResources.DrawableRes.icn_expand_white);
        bottomPaddingView = findViewWithTag("ads_vCpiBottomPadding");

        collapseEdgeView = findViewWithTag("ads_collapseEdge");

        adIconView.setOnClickListener(this);
        setOnClickListener(this);

        initAlignedViews();
    }

    /**
     * Sets fonts according to design spec
     */
    protected void setFonts(Context context) {

        FontUtils.applyFont(context, titleView, FontUtils.FontStyle.ROBOTO_LIGHT);
        FontUtils.applyFont(context, sponsorNameView, FontUtils.FontStyle.ROBOTO_LIGHT);
        FontUtils.applyFont(context, sponsorTextView, FontUtils.FontStyle.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, learnMoreView, FontUtils.FontStyle.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, installButtonView, FontUtils.FontStyle.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, downloadsView, FontUtils.FontStyle.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, categoryView, FontUtils.FontStyle.ROBOTO_LIGHT);
        FontUtils.applyFont(context, appNameView, FontUtils.FontStyle.ROBOTO_MEDIUM);
        FontUtils.applyFont(context, summaryView, FontUtils.FontStyle.ROBOTO_LIGHT);

    }

    protected void setBackgroundForInstallButton(int viewId) {
        installButtonView.setBackgroundResource(viewId);
    }

    /**
     * Collects the views of {@link #bottomAlignedViews}.
     */
    protected void initAlignedViews() {
        bottomAlignedViews.add(adImageView);
        bottomAlignedViews.add(summaryView);
        bottomAlignedViews.add(downloadsView);
        bottomAlignedViews.add(appNameView);
        bottomAlignedViews.add(categoryView);
        bottomAlignedViews.add(ratingBarView);
        bottomAlignedViews.add(appIconView);
        bottomAlignedViews.add(bottomPaddingView);
    }

    /**
     * Content type 2 centres the button on the app icon height while expanded and uses zero margin
     * otherwise. Example: with a 48px icon and a 32px button the margin is 8. A duration of 0 sets
     * the margin immediately.
     */
    protected void animateInstallButton(Ad ad, int duration) {
        // center the install button on the app icon when expanded
        int margin = 0;
        if ((ad.getContentType() == 2) && expanded) {
            margin = (appIconView.getLayoutParams().height - installButtonView.getHeight())
                    / 2;
        }
        if (duration == 0) {
            AdDimensions.setMargin(installButtonView, 3, margin);
        } else {
            int oldMargin = 0;
            if (installButtonView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp =
                        (ViewGroup.MarginLayoutParams) installButtonView.getLayoutParams();
                oldMargin = mp.bottomMargin;
            }
            Animator animator = ValueAnimator.ofObject(new AdAnimations.ViewMarginEvaluator(installButtonView), oldMargin, margin);
            animator.setDuration(duration);
            animator.start();
        }
    }

    /**
     * The fallback is used for non-positive widths, and positive values are dp. The ad icon width
     * adds the content wrapper's left padding to the same margin.
     */
    protected void setMarginInfoIcon(NativeAdInfo nativeAdInfo) {
        int rightMargin = nativeAdInfo.getInfoIconBoundWidth();
        if (rightMargin <= 0) {

            rightMargin = (int) getResources().getDimension(
                    AdResources.DimenRes.expandable_info_icon_bound_width);

        } else {

            rightMargin = AdDimensions.dpToPx(getContext(), rightMargin);

        }

        // step1. sponsorNameView
        AdDimensions.setMargin(sponsorNameView, 0, rightMargin);

        // step2. adIconView
        adIconView.getLayoutParams().width = rightMargin + contentWrapper.getPaddingLeft();
    }

    /**
     * A non-positive or missing style duration falls back to 500 ms.
     */
    private int getExpandAnimationDuration() {
        AdsAdapter adsAdapter = (AdsAdapter) getAd();
        int duration = 0;
        if (adsAdapter.adStyle instanceof NativeAdInfo) {
            duration = ((NativeAdInfo) adsAdapter.adStyle).getExpandAnimationDuration();
        }
        return (duration > 0) ? duration : 500;
    }

    /**
     * Expands or collapses the view.
     */
    protected final void toggleExpanded() {
        Ad ad = getAd();
        expanded = !expanded;
        int duration = getExpandAnimationDuration();
        int fromHeight = getHeight();
        int toHeight = expanded ? getExpandedHeight() : getCollapsedHeight();

        // Text transition.
        if (ad.getClickType() == 1) {
            animateExpandText();
        }

        // animate the expandable views
        for (View view : expandableViews) {
            AdDimensions.animateExpansion(view, 1, expanded, duration);
        }

        // sponsorTextView: switch the text for the new state
        final TextView sponsorTextView = this.sponsorTextView;
        if (sponsorTextView.getVisibility() == View.VISIBLE) {
            AdDimensions.createTextChangeAnimator(getContext(), sponsorTextView, new AdDimensions.AnimationEndListener() {
                @Override
                public final void onAnimationEnd() {
                    if (!expandable) {
                        sponsorTextView.setText(defaultText);
                    } else if (!expanded) {
                        sponsorTextView.setText(collapsedText);
                    } else {
                        sponsorTextView.setText(expandedText);
                    }
                }
            }).start();
        }

        AdDimensions.animateExpansion(expandArrowView, 2, expanded, duration);
        if (ad.getContentType() == 2) {
            animateInstallButton(getAd(), duration);
        }

        // animate the height
        Animator animator = ValueAnimator.ofObject(new AdAnimations.ExpandHeightEvaluator(this), fromHeight, toHeight);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!expanded) {
                    setExpandableViewsVisible(false);
                }
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator.start();
    }

    /**
     * Makes the expandable views visible before measuring, even when a fixed height is used. This
     * lets them appear during the expansion. The height is measured at the current width with no
     * height limit.
     */
    private int getExpandedHeight() {
        setExpandableViewsVisible(true);
        if (heightSource != null && heightSource.hasExpandedHeight()) {
            return heightSource.getExpandedHeight();
        }
        measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected void animateExpandText() {
        // default do nothing
    }

    @Override
    protected Point getInstallButtonPadding() {
        return installButtonPadding;
    }

    @Override
    protected FrameLayout getAssetContainer() {
        return assetContainer;
    }

    @Override
    protected ImageView getAdImageView() {
        return adImageView;
    }

    @Override
    protected FrameLayout getVideoContainer() {
        // default do nothing
        return null;
    }

    @Override
    protected ViewGroup getContentWrapper() {
        return contentWrapper;
    }

    @Override
    protected ImageView getAdIcon() {
        return adIconView;
    }

    @Override
    protected ImageView getAppIcon() {
        return appIconView;
    }

    @Override
    protected TextView getLearnMoreTextView() {
        return learnMoreView;
    }

    @Override
    protected TextView getInstallButtonTextView() {
        return installButtonView;
    }
}
