/*
 * Shows a video post with a player at the top and the article body in one or two WebViews, with
 * ads placed according to the page's segment URLs. After inflation, onFinishInflate wires the
 * child views, the WebViews and throttled taps on the buttons. bindContent is the entry point: it
 * stores the VideoPost, sizes the video container and starts the player through the
 * AutoPlayManager2. For videos that are not vertical it also sets margins and cookies, splits the
 * source URL into segments and loads the body. onListLoaded and onContentLoaded later place
 * multi-image or Gemini ads in a middle or bottom slot, depending on whether a second segment
 * exists. The manager and the stream name must be set before bindContent runs or the buttons are
 * tapped, because both are read without null checks.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yahoo.doubleplay.stream.presentation.view.DefaultAdCardView;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout;

import app.news.core.ViewUtils;
import app.news.core.stream.data.model.AdContent;
import app.news.core.stream.data.model.VideoPost;
import app.news.core.stream.data.model.ContentItem;
import app.news.core.common.util.StringUtil;
import app.news.core.ui.action.LinkWebViewClient;
import app.news.core.ui.action.settings.font.FontSettings;
import app.news.core.ui.video.AutoPlayManager2;
import app.news.core.ui.video.player.PlayerSeekController;
import app.news.core.ui.video.player.VideoPresentation;
import j.k.f.g.n;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPostConsumptionView extends BasePostConsumptionContentView {
    @Nullable
    public WebView bodyWebView;
    @Nullable
    public WebView secondBodyWebView;
    @Nullable
    public ImageView playIcon;
    @Nullable
    public ImageView muteIcon;
    @Nullable
    public ImageView shareButton;
    @Nullable
    public ImageView closeButton;
    @Nullable
    public LinearLayout sponsorMomentsAdLayout;
    @Nullable
    public View geminiAdView;
    /**
     * Multi-image ad container used when a second segment URL exists; the bottom layout is used
     * otherwise. onListLoaded casts the chosen one to MultiImageGeminiAdsView.
     */
    public View multiImageAdMiddleLayout;
    public View multiImageAdBottomLayout;

    @Nullable
    public AspectRatioFrameLayout videoContainer;

    public String streamName;
    @Nullable
    public VideoPost contentData;
    @Nullable
    public AutoPlayManager2 autoPlayManager;
    /**
     * Body URLs, one per WebView. bindContent replaces this array, and loadContent uses its length
     * and entries to choose between one and two WebViews.
     */
    public String[] segmentUrls = new String[2];
    /**
     * Set on the first ACTION_DOWN in either WebView once that page has content, and nothing in
     * this class clears it. Until it is set, links that the action handler declines stay inside
     * the WebView.
     */
    public boolean userTouchedContent;

    /**
     * Player mute state. bindContent resets it to isVertical, and each tap on the mute icon flips
     * it.
     */
    public boolean muted;

    /**
     * Left and right margin in pixels for non-CAAS bodies, computed once in onFinishInflate.
     */
    public int sideMargin;

    public VideoPostConsumptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPostConsumptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void
            setWebviewClientAndOnTouchListener(@Nullable final WebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new LinkWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The action handler sees every link first. Returning true means the WebView
                    // does not load the URL itself.
                    if (actionHandler.handleUrl(content, url)) {
                        return true;
                    }

                    // Open links externally only after the user has touched the content.
                    if (userTouchedContent) {
                        ViewUtils.openUrl(webView.getContext(), url);
                        return true;
                    }

                    // Let the existing WebView handle this loading
                    return false;
                }
            });

            // The content-height check stops a tap made before the page has rendered anything from
            // enabling external links.
            webView.setOnTouchListener((v, event) -> {
                if (!userTouchedContent && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (webView.getContentHeight() > 0) {
                        userTouchedContent = true;
                    }
                }
                // False so the system WebView will have a chance to handle this touch event
                return false;
            });
        }
    }

    @Override
    public void setFontZoom(FontSettings settings) {
        super.setFontZoom(settings);
        if (bodyWebView != null) {
            bodyWebView.getSettings().setTextZoom(settings.getFontZoom());
        }
        if (secondBodyWebView != null) {
            secondBodyWebView.getSettings().setTextZoom(settings.getFontZoom());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.videoContainer = findViewById(R.id.video_container);
        this.playIcon = findViewById(R.id.video_play_icon);
        this.muteIcon = findViewById(R.id.video_mute_icon);
        this.shareButton = findViewById(R.id.share_button);
        this.shareButton.setImageResource(R.drawable.yn_share_fill_white);
        this.shareButton.setContentDescription(getContext().getString(R.string.action_share));
        this.closeButton = findViewById(R.id.close_button);
        this.closeButton.setImageResource(R.drawable.ic_close_button);
        this.closeButton.setContentDescription(getContext().getString(R.string.close));
        this.providerView = findViewById(R.id.consumption_post_author_view);
        this.titleView = findViewById(R.id.consumption_post_title);
        this.recentViewsView = findViewById(R.id.consumption_recent_views_view);
        this.bodyWebView = findViewById(R.id.consumption_post_body);
        this.secondBodyWebView = findViewById(R.id.consumption_post_body_second);
        this.sponsorMomentsAdLayout = findViewById(R.id.sponsor_moments_ad_layout);
        this.multiImageAdMiddleLayout = findViewById(R.id.article_page_multi_image_ad_middle_layout);
        this.multiImageAdBottomLayout = findViewById(R.id.article_page_multi_image_ad_bottom_layout);

        bodyWebView.setBackgroundColor(Color.TRANSPARENT);
        secondBodyWebView.setBackgroundColor(Color.TRANSPARENT);

        ViewUtils.configureWebView(bodyWebView);
        ViewUtils.configureWebView(secondBodyWebView);

        // Converts 24 dp to pixels; on a screen with density 3 this gives 72 px.
        sideMargin = ViewUtils.dpToPx(getResources(), 24.0F);

        setWebviewClientAndOnTouchListener(bodyWebView);
        setWebviewClientAndOnTouchListener(secondBodyWebView);

        if (playIcon != null) {
            // A tap that comes within 500 ms of a handled tap is dropped. The handler does nothing
            // until a manager is set; otherwise it hides the icon, rebuilds the player through
            // setUpVideoPlayer and then marks the manager paused.
            n.a((View) playIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                if (autoPlayManager != null) {
                    ViewUtils.setVisible(playIcon, false);
                    setUpVideoPlayer();
                    autoPlayManager.setPaused(true);
                }
            });
        }

        if (muteIcon != null) {
            // Flips the mute state, swaps the icon to match and passes the state to the manager,
            // so a manager must be set before the first tap.
            n.a((View) muteIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                muted = !muted;
                muted = muted;
                muteIcon.setImageResource(muted ? R.drawable.ynews_volume_off : R.drawable.ynews_volume_on);
                autoPlayManager.setMuted(muted);
            });
        }

        if (shareButton != null) {
            n.a((View) shareButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> actionHandler.share(contentData));
        }

        if (closeButton != null) {
            n.a((View) closeButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                // streamName must be set first, since equals is called on it. The segment index
                // sent to close is -1 when the current presentation cannot seek.
                boolean isNewsHome = streamName.equals("newshome");
                actionHandler.close(isNewsHome, contentData, getCurrentSegmentIndex());
            });
        }
    }

    public void setAutoPlayManager(@Nullable AutoPlayManager2 autoPlayManager) {
        this.autoPlayManager = autoPlayManager;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    /**
     * Two-WebView mode needs a CAAS article, a second WebView and two non-empty segment URLs. For
     * example, segments {"a","b"} load "a" into the first body and "b" into the second, and show
     * the sponsor moments layout; url is ignored in this mode. Otherwise the second body and the
     * sponsor layout are hidden.
     */
    public void loadContent(String url, String cookies, @Nullable String baseUrl, boolean isCaasArticle) {
        if (isCaasArticle && secondBodyWebView != null && segmentUrls.length == 2
                && !TextUtils.isEmpty(segmentUrls[0]) && !TextUtils.isEmpty(segmentUrls[1])) {
            secondBodyWebView.setVisibility(VISIBLE);
            sponsorMomentsAdLayout.setVisibility(VISIBLE);
            ViewUtils.loadWebContent(bodyWebView, segmentUrls[0], cookies, baseUrl, isCaasArticle);
            ViewUtils.loadWebContent(secondBodyWebView, segmentUrls[1], cookies, baseUrl, isCaasArticle);
        } else {
            if (null != secondBodyWebView) {
                secondBodyWebView.setVisibility(GONE);
            }
            sponsorMomentsAdLayout.setVisibility(GONE);
            // A single segment takes precedence over url. No segments, or two segments for a
            // non-CAAS article, fall back to loading url.
            if (segmentUrls != null && segmentUrls.length == 1 && !TextUtils.isEmpty(segmentUrls[0])) {
                ViewUtils.loadWebContent(bodyWebView, segmentUrls[0], cookies, baseUrl, isCaasArticle);
            } else {
                ViewUtils.loadWebContent(bodyWebView, url, cookies, baseUrl, isCaasArticle);
            }
        }
    }

    public void setPlayIconVisible(boolean set) {
        ViewUtils.setVisible(playIcon, set);
    }

    /**
     * True only when a second entry exists and StringUtil.isValid accepts it. Both ad callbacks
     * use this to choose the middle slot over the bottom slot.
     */
    public final boolean hasSecondSegmentUrl() {
        return segmentUrls.length > 1 && StringUtil.isValid(segmentUrls[1]);
    }

    @Override
    public View getArticleScrollingTrackerView() {
        // Scrolling is tracked on the lower WebView when it exists and is shown, because it is the
        // last body content on the page.
        return (secondBodyWebView == null || secondBodyWebView.getVisibility() != VISIBLE) ? bodyWebView : secondBodyWebView;
    }

    /**
     * Returns -1 when the current presentation is not a PlayerSeekController, including when it is
     * null, since instanceof is false for null. autoPlayManager itself must be non-null.
     */
    public int getCurrentSegmentIndex() {
        if (autoPlayManager.currentPresentation instanceof PlayerSeekController) {
            return ((PlayerSeekController) autoPlayManager.currentPresentation).getSegmentIndex();
        }
        return -1;
    }

    public AspectRatioFrameLayout getVideoContainer() {
        return videoContainer;
    }

    /**
     * Needs contentData and autoPlayManager to be set. It builds the player options, hands the
     * video container to the manager, and then pushes the aspect ratio, mute state and content
     * details onto the returned presentation.
     */
    public void setUpVideoPlayer() {
        boolean isVertical = ViewUtils.isVertical(contentData);

        float aspectRatio = contentData.metadata.aspectRatio;
        boolean shouldCenterCrop = false;
        // Crop in portrait unless the video is 4:3
        if (videoContainer.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                Math.abs(aspectRatio - 0.75f) > 0.001f) {
            shouldCenterCrop = true;
        }

        InputOptions options = InputOptions.builder().videoUUid(contentData.metadata.videoUuid)
                .isVertical(isVertical)
                .mimeType(1)
                .rawVideoScaleType(shouldCenterCrop ? 7 : 4)
                .experienceName(config.isArticle ? "article" : "feed-content")
                .build();

        // Casts the manager's result to VideoPresentation, which it is assumed to return for this
        // container.
        VideoPresentation presentation = (VideoPresentation) autoPlayManager.startManagingPresentation(videoContainer, options);
        presentation.aspectRatio = aspectRatio;
        // Vertical videos start muted in both the content sink and the ad sink, matching the muted
        // value set in bindContent.
        presentation.getMainContentSink().setMuted(isVertical);
        presentation.getAdSink().setMuted(isVertical);
        if (presentation instanceof PlayerSeekController) {
            ((PlayerSeekController)presentation).contentData = contentData;
            ((PlayerSeekController)presentation).streamName = streamName;
        }
    }

    @Override
    public void onVisible() {
        if (bodyWebView != null) {
            bodyWebView.onResume();
        }
        if (secondBodyWebView != null) {
            secondBodyWebView.onResume();
        }
    }

    @Override
    public void onHidden() {
        if (bodyWebView != null) {
            bodyWebView.onPause();
        }
        if (secondBodyWebView != null) {
            secondBodyWebView.onPause();
        }
    }

    @Override
    public void onScrolled() {
        if (bodyWebView != null) {
            bodyWebView.onResume();
        }
        if (secondBodyWebView != null) {
            secondBodyWebView.onResume();
        }
    }

    @Override
    public void bindContent(ContentItem item) {
        super.bindContent(item);
        this.contentData = (VideoPost) item;
        boolean isVertical = ViewUtils.isVertical(contentData);
        float aspectRatio = contentData.metadata.aspectRatio;

        muted = isVertical;
        // The volume-on icon appears only when playback is not paused and the video is not muted,
        // so vertical videos always start with the volume-off icon.
        muteIcon.setImageResource((!autoPlayManager.paused && !muted) ? R.drawable.ynews_volume_on : R.drawable.ynews_volume_off);

        // A ratio below 1 uses the screen's aspect ratio instead. For example, 0.5625 takes the
        // screen ratio, 1.78 is used as it is, and 0 or a negative ratio passes 0.
        if (aspectRatio > 0) {
            if (aspectRatio < 1) {
                float screenRatio = ViewUtils.getScreenAspectRatio(getContext());
                videoContainer.setAspectRatio(screenRatio);
            } else {
                videoContainer.setAspectRatio(aspectRatio);
            }
        } else {
            videoContainer.setAspectRatio(0);
        }

        setUpVideoPlayer();

        if (isVertical) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        } else {
            // CAAS articles get no side margins; other articles get sideMargin on both bodies.
            boolean isCaas = isCaasArticle(contentData.source.url);
            int margin;
            if (isCaas) {
                margin = 0;
            } else {
                margin = sideMargin;
            }
            String cookies = contentData.getCookies();
            // The second WebView gets the same side margins and topMargin 0 in its own params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bodyWebView.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;

            bodyWebView.setLayoutParams(params);
            if (secondBodyWebView != null) {
                ViewGroup.MarginLayoutParams secondParams = (ViewGroup.MarginLayoutParams) secondBodyWebView.getLayoutParams();
                secondParams.leftMargin = margin;
                secondParams.rightMargin = margin;
                secondParams.topMargin = 0;
                secondBodyWebView.setLayoutParams(secondParams);
            }

            // Cookies are applied only when StringUtil.isValid accepts them.
            if (StringUtil.isValid(cookies)) {
                setACookies(cookies);
            }
            // The segments must be computed before loadContent, which reads them to decide how
            // many WebViews to fill.
            segmentUrls = ViewUtils.getSegmentUrls(contentData.source.url).toArray(new String[0]);

            loadContent(contentData.source.url, cookies, null, isCaas);

            // The JS bridges receive the new segment URLs and both WebViews, and are added after
            // loading has started.
            if (isSummaryEligible()) {
                addJsBridges(segmentUrls, bodyWebView, secondBodyWebView);
            }
        }
        // The share and close buttons are shown only for vertical videos.
        ViewUtils.setVisible(shareButton, isVertical);
        ViewUtils.setVisible(closeButton, isVertical);
    }

    @Override
    public void onListLoaded(List<ContentItem> adItems) {
        ViewUtils.setVisible(geminiAdView, false);
        // The content id is null when no post has been bound yet.
        String contentId = contentData != null ? contentData.ad.id : null;
        boolean flag = hasSecondSegmentUrl();
        View view = flag ? multiImageAdMiddleLayout : multiImageAdBottomLayout;
        ViewUtils.setVisible(multiImageAdMiddleLayout, flag);
        ViewUtils.setVisible(multiImageAdBottomLayout, !flag);
        if (view != null && !ViewUtils.isEmpty(adItems)) {
            ((MultiImageGeminiAdsView) view).bindItems(adItems, contentId, flag, actionHandler);
        }
    }

    @Override
    public void onContentLoaded(ContentItem contentAd) {
        if (!(contentAd instanceof AdContent)) {
            return;
        }

        ViewUtils.setVisible(multiImageAdMiddleLayout, false);
        ViewUtils.setVisible(multiImageAdBottomLayout, false);
        boolean hasSecondUrl = hasSecondSegmentUrl();
        ViewStub stub = findViewById(hasSecondUrl ?
                R.id.article_page_gemini_ad_middle_layout :
                R.id.article_page_gemini_ad_bottom_layout);
        // An inflated stub is no longer in the hierarchy, so on later calls the lookup can return
        // null and the earlier geminiAdView is reused.
        if (stub != null) {
            geminiAdView = stub.inflate();
            ViewUtils.setVisible(geminiAdView, true);
        }
        if (geminiAdView != null && geminiAdView instanceof DefaultAdCardView) {
            ((DefaultAdCardView) geminiAdView).setActionHandler(actionHandler);
            // The shown event reports the bound content's ad id, not the id of the ad being bound.
            if (content != null && actionHandler != null) {
                actionHandler.onAdShown(content.ad.id);
            }
            ((DefaultAdCardView) geminiAdView).bind(((AdContent) contentAd), null);
        }
    }
}
