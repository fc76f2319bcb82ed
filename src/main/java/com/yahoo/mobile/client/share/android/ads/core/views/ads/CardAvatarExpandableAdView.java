/*
 * Renders an expandable ad card with a fixed collapsed height of 62 dp, and crops app icons into
 * circles. The constructor converts that height to pixels. getInitCollapsedHeight passes it to the
 * base class, which uses it for click hit-testing and for toggleExpanded.
 * getExpandablePaddingBottom compares the current height with it to pick a bottom padding.
 * bindViews first runs the base binding, which calls the overridden initAlignedViews, and then
 * looks up the video and rating views. Loaded images go through AvatarImageCallback, which reuses
 * the view's circlePaint; onInteraction can turn a click on a collapsed ad into an expansion.
 */
package com.yahoo.mobile.client.share.android.ads.core.views.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.internal.InteractionContext;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.resources.AdResources;
import com.yahoo.mobile.client.share.android.ads.core.common.AdLogger;
import com.yahoo.mobile.client.share.android.ads.core.model.NativeAdInfo;
import com.yahoo.mobile.client.share.android.ads.core.util.AdDimensions;
import com.yahoo.mobile.client.share.android.ads.core.loader.BitmapUtils;

/**
 * An expandable ad view with a fixed collapsed height that draws app icons as circles.
 */
public class CardAvatarExpandableAdView extends ExpandableAdView {

    private static final String LOG_TAG = "CardAvatarExpandableAdView";
    /**
     * Height in dp, converted only once in the constructor, so changing collapsedHeightDp
     * afterwards does not change collapsedHeight.
     */
    private static final int DEFAULT_COLLAPSED_HEIGHT_DP = 62;

    protected int collapsedHeightDp = DEFAULT_COLLAPSED_HEIGHT_DP;
    /**
     * Pixel form of collapsedHeightDp, for example 124 at a density of 2.
     */
    protected int collapsedHeight = 0;

    // Rating count view.
    private TextView ratingCountView;

    // Video play button
    protected ImageView videoPlayIcon;

    // Video container
    protected FrameLayout videoContainer;

    /**
     * Labels that the end of the text-change animation puts back on the learn more or install
     * button.
     */
    private String collapsedText2;
    private String expandedText2;

    /**
     * Bottom padding that the base onLayout uses to place the install and learn more buttons;
     * bindViews reads it from dimension resources.
     */
    protected int collapsedPaddingBottom;
    private int expandedPaddingBottom;

    public CardAvatarExpandableAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One paint shared by every AvatarImageCallback of this view; each loaded icon replaces
        // its shader.
        circlePaint = new Paint();
        collapsedHeight = AdDimensions.dpToPx(getContext(), collapsedHeightDp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The base layout places the buttons first; the checks below then hide views that would
        // run into the sponsor text or the expand arrow. Touching edges count as overlapping.
        super.onLayout(changed, l, t, r, b);
        // adjust layout
        if (adIconView.getRight() >= sponsorTextView.getLeft()) {
            adIconView.setVisibility(View.GONE);
        }
        if (sponsorNameView.getRight() >= sponsorTextView.getLeft()) {
            sponsorTextView.setVisibility(View.GONE);
        }
        ImageView expandArrow = (ImageView) findViewWithTag("ads_ivExpandArrow");
        if (sponsorNameView.getRight() >= expandArrow.getLeft()) {
            expandArrow.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getExpandablePaddingBottom() {
        // Taller than one and a half collapsed heights counts as expanded.
        if (getHeight() > (collapsedHeight + collapsedHeight / 2)) {
            // Example: collapsedHeight 124 gives a threshold of 124 + 62 = 186, so a height of 200
            // gets the expanded padding and 150 the collapsed one; for odd heights, integer
            // division drops the half pixel.
            return expandedPaddingBottom;
        }
        return collapsedPaddingBottom;
    }

    @Override
    protected int getInitCollapsedHeight() {
        // Replaces the base's collapse-edge bottom; the base uses this whenever no HeightSource
        // supplies a collapsed height.
        return collapsedHeight;
    }

    @Override
    protected final void setAdVisibility(int state, Ad ad) {
        // The incoming state is not used: the visibility passed up is VISIBLE only for an
        // expandable ad whose content type is not 2.
        int visibility = (ad.getContentType() != 2 && expandable) ? View.VISIBLE : View.GONE;
        super.setAdVisibility(visibility, ad);
    }

    @Override
    protected final int getViewOffset(View v) {
        if (v != null && v.getId() == AdResources.Id.ivAppIcon) {
            // The app icon gets offset 6; every other view, null included, falls back to the base
            // lookup.
            return 6;
        }
        return super.getViewOffset(v);
    }

    @Override
    protected final void onInteraction(int interactionType, InteractionContext context) {
        // Type 2 is what the base onClick triggers for taps above the collapsed height on an
        // expandable ad.
        if (interactionType == 2) {
            toggleExpanded();
        } else {
            Ad ad = getAd();
            // On a collapsed, expandable ad with click type 1, any other interaction expands the
            // ad instead of being passed on; once expanded, it goes to the base handler.
            if (!expanded && expandable && ad.getClickType() == 1) {
                toggleExpanded();
            } else {
                super.onInteraction(interactionType, context);
            }
        }
    }

    @Override
    protected void bindViews() {
        // Bind the base views first.
        super.bindViews();

        // find views
        videoPlayIcon = (ImageView) findViewWithTag("ads_ivVideoPlay");
        ratingCountView = (TextView) findViewWithTag("ads_tvRatingCount");
        videoContainer = (FrameLayout) findViewWithTag("ads_flVideoContainer");

        // The base setFonts does not cover the rating count view, so its font is applied here.
        FontUtils.applyFont(getContext(), ratingCountView, FontUtils.FontStyle.ROBOTO_MEDIUM);
        // getDimension returns pixels as a float; the cast drops the fraction.
        collapsedPaddingBottom = (int) getResources().getDimension(
                AdResources.DimenRes.card_avatar_expandable_padding_bottom);
        expandedPaddingBottom = (int) getResources().getDimension(
                AdResources.DimenRes.card_avatar_expandable_padding_bottom_expanded);
    }

    @Override
    protected BaseAdView.ImageLoadCallback createImageCallback(int viewTypeId, ImageView targetImageView) {
        // Every image this view loads passes through the avatar callback.
        return new AvatarImageCallback(viewTypeId, targetImageView);
    }


    /**
     * A callback for loading images; app icons are drawn as circles.
     */
    final class AvatarImageCallback extends BaseAdView.ImageLoadCallback {

        AvatarImageCallback(int viewTypeId, ImageView targetImageView) {
            super(viewTypeId, targetImageView);
        }

        @Override
        public final void onImageLoaded(Drawable d) {
            // Type 1 goes through the base processing, types 2 and 5 are cropped to a circle, and
            // any other type is applied unchanged.
            if (imageType == 1) {
                d = processDrawable(d);
            } else if (imageType == 2 || imageType == 5) {
                Bitmap b = BitmapUtils.toBitmap(d);
                if (b != null) {
                    int size = getResources().getDimensionPixelSize(
                            AdResources.DimenRes.avatar_expandable_app_icon_size);
                    // Scaled without filtering to a square of avatar_expandable_app_icon_size
                    // pixels, so the circle below fills its width.
                    Bitmap bitmap = Bitmap.createScaledBitmap(b, size, size, false);
                    Bitmap output = null;
                    if (bitmap != null) {
                        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                                                                     Shader.TileMode.CLAMP);
                        if (circlePaint == null) {
                            circlePaint = new Paint();
                        }
                        circlePaint.setShader(shader);
                        circlePaint.setAntiAlias(true);

                        if (output != null) {
                            final Canvas canvas = new Canvas(output);
                            // Example: a 96 pixel icon gives a circle centred at (48, 48) with
                            // radius 48; corners outside it stay transparent in the ARGB_8888
                            // output.
                            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2,
                                              circlePaint);
                        } else {
                            AdLogger.log(5, LOG_TAG, "Could n't create circle bitmap");
                        }
                    }

                    // If the bitmap cannot be made or scaled, the original drawable is applied.
                    if (output != null) {
                        d = new BitmapDrawable(getResources(), output);
                    }
                }
            }
            applyDrawable(d);
        }
    }

    @Override
    protected final void initAlignedViews() {
        // Replaces the base list instead of extending it: the ad image, category, rating bar and
        // app icon are left out, and the asset container is added. The base bindViews calls this
        // after binding assetContainer.
        bottomAlignedViews.add(assetContainer);
        bottomAlignedViews.add(summaryView);
        bottomAlignedViews.add(downloadsView);
        bottomAlignedViews.add(appNameView);
        bottomAlignedViews.add(bottomPaddingView);
    }

    @Override
    protected void setMarginInfoIcon(NativeAdInfo nativeAdInfo) {
        // A positive bound width is read as dp and converted; zero or negative falls back to a
        // dimension resource. Unlike the base version, this leaves the ad icon width unchanged.
        int rightMargin = nativeAdInfo.getInfoIconBoundWidth();
        if (rightMargin <= 0) {
            rightMargin = (int) getResources().getDimension(
                    AdResources.DimenRes.avatar_expandable_info_icon_bound_width);
        } else {
            rightMargin = AdDimensions.dpToPx(getContext(), rightMargin);
        }
        AdDimensions.setMargin(sponsorNameView, 0, rightMargin);
    }

    @Override
    protected void setBackgroundForInstallButton(int viewId) {
        // The resource passed in is ignored; this card always uses its own install button
        // background.
        installButtonView.setBackgroundResource(AdResources.DrawableRes.btn_install_card_avatar);
    }

    /**
     * Learn more is used for content type 1 and the install button otherwise. The label is set
     * when the animation ends, based on expanded at that moment; both states take the label the
     * button shows when the animation starts.
     */
    @Override
    protected final void animateExpandText() {
        Ad ad = getAd();
        // toggleExpanded calls this only for click type 1, after it has already flipped expanded.
        final TextView textView = ad.getContentType() == 1 ? learnMoreView : installButtonView;
        collapsedText2 = expandedText2 = String.valueOf(textView.getText());
        AdDimensions.AnimationEndListener datum = new AdDimensions.AnimationEndListener() {
            @Override
            public final void onAnimationEnd() {
                if (expanded) {
                    textView.setText(expandedText2);
                } else {
                    textView.setText(collapsedText2);
                }
            }
        };
        AdDimensions.createTextChangeAnimator(getContext(), textView, datum).start();
    }

    /**
     * The base toggleExpanded calls this for content type 2; doing nothing here keeps the install
     * button margin where it is.
     */
    @Override
    protected final void animateInstallButton(Ad ad, int duration) {
        // do nothing
    }

}
