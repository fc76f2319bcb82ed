/*
 * Builds the screen shown after a video ends by stacking three layers in the container. The bottom
 * layer is a poster image loaded from the video section's pre-play URL, covered by a
 * semi-transparent black scrim. On top sits a centered vertical column of two outlined buttons.
 * The first button replays the video, in full screen when the controller allows it, and the second
 * reports an ad click through the controller. The second button's label comes from the ad unit's
 * call-to-action text or the video section's post-play string, falling back to the default text
 * given to the constructor.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.flurry.android.common.util.Dips;
import com.flurry.android.common.util.ImageUtils;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public final class DefaultPostPlayOverlay extends VideoAdOverlay {
    private VideoNativeAdController mVideoController;
    /**
     * Labels for the replay button and the fallback label for the second button. Both are marked
     * non-null and shown as given.
     */
    private String mReplayText;
    private String mDefaultCtaText;

    public DefaultPostPlayOverlay(VideoNativeAdController videoController,
                                  @NonNull String replayText,
                                  @NonNull String defaultCallToActionText) {
        mVideoController = videoController;
        mReplayText = replayText;
        mDefaultCtaText = defaultCallToActionText;
    }

    @Override
    public void inflateIn(@NonNull FrameLayout parent) {
        Context context = parent.getContext();
        ViewGroup.LayoutParams matchParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT);

        ImageView posterImage = new ImageView(context);
        posterImage.setLayoutParams(matchParams);
        posterImage.setBackgroundColor(Color.BLACK);
        posterImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Children are drawn in the order they are added, so the poster goes first and every later
        // view covers it.
        parent.addView(posterImage);

        YahooNativeAdUnit nativeAdUnit = mVideoController.getNativeAdUnit();
        YahooNativeAdUnit.VideoSection videoSection = nativeAdUnit.getVideoSection();
        String posterUrl = videoSection.getPrePlayUrl().toString();

        ImageUtils.loadImageIntoView(posterImage, mVideoController.getNativeAdUnit().getAdUnitData().getId(),
                posterUrl);

        /*
         * Post play overlay has semi-transparent black right on top of the background image
         */
        View scrimBackground = new FrameLayout(context);
        // An ARGB value with alpha 0xbf out of 0xff, about 75 percent opaque black, so the poster
        // stays faintly visible under the buttons.
        int blackScrimColor = 0xbf000000;
        scrimBackground.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scrimBackground.setBackgroundColor(blackScrimColor);
        parent.addView(scrimBackground);

        /*
         * Post play overlay'd be composed of a vertical linear layout which would be
         * located in the dead center of the screen.
         */
        LinearLayout linearLayout = new LinearLayout(context);
        // WRAP_CONTENT with CENTER gravity keeps the column only as wide as its widest button and
        // centers it in the container.
        FrameLayout.LayoutParams linearLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(linearLayout);

        // Define button outlines.
        float buttonCorner = Dips.dipsToFloatPixels(3.5f, context);
        int buttonStroke = Dips.dipsToIntPixels(1.f, context);
        GradientDrawable buttonOutline = new GradientDrawable();
        buttonOutline.setShape(GradientDrawable.RECTANGLE);
        buttonOutline.setCornerRadius(buttonCorner);
        buttonOutline.setColor(Color.TRANSPARENT);
        buttonOutline.setStroke(buttonStroke, Color.WHITE);

        GradientDrawable pressedOutline = new GradientDrawable();
        pressedOutline.setShape(GradientDrawable.RECTANGLE);
        pressedOutline.setCornerRadius(buttonCorner);
        // An ARGB gray with alpha 0x88, giving a half-transparent fill that shows only while a
        // button is pressed.
        int pressedGrayColor = 0x88888888;
        pressedOutline.setColor(pressedGrayColor);
        pressedOutline.setStroke(buttonStroke, Color.WHITE);

        StateListDrawable replayButtonBackground = new StateListDrawable();
        // Order matters here. A StateListDrawable picks the first entry whose state set matches,
        // and WILD_CARD matches every state, so the pressed entry must be added before it.
        replayButtonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedOutline);
        replayButtonBackground.addState(StateSet.WILD_CARD, buttonOutline);

        StateListDrawable learnButtonBackground = new StateListDrawable();
        learnButtonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedOutline);
        learnButtonBackground.addState(StateSet.WILD_CARD, buttonOutline);

        // Replay button
        Button replayButton = new Button(context);
        // A MATCH_PARENT width inside the WRAP_CONTENT column makes both buttons as wide as the
        // wider one.
        LinearLayout.LayoutParams replayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        replayButton.setLayoutParams(replayParams);
        replayButton.setBackground(replayButtonBackground);
        replayButton.setTextColor(Color.WHITE);
        // The size is converted from dips to pixels and set in pixel units. The text therefore
        // scales with screen density but not with the user's font size setting: 14 dips on a
        // density-2 screen gives 28 px.
        replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dips.dipsToIntPixels(14.f, context));
        replayButton.setText(mReplayText);
        int buttonPaddingPixels = Dips.dipsToIntPixels(8.f, context);
        replayButton.setPadding(buttonPaddingPixels, buttonPaddingPixels, buttonPaddingPixels, buttonPaddingPixels);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                // When the controller has full screen enabled, the replay starts in full screen
                // instead of in place.
                if (mVideoController.fullScreenEnabled()) {
                    mVideoController.playInFullScreen();
                } else {
                    mVideoController.replay();
                }
            }
        });
        linearLayout.addView(replayButton);

        // Learn more button
        Button learnButton = new Button(context);
        LinearLayout.LayoutParams learnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of 10 dips separates this button from the replay button, which has no
        // margin.
        learnParams.setMargins(0, Dips.dipsToIntPixels(10.f, context), 0, 0);
        learnButton.setLayoutParams(learnParams);
        learnButton.setBackground(learnButtonBackground);
        learnButton.setTextColor(Color.WHITE);
        learnButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dips.dipsToIntPixels(14.f, context));

        // Set learn button text
        String callToAction;
        // The ad unit's call-to-action text is used only when a call action or a dynamic non-call
        // CTA is available. Otherwise the video section's post-play string is used.
        if (nativeAdUnit.isCallActionAvailable() || nativeAdUnit.isDynamicNonCallCTAAvailable()) {
            callToAction = nativeAdUnit.getCallToActionSection().getCallToActionText();
        } else {
            callToAction = videoSection.getPostPlayOverlayString();
        }
        // TextUtils.isEmpty treats null and an empty string alike, so a missing or empty label
        // from either source falls back to the constructor's default text.
        learnButton.setText(TextUtils.isEmpty(callToAction) ? mDefaultCtaText : callToAction);

        int learnPaddingPixels = Dips.dipsToIntPixels(8.f, context);
        learnButton.setPadding(learnPaddingPixels, learnPaddingPixels, learnPaddingPixels, learnPaddingPixels);
        learnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                // Only reports the click to the controller. Unlike the end card overlay, this
                // button sets no click URL or call section of its own.
                mVideoController.notifyClicked();
            }
        });
        linearLayout.addView(learnButton);
    }
}
