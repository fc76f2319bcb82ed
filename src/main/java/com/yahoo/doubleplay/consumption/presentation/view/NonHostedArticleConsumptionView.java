/*
 * Shows a non-hosted article's summary beside a WebView that is only configured on inflation;
 * binding sets just the summary text.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.shared.core.ViewUtils;
import app.shared.core.stream.data.items.ArticleItem;
import app.shared.core.stream.data.items.ContentItem;

public class NonHostedArticleConsumptionView extends BasePostConsumptionContentView {
    public WebView webView;
    public TextView summaryView;

    public NonHostedArticleConsumptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NonHostedArticleConsumptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        webView = (WebView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.article_web_view);
        summaryView = (TextView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.non_hosted_article_summary);
        ViewUtils.setUpWebView(webView);
    }

    @Override
    public void bindContent(ContentItem content) {
        super.bindContent(content);

        // Binding expects an ArticleItem, and the WebView gets no content from this class.
        ArticleItem article = (ArticleItem) content;

        summaryView.setText(article.details.summary);
    }
}
