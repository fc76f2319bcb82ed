/*
 * Shows an article body in a WebView or, when no body is stored, a summary with a link. The
 * constructor inflates the layout and builds the web clients, and bind hides the summary and loads
 * content only when it has a uuid. loadArticle first shows the local body through loadHtml, which
 * wraps it with a stylesheet link from setCSSPath and an asset script, or else blanks the page and
 * shows the summary; then it starts LoadArticleTask in the background. hideProgressBar and
 * notifyContentLoaded are package-level hooks, and detaching destroys the WebView, after which
 * loadHtml does nothing.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.DimenRes;
import com.yahoo.doubleplay.DrawableRes2;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.events.listeners.ArticleContentLoadedListener;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.provider.ContentProvider2;
import com.yahoo.doubleplay.services.ServiceLocator;
import com.yahoo.mobile.client.share.android.ads.core.util.StringUtil;
import com.yahoo.mobile.common.util.HtmlUtils;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.TextViewUtils;

public class ArticleWebView extends DoubleplayArticleView {

    private RelativeLayout contentContainer;

    private ProgressBar progressBar;

    private WebView webView;

    private LinearLayout externalArticleSummary;

    private RobotoTextView summaryView;

    private RobotoTextView moreExternalArticleView;

    /**
     * Must be set before bind to take effect; a relative path resolves against the asset base URL
     * used in loadHtml.
     */
    private String cssPath;

    /**
     * Dropped on detach, so no load notifications are sent after that.
     */
    private ArticleContentLoadedListener articleContentLoadedListener;

    /**
     * Both clients are built once in the constructor and nulled on detach; loadHtml installs
     * whatever they hold at that time.
     */
    private WebViewClient webViewClient;

    private WebChromeClient webChromeClient;

    public ArticleWebView(Context context, CategoryFilters category) {
        super(context, category);
        loadFonts(context);
    }

    @Override
    public void bind(Content content, int listPosition) {
        super.bind(content, listPosition);

        // Hidden on every bind so an earlier article's summary does not stay visible;
        // showExternalArticleSummary shows it again.
        externalArticleSummary.setVisibility(GONE);

        // Content without a uuid loads nothing and the WebView keeps its previous page.
        loadContentIfPresent();
    }

    public void setCSSPath(String cssPath) {
        this.cssPath = cssPath;
    }

    public void setOnArticleContentLoadedListener(ArticleContentLoadedListener articleContentLoadedListener) {
        this.articleContentLoadedListener = articleContentLoadedListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        webViewClient = null;
        webChromeClient = null;
        articleContentLoadedListener = null;
        if (webView != null) {
            webView.stopLoading();
            webView.setOnTouchListener(null);
            webView.removeAllViews();
            if (contentContainer != null) {
                // The WebView is removed from its container before destroy, and the field is then
                // nulled so later calls skip it.
                contentContainer.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    private void loadFonts(Context context) {
        // Inflate the layout
        inflate(context, LayoutIds.article_body, this);

        contentContainer = (RelativeLayout) findViewById(IdRes.rlContent);

        externalArticleSummary = (LinearLayout) findViewById(IdRes.llExternalArticleSummary);
        summaryView = (RobotoTextView) findViewById(IdRes.tvSummary);
        moreExternalArticleView = (RobotoTextView) findViewById(IdRes.tvMoreExternalArticle);

        webView = (WebView) findViewById(IdRes.wvContent);
        progressBar = (ProgressBar) findViewById(IdRes.pbLoader);

        // The listener receives this view; it is removed again on detach.
        WebTouchListener touchListener = new WebTouchListener(this);
        webView.setOnTouchListener(touchListener);

        // The return values are not used; these calls only fill the client fields.
        createWebViewClient();
        createWebChromeClient();
    }

    private WebViewClient createWebViewClient() {
        webViewClient = new ArticleWebViewClient(this);
        return webViewClient;
    }

    private WebChromeClient createWebChromeClient() {
        webChromeClient = new ArticleWebChromeClient(this);
        return webChromeClient;
    }

    private void loadArticle() {
        // content is the item stored by the superclass bind.
        final String body = content.getContentBody();
        if (StringUtils.isNotEmpty((CharSequence) body)) {

            // First, load any local content that we have
            loadHtml(body);
        } else {
            if (webView != null) {
                // Clears any earlier page before the summary is shown in its place.
                webView.loadUrl("about:blank");
            }
            showExternalArticleSummary();
        }

        // Then load the article in the background
        final Context context = getContext();
        ContentProvider2 contentProvider = getContentProvider();
        // The background task starts in both branches, after the local body or summary has been
        // shown.
        new LoadArticleTask(this, contentProvider, context).execute(null, null, null);
    }

    /**
     * Given an HTML string, loads the content into
     * the web view. Under the hood, we wrap the content
     * with JS and CSS.
     *
     * @param body the raw HTML content
     */
    private void loadHtml(String body) {
        if (webView != null) {

            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setFocusable(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            // The CSS path is inserted as the href; a null path becomes the text "null".
            String css = String.format("<link rel='stylesheet' type='text/css' href='%s' />", cssPath);
            body = HtmlUtils.prepare(body);
            final String js = "<script type='text/javascript' src='js/content-view.js'></script>";

            // The asset base URL lets the relative stylesheet and js/content-view.js load from the
            // app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", css + body + js, "text/html", "UTF-8", null);
        }
    }

    private void showExternalArticleSummary() {

        // The progress bar is hidden even when there is no summary to show.
        hideProgressBar();
        if (content != null) {

            final String summary = content.getSummary();
            // With an empty summary nothing is shown and the loaded listener is not notified.
            if (StringUtils.isNotEmpty((CharSequence) summary)) {
                externalArticleSummary.setVisibility(VISIBLE);
                TextViewUtils.setText(summaryView, summary);

                final String link = content.getLink();
                moreExternalArticleView.setOnClickListener(new EmailClickListener(this, link));

                // Change to the category color, if available
                if (categoryColor != 0) {
                    Drawable drawable = getResources()
                            .getDrawable(DrawableRes2.bg_more_external_article_text).mutate();
                    GradientDrawable gd = (GradientDrawable) drawable;

                    // setStroke changes the drawable obtained from resources. It is mutated first
                    // so that other drawables loaded from the same resource keep their state.
                    gd.setStroke(getContext().getResources()
                                    .getDimensionPixelSize(DimenRes.external_article_more_text_radius)
                            , categoryColor);
                    // setBackground exists only from API 16 (JELLY_BEAN); earlier versions use
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        moreExternalArticleView.setBackgroundDrawable(gd);
                    } else {
                        moreExternalArticleView.setBackground(gd);
                    }
                    moreExternalArticleView.setTextColor(categoryColor);
                }
                // The listener is notified only after a summary has been shown.
                notifyContentLoaded();
            }
        }
    }

    final void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    private void sendEmail(Context context, String recipient) {
        if (StringUtil.isEmpty(recipient)) {
            Toast.makeText(context, context.getString(StringRes.invalid_email), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(
                    intent, context.getString(StringRes.default_email)));
        } else {
            Toast.makeText(context, context.getString(StringRes.email_client_absent), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadContentIfPresent() {
        if (content.getUuid() != null) {
            loadArticle();
        }
    }

    private ContentProvider2 getContentProvider() {
        return ServiceLocator.getInstance(getContext()).getContentProvider();
    }

    final void notifyContentLoaded() {
        if (articleContentLoadedListener != null) {
            articleContentLoadedListener.onContentLoaded();
        }
    }
}
