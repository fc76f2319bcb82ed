/*
 * Renders a hosted article body as HTML in one or two WebViews and places ads between or below
 * them. onFinishInflate must run before binding, since it finds the views and installs the clients
 * that route link clicks and record timing. bindContent splits the body into parts. With an
 * author, two non-empty parts fill both WebViews with the sponsor layout shown; otherwise one
 * WebView gets a single part or the whole body. Later ad callbacks choose the middle or bottom
 * slot by whether a second part exists, and lifecycle callbacks pause, resume and destroy both
 * WebViews.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yahoo.doubleplay.stream.presentation.view.DefaultAdCardView;

import app.shared.core.ViewUtils;
import app.shared.core.analytics.Timer;
import app.shared.core.stream.data.items.AdContent;
import app.shared.core.stream.data.items.ArticleItem;
import app.shared.core.stream.data.items.ContentItem;
import app.shared.core.ui.view.LinkWebViewClient;
import app.shared.core.ui.view.widget.display.FontSettings;
import app.shared.core.util.common.StringUtil;

import java.util.List;

public class HostedArticleConsumptionView extends BasePostConsumptionContentView {
    public WebView bodyWebView;
    public LinearLayout sponsorAdLayout;
    public View relatedPostsDivider2;
    public WebView secondBodyWebView;
    /**
     * Starts as two nulls and is replaced by the split body in bindContent; hasSecondArticleUrl
     * and the subclass read it.
     */
    public String[] articleUrls = new String[2];
    /**
     * 24dp converted to pixels; used as the side margin only for articles without an author.
     */
    public int sideMarginPx;
    /**
     * Set on the first touch-down after content has height and never reset here. Until then, links
     * the action handler declines load inside the WebView.
     */
    public boolean hasUserTouched;
    public View geminiAdView;
    public View middleAdLayout;
    public View bottomAdLayout;

    public HostedArticleConsumptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HostedArticleConsumptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bodyWebView = (WebView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.article_body_web_view);
        secondBodyWebView = (WebView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.article_body_web_view_second);
        sponsorAdLayout = (LinearLayout) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.sponsor_moments_ad_layout);
        relatedPostsDivider2 = findViewById(com.yahoo.mobile.client.android.yahoo.R.id.related_posts_divider);
        middleAdLayout = findViewById(com.yahoo.mobile.client.android.yahoo.R.id.article_page_multi_image_ad_middle_layout);
        bottomAdLayout = findViewById(com.yahoo.mobile.client.android.yahoo.R.id.article_page_multi_image_ad_bottom_layout);
        sideMarginPx = ViewUtils.dpToPx(getResources(), 24f);
        bodyWebView.setBackgroundColor(Color.TRANSPARENT);
        secondBodyWebView.setBackgroundColor(Color.TRANSPARENT);
        // Marks the start of WebView setup on the analytics timer; onPageFinished later marks the
        // injection end and flushes.
        Timer timer = ViewUtils.getComponent().getAnalyticsManager().timer;
        timer.mark("webview_init_start", System.currentTimeMillis());
        ViewUtils.setUpWebView(bodyWebView);
        ViewUtils.setUpWebView(secondBodyWebView);
        setWebviewClientAndOnTouchListener(bodyWebView);
        setWebviewClientAndOnTouchListener(secondBodyWebView);
    }

    private void setWebviewClientAndOnTouchListener(WebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new LinkWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links are routed in this order: the action handler first, then the external
                    // opener once the user has touched. Returning false otherwise lets the WebView
                    // load the URL itself, for example a navigation the page makes before any
                    // touch.
                    if (actionHandler.handleLink(content, url)) {
                        return true;
                    }
                    if (hasUserTouched) {
                        ViewUtils.openUrl(webView.getContext(), url);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Timer timer = ViewUtils.getComponent().getAnalyticsManager().timer;
                    timer.mark("webview_injection_end", System.currentTimeMillis());
                    // Each WebView's page finish marks and flushes separately, so a two-part
                    // article flushes twice.
                    timer.flush();
                }
            });

            webView.setOnTouchListener((v, event) -> {
                // Only a touch-down on rendered content counts, since a zero content height means
                // nothing is shown yet. Returning false leaves the event to the WebView.
                if (!hasUserTouched && event.getAction() == MotionEvent.ACTION_DOWN
                        && webView.getContentHeight() > 0) {
                    hasUserTouched = true;
                }
                return false;
            });
        }
    }

    @Override
    public void setFontZoom(final FontSettings fontSettings) {
        super.setFontZoom(fontSettings);

        if (bodyWebView != null) {
            // The same zoom percentage is applied to both WebViews.
            bodyWebView.getSettings().setTextZoom(fontSettings.getFontZoom());
        }

        if (secondBodyWebView != null) {
            secondBodyWebView.getSettings().setTextZoom(fontSettings.getFontZoom());
        }
    }

    @Override
    public void bindContent(ContentItem content) {
        super.bindContent(content);

        // Binding expects an ArticleItem; any other item fails this cast.
        ArticleItem article = (ArticleItem) content;

        boolean hasAuthor = hasAuthor(article.details.body);

        String link = article.getLink();
        // Articles with an author get no side margin, and others get sideMarginPx on both sides.
        int horizontalMargin = hasAuthor ? 0 : sideMarginPx;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bodyWebView.getLayoutParams();
        lp.leftMargin = horizontalMargin;
        lp.rightMargin = horizontalMargin;
        bodyWebView.setLayoutParams(lp);
        if (StringUtil.isNotEmpty(link)) {
            setACookies(link);
        }

        if (secondBodyWebView != null) {
            // The second WebView takes the same side margins on its own params, with no top margin.
            ViewGroup.MarginLayoutParams secondLp = (ViewGroup.MarginLayoutParams) secondBodyWebView.getLayoutParams();
            secondLp.leftMargin = horizontalMargin;
            secondLp.rightMargin = horizontalMargin;
            secondLp.topMargin = 0;
            secondBodyWebView.setLayoutParams(secondLp);
        }

        // The split decides the layout. Two non-empty parts with an author show both views and the
        // sponsor layout. One non-empty part with an author hides the second view and the sponsor
        // layout. In every other case the sponsor layout shows, the second view hides, and the
        // single part or else the whole body loads.
        articleUrls = ViewUtils.splitContent(article.details.body).toArray(new String[0]);
        if (hasAuthor && (secondBodyWebView != null) && (articleUrls.length == 2) && (!TextUtils.isEmpty(articleUrls[0]) && !TextUtils.isEmpty(articleUrls[1]))) {
            secondBodyWebView.setVisibility(VISIBLE);
            sponsorAdLayout.setVisibility(VISIBLE);
            ViewUtils.loadArticle(bodyWebView, articleUrls[0], link, article.getRenderOptions(), hasAuthor);
            ViewUtils.loadArticle(secondBodyWebView, articleUrls[1], link, article.getRenderOptions(), hasAuthor);
        } else if (hasAuthor && (secondBodyWebView != null) && (articleUrls.length == 1) && (!TextUtils.isEmpty(articleUrls[0]))) {
            sponsorAdLayout.setVisibility(GONE);
            if (secondBodyWebView != null) {
                secondBodyWebView.setVisibility(GONE);
            }
            ViewUtils.loadArticle(bodyWebView, articleUrls[0], link, article.getRenderOptions(), hasAuthor);
        } else {
            sponsorAdLayout.setVisibility(VISIBLE);
            if (secondBodyWebView != null) {
                secondBodyWebView.setVisibility(GONE);
            }
            if (articleUrls != null && articleUrls.length == 1 && !TextUtils.isEmpty(articleUrls[0])) {
                ViewUtils.loadArticle(bodyWebView, articleUrls[0], link, article.getRenderOptions(), hasAuthor);
            } else {
                ViewUtils.loadArticle(bodyWebView, article.details.body, link, article.getRenderOptions(), hasAuthor);

            }
        }
        if (isSummaryEligible()) {
            addJsBridges(articleUrls, bodyWebView, secondBodyWebView);
        }
    }

    /**
     * Destroys both WebViews, which cannot be used after this.
     */
    @Override
    public void onDestroyed() {
        if (bodyWebView != null) {
            bodyWebView.destroy();
        }

        if (secondBodyWebView != null) {
            secondBodyWebView.destroy();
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

    public final boolean hasSecondArticleUrl() {
        // True only when the split gave at least two parts and the second is non-empty; this picks
        // the middle ad slot over the bottom one.
        return articleUrls.length > 1 && StringUtil.isNotEmpty(articleUrls[1]);
    }

    @Override
    public void onListLoaded(List<ContentItem> relatedContent) {
        ViewUtils.setVisible(geminiAdView, false);
        // The trafficker id is null when nothing is bound or the content has no id.
        String traffickerId = content != null && content.meta.id != null ? content.meta.id : null;
        boolean hasSecondArticleUrl = hasSecondArticleUrl();
        View adContainer = null;
        if (hasSecondArticleUrl) {
            adContainer = middleAdLayout;
            ViewUtils.setVisible(adContainer, true);
            ViewUtils.setVisible(bottomAdLayout, false);
        } else {
            adContainer = bottomAdLayout;
            ViewUtils.setVisible(adContainer, true);
            ViewUtils.setVisible(middleAdLayout, false);
        }

        if (adContainer != null && !ViewUtils.isEmpty(relatedContent)) {
            ((MultiImageGeminiAdsView) adContainer).bindItems(relatedContent, traffickerId, hasSecondArticleUrl, actionHandler);
        }
    }

    @Override
    public void onContentLoaded(ContentItem contentItem) {
        // Items that are not ads are ignored.
        if (!(contentItem instanceof AdContent)) {
            return;
        } else {
            // A ViewStub can be inflated once and is then removed from the hierarchy. A later call
            // finds null here and reuses the card inflated first.
            ViewStub viewStub = findViewById(
                    hasSecondArticleUrl() ? com.yahoo.mobile.client.android.yahoo.R.id.article_page_gemini_ad_middle_layout : com.yahoo.mobile.client.android.yahoo.R.id.article_page_gemini_ad_bottom_layout);
            if (viewStub != null) {
                geminiAdView = viewStub.inflate();
                ViewUtils.setVisible(geminiAdView, true);
            }

            // Hide Multi Image Ad
            ViewUtils.setVisible(middleAdLayout, false);
            ViewUtils.setVisible(bottomAdLayout, false);

            // Only a DefaultAdCardView is bound; the ad-loaded report carries the bound content's
            // id.
            if (geminiAdView != null && geminiAdView instanceof DefaultAdCardView) {
                ((DefaultAdCardView) geminiAdView).setActionHandler(actionHandler);
                if (content != null && actionHandler != null) {
                    actionHandler.onAdLoaded(content.meta.id);
                }
                ((DefaultAdCardView) geminiAdView).bind((AdContent) contentItem, null);
            }
        }
    }

    @Nullable
    @Override
    public View getArticleScrollingTrackerView() {
        // Scroll tracking follows the second WebView when it exists and is visible.
        return secondBodyWebView != null && secondBodyWebView.getVisibility() == VISIBLE ? secondBodyWebView : bodyWebView;
    }
}
