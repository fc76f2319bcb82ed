/*
 * Shows the end card after a video. inflateIn adds a web view to the container, loads the end card
 * URL from the ad unit's video section, and reports an end card impression as soon as the load is
 * requested. Link taps inside the page go through CardWebViewClient. It turns phone links into a
 * call action click and hands non-HTTP or blacklisted URLs back to the web view. Any other URL is
 * recorded as the ad's click URL before the controller is told about the click.
 */
package com.flurry.android.ymadlite.widget.video.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.flurry.android.impl.ads.internal.YahooNativeAdUnitImpl;
import com.flurry.android.internal.YahooAdWebView;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;

import io.embrace.android.embracesdk.WebViewClientSwazzledHooks;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A default implementation of end card overlay.
 */
public final class DefaultPostPlayCardOverlay extends VideoAdOverlay {
    /**
     * The key and value of the single entry sent with the end card impression.
     */
    private static final String PARAM_IMPRESSION = "$(impr_label)";
    private static final String VALUE_IMPRESSION = "endcard_view";

    private VideoNativeAdController mVideoController;

    public class CardWebViewClient extends WebViewClient {
        private boolean isUrlBlackListed(String url) {
            // Each pattern is compiled on every call and tested with find(), so a partial match
            // anywhere in the URL counts. For example, the pattern "track" blacklists any URL
            // containing that word. A null or empty list blacklists nothing.
            String[] blacklistPatterns = mVideoController.getNativeAdUnit().getVideoSection().getVideoEndCardBlacklist();
            if (blacklistPatterns != null && blacklistPatterns.length != 0) {
                for (String pattern : blacklistPatterns) {
                    Matcher matcher = Pattern.compile(pattern).matcher(url);
                    if (matcher.find()) {
                        return true;
                    }
                }
            }
            return false;
        }

        private void notifyCallActionClicked(String url) {
            String phoneNumber = null;
            if (url.startsWith("tel:")) {
                // Strips the four-character "tel:" prefix, so "tel:123" gives the number "123".
                // The only caller passes tel: URLs, so phoneNumber is never left null here.
                phoneNumber = url.substring(4);
            }

            // Call to action data
            YahooNativeAdUnitImpl.CallToActionSectionImpl callToActionSection = new YahooNativeAdUnitImpl.CallToActionSectionImpl(
                    "call", null, phoneNumber, null);

            // The call section is put on the ad unit before notifyClicked, so it is already there
            // when the click is reported.
            mVideoController.getNativeAdUnit().setCallToActionSection(callToActionSection);
            mVideoController.notifyClicked();
        }

        private void notifyWebViewClicked(String url) {
            mVideoController.getNativeAdUnit().setClickUrlForFlurry(url);
            mVideoController.notifyClicked();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrlLoading(url);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Both overloads reduce to the URL string, so older and newer platform versions follow
            // the same rules.
            return shouldOverrideUrlLoading(request.getUrl().toString());
        }

        /**
         * Returning true stops the web view from loading the URL. Returning false lets the web
         * view load it inside the end card.
         */
        private boolean shouldOverrideUrlLoading(String url) {
            if (url.startsWith("tel:")) {
                notifyCallActionClicked(url);
                return true;
            }
            // tel: URLs are handled first. Any URL without "http" somewhere in it, such as one
            // with another scheme, is left to the web view.
            if (!url.contains("http")) {
                return false;
            }
            if (isUrlBlackListed(url)) {
                return false;
            }
            notifyWebViewClicked(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebViewClientSwazzledHooks._preOnPageStarted(view, url, favicon);
            super.onPageStarted(view, url, favicon);
        }
    }

    private void notifyImpression() {
        YahooNativeAdUnit nativeAdUnit = mVideoController.getNativeAdUnit();
        if (nativeAdUnit != null) {
            HashMap<String, String> pcfMap = new HashMap<>(1);
            pcfMap.put(PARAM_IMPRESSION, VALUE_IMPRESSION);
            nativeAdUnit.processEndCardImpression(pcfMap);
        }
    }

    public DefaultPostPlayCardOverlay(VideoNativeAdController videoController) {
        mVideoController = videoController;
    }

    @Override
    public void inflateIn(@NonNull FrameLayout parent) {
        Context context = parent.getContext();

        WebView endCardWebView = new YahooAdWebView(context);

        WebViewClient cardWebViewClient = new CardWebViewClient();
        endCardWebView.setWebViewClient(cardWebViewClient);
        parent.addView(endCardWebView);

        YahooNativeAdUnit nativeAdUnit = mVideoController.getNativeAdUnit();
        YahooNativeAdUnit.VideoSection videoSection = nativeAdUnit.getVideoSection();
        String videoEndCardUrl = videoSection.getVideoEndCardUrl();

        endCardWebView.loadUrl(videoEndCardUrl);
        // Sent once per inflateIn call, right after the load is requested rather than when the
        // page finishes loading.
        notifyImpression();
    }
}
