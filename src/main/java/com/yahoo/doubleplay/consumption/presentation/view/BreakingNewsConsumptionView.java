/*
 * Shows a breaking-news story as a tag, a title, an HTML article in a WebView and a timeline list.
 * onFinishInflate finds the child views and sets up the timeline, so it must run before
 * loadArticle. loadArticle wraps the HTML with the asset style and script, and it opens a link
 * outside the WebView only after the user has touched the page.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.yahoo.R;

import shared.news.core.ViewUtils;
import shared.news.core.common.util.HtmlTemplate;
import shared.news.core.consumption.view.LinkWebViewClient;
import shared.news.core.consumption.view.content.timeline.TimelineAdapter;

public class BreakingNewsConsumptionView extends RelativeLayout {

    public TextView titleView;
    public WebView articleWebView;
    public RecyclerView timelineView;
    public TextView tagView;

    public TimelineAdapter adapter;

    public LinearLayoutManager layoutManager;

    /**
     * Set by a touch down on rendered content and cleared when the next link is opened, so only a
     * load that follows a tap leaves the WebView.
     */
    public boolean userTouched;

    public BreakingNewsConsumptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadArticle(String htmlText) {
        ViewUtils.setUpWebView(articleWebView);

        articleWebView.loadDataWithBaseURL("file:///",
                HtmlTemplate.wrap(htmlText, null,
                        "android_asset/breaking-news-article-style.css",
                        "android_asset/breaking-news-article-script.js"),
                "text/html", "UTF-8", null);

        articleWebView.setWebViewClient(new LinkWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // set webview background transparent
                view.setBackgroundColor(Color.TRANSPARENT);
                // set text to white
                view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The first URL load after a tap opens outside; the flag is cleared and true is
                // returned so the WebView does not load it itself. Loads with no preceding tap
                // return false and proceed inside the WebView.
                if (userTouched) {
                    ViewUtils.openUrl(view.getContext(), url);
                    userTouched = false;
                    return true;
                }

                return false;
            }
        });

        // A touch down on loaded content marks the next URL load as a user tap
        articleWebView.setOnTouchListener((v, event) -> {
            // A content height above zero means the page has rendered; returning false leaves the
            // touch to the WebView's own handling.
            if (!userTouched &&
                    event.getAction() == MotionEvent.ACTION_DOWN &&
                    articleWebView.getContentHeight() > 0) {
                userTouched = true;
            }

            return false;
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        tagView = findViewById(R.id.breaking_news_tag);
        titleView = findViewById(R.id.breaking_news_title);
        articleWebView = findViewById(R.id.breaking_news_article_webview);
        timelineView = findViewById(R.id.timeline_recycler_view);

        adapter = new TimelineAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        timelineView.setLayoutManager(layoutManager);
        timelineView.setAdapter(adapter);
        // Nested scrolling is turned off so the timeline does not take part in nested scrolling
        // with its parent.
        timelineView.setNestedScrollingEnabled(false);
    }

    public BreakingNewsConsumptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
