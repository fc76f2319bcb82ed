/*
 * Binds a hosted article into a layout with its own title, author, provider and read-time labels,
 * each sized from the current font zoom level. bindContent first runs the parent binding, which
 * splits the body and loads it into one or two WebViews. It then registers a JavaScript bridge
 * named "Android", so link clicks flagged as perspectives open natively on the UI thread. Layout
 * changes of the WebViews run a script whose section offsets are stored by title in
 * sectionOffsets. trackSectionProgress later compares scrollOffset, converted to
 * density-independent units, against those offsets, and setFontZoom resizes the same labels once
 * bindContent has set currentPost.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import app.shared.core.ViewUtils;
import app.shared.core.analytics.AnalyticsManager;
import app.shared.core.stream.data.items.ContentItem;
import app.shared.core.stream.data.posts.AttributedPost;
import app.shared.core.stream.data.posts.TitledPost;
import app.shared.core.ui.view.widget.display.AuthorNameFont;
import app.shared.core.ui.view.widget.display.BylineFont;
import app.shared.core.ui.view.widget.display.FontSettings;
import app.shared.core.ui.view.widget.display.LinkOpener;
import app.shared.core.ui.view.widget.display.ProviderFont;
import app.shared.core.ui.view.widget.display.TitleFont;
import app.shared.core.util.common.DisplayUtil;
import app.shared.core.util.common.StringUtil;
import app.tracking.events.config.TrackingAction;
import app.tracking.events.config.TrackingType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hosted360ArticleConsumptionView extends HostedArticleConsumptionView {
    /**
     * Stays null until bindContent runs; setFontZoom reads it to decide which labels to resize.
     */
    public ContentItem currentPost;
    public TextView postTitleView;
    public TextView providerNameView2;
    public View authorContainerView2;
    public TextView authorNameView2;
    public TextView authorBylineView;
    public TextView separatorView;
    public TextView readTimeView2;

    /**
     * Raw pixel scroll position, which is not written in this class; trackSectionProgress divides
     * it by the display density before comparing it with section offsets.
     */
    public int scrollOffset;

    /**
     * Maps section title to offset, and both WebViews write into it. Insertion order is kept, so
     * progress is checked in the order sections were first reported. A repeated title overwrites
     * its offset but keeps its first position.
     */
    public LinkedHashMap<String, Integer> sectionOffsets = new LinkedHashMap<>();

    public Hosted360ArticleConsumptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Hosted360ArticleConsumptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class CaaSLinkBridge {
        @JavascriptInterface
        public void onCaaSLinkClicked(String inputJSON) {
            try {
                JSONObject caaSJSObject = new JSONObject(inputJSON);
                // getBoolean throws JSONException when "isPerspective" is missing or not a
                // boolean; that is caught below, so such payloads open nothing.
                if (caaSJSObject.getBoolean("isPerspective")) {
                    String perspectiveLink = caaSJSObject.getString("href");

                    // Picks the WebView whose queue runs the open call. It is the second view when
                    // the body was split into two non-null parts and that view exists, otherwise
                    // the first. Example: articleUrls of length 1 posts to bodyWebView. Both paths
                    // call the same static openPerspectiveLink with this view's context.
                    if (articleUrls.length <= 1 || articleUrls[0] == null || articleUrls[1] == null || secondBodyWebView == null) {
                        bodyWebView.post(() ->
                                openPerspectiveLink(Hosted360ArticleConsumptionView.this, perspectiveLink));
                    } else {
                        secondBodyWebView.post(() ->
                                openPerspectiveLink(Hosted360ArticleConsumptionView.this, perspectiveLink));
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON only prints a stack trace, and no link is opened.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindContent(ContentItem content) {
        // Must run first: the parent fills articleUrls, loads the WebViews and sets
        // secondBodyWebView's visibility, and every step below reads those.
        super.bindContent(content);

        // Add JavaScript Interfaces to the WebViews
        Hosted360ArticleConsumptionView.CaaSLinkBridge caaSLinkBridge = new Hosted360ArticleConsumptionView.CaaSLinkBridge();
        // Same two-part test as in the bridge. One bridge instance is shared by both views, and
        // the second view gets it only when both parts are present.
        if (articleUrls.length > 1 && articleUrls[0] != null && articleUrls[1] != null && secondBodyWebView != null) {
            bodyWebView.addJavascriptInterface(caaSLinkBridge, "Android");
            secondBodyWebView.addJavascriptInterface(caaSLinkBridge, "Android");
        } else {
            bodyWebView.addJavascriptInterface(caaSLinkBridge, "Android");
        }

        // Each layout change asks the page for section offsets and merges them into
        // sectionOffsets. A new listener is registered on each call to bindContent.
        bodyWebView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                bodyWebView.evaluateJavascript("Android.getSectionOffsets()", jsResponse -> {
                    // evaluateJavascript hands back the script result JSON-encoded, so a script
                    // yielding nothing arrives as the text "null"; that and empty text are
                    // skipped.
                    if (!StringUtil.isEmpty(jsResponse) && !jsResponse.equalsIgnoreCase("null")) {
                        try {
                            // A string result arrives as a quoted JSON literal with escaped
                            // quotes. Removing every backslash, then cutting from the first "{" to
                            // the last "}", leaves the bare object. Example: "{\"offsets\":[]}"
                            // with its outer quotes becomes {"offsets":[]}. A backslash inside a
                            // title is removed too.
                            jsResponse = jsResponse.replaceAll("\\\\", "");
                            jsResponse = jsResponse.substring(jsResponse.indexOf("{"), jsResponse.lastIndexOf("}") + 1);
                            JSONObject jsonObject = new JSONObject(jsResponse);
                            // Without an "offsets" key nothing changes, and earlier entries are
                            // kept rather than cleared.
                            if (jsonObject.has("offsets")) {
                                JSONArray offsetsArray = jsonObject.getJSONArray("offsets");
                                for (int i = 0; i < offsetsArray.length(); ++i) {
                                    // Each array element is cast to an object. A missing "title"
                                    // or "offset" throws, and entries stored before the failure
                                    // stay in the map.
                                    JSONObject jsonObj = (JSONObject) offsetsArray.get(i);
                                    // getInt accepts an offset given either as a number or as
                                    // numeric text; a fractional value is truncated to an
                                    // integer.
                                    int offset = jsonObj.getInt("offset");
                                    String title = jsonObj.getString("title");
                                    sectionOffsets.put(title, offset);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures are reported to the crash manager as handled
                            // exceptions, and the map keeps whatever was added before the failure.
                            YCrashManager.logHandledException(e);
                        }
                    }
                })
        );
        // Registered only if the second view is already visible, which the parent binding sets
        // only for a two-part article with an author. Its callback parses the same way as above
        // and writes into the same map.
        if (secondBodyWebView != null && secondBodyWebView.getVisibility() == VISIBLE) {
            secondBodyWebView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    secondBodyWebView.evaluateJavascript("Android.getSectionOffsets()", jsResponse -> {
                                if (!StringUtil.isEmpty(jsResponse) && !jsResponse.equalsIgnoreCase("null")) {
                                    try {
                                        jsResponse = jsResponse.replaceAll("\\\\", "");
                                        jsResponse = jsResponse.substring(jsResponse.indexOf("{"), jsResponse.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(jsResponse);
                                        if (jsonObject.has("offsets")) {
                                            JSONArray offsetsArray = jsonObject.getJSONArray("offsets");
                                            for (int i = 0; i < offsetsArray.length(); ++i) {
                                                JSONObject jsonObj = (JSONObject) offsetsArray.get(i);
                                                int offset = jsonObj.getInt("offset");
                                                String title = jsonObj.getString("title");
                                                sectionOffsets.put(title, offset);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        YCrashManager.logHandledException(e);
                                    }
                                }
                            }
                    )
            );
        }

        currentPost = content;
        // The title label is filled only for posts that carry a title, sized from the zoom level's
        // 360 title font.
        if (postTitleView != null && (currentPost instanceof TitledPost)) {
            TitledPost article = (TitledPost) currentPost;
            postTitleView.setText(article.getTitle());
            TitleFont captionFont = TitleFont.valueOf(getFontZoomLevel());
            postTitleView.setTextSize(captionFont.getTitle360Font());
        }

        String minsRead = ViewUtils.getReadTime(currentPost);
        // The read-time row appears only when its view exists, the post has a title and a read
        // time is available; otherwise it is hidden.
        if (readTimeView2 != null && content instanceof TitledPost && !StringUtil.isEmpty(minsRead)) {
            ViewUtils.setVisible(readTimeView2, true);

            // The string resource is a format pattern that receives the minutes text.
            String readTime = String.format(getContext().getString(com.yahoo.mobile.client.android.yahoo.R.string.read_time_in_mins), minsRead);
            readTimeView2.setText(readTime);

            BylineFont authorByline360Font = BylineFont.valueOf(getFontZoomLevel());
            readTimeView2.setTextSize(authorByline360Font.getAuthorByline360Font());
        } else {
            ViewUtils.setVisible(readTimeView2, false);
        }

        // Author details need both a byline and a display name; without them the provider label is
        // shown instead.
        if (hasAuthorDetails(content.meta.author)) {
            Author author = content.meta.author;
            if (hasAuthorDetails(author)) {
                ViewUtils.setVisible(authorContainerView2, true);
                if (authorNameView2 != null) {
                    authorNameView2.setText(author.displayName);
                    AuthorNameFont authorNameFont = AuthorNameFont.valueOf(getFontZoomLevel());
                    authorNameView2.setTextSize(authorNameFont.getAuthorName360Font());
                }

                if (authorBylineView != null) {
                    authorBylineView.setText(author.byline);
                    BylineFont authorByline360Font = BylineFont.valueOf(getFontZoomLevel());
                    authorBylineView.setTextSize(authorByline360Font.getAuthorByline360Font());
                    // The separator is shown only when a byline view exists to follow it.
                    ViewUtils.setVisible(separatorView, true);
                } else {
                    ViewUtils.setVisible(separatorView, false);
                }
            } else {
                ViewUtils.setVisible(authorContainerView2, false);
            }
        } else {
            // The provider path casts the content to AttributedPost.
            String providerLabel = getProviderLabel((AttributedPost) content);
            providerNameView2.setText(providerLabel);
            ProviderFont provider360Font = ProviderFont.valueOf(getFontZoomLevel());
            providerNameView2.setTextSize(provider360Font.getProvider360Font());
        }
        ViewParent parentView = getParent();
        if (parentView != null && parentView instanceof ConsumptionNestedScrollView) {
            ((ConsumptionNestedScrollView) parentView).intercepting = true;
        }
    }

    /**
     * A null author counts as having no details, as does an empty byline or display name.
     */
    private boolean hasAuthorDetails(Author author) {
        return (author != null) && StringUtil.isNotEmpty(author.byline)
                && StringUtil.isNotEmpty(author.displayName);
    }

    /**
     * Returns the provider name for provider content, otherwise the first author's display name.
     * It returns "" when content is null, when there are no authors, or when the chosen name is
     * null. Example: non-provider content with an empty author list gives "".
     */
    public final String getProviderLabel(AttributedPost content) {
        if (content == null)
            return "";

        String providerName = "";

        Author author = null;
        boolean isAuthorsEmpty = ViewUtils.isEmpty(content.getAuthors());
        if (!isAuthorsEmpty) {
            author = (Author) content.getAuthors().get(0);
        }

        if (content.isProviderContent()) {
            providerName = content.getProviderName();
        } else if (author != null) { // Otherwise fall back to the first author's name.
            providerName = author.displayName;
        }
        return providerName != null ? providerName : "";
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The parent's onFinishInflate has already found the WebViews. These lookups return null
        // when the layout lacks an id, which is why several uses below check for null.
        postTitleView = (TextView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.consumption_360_post_title);
        providerNameView2 = (TextView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.provider_360_name);
        authorContainerView2 = findViewById(com.yahoo.mobile.client.android.yahoo.R.id.content_author_container);
        authorNameView2 = (TextView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.consumption_author_display_name);
        authorBylineView = (TextView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.consumption_author_byline);
        separatorView = (TextView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.separator);
        readTimeView2 = (TextView) findViewById(com.yahoo.mobile.client.android.yahoo.R.id.consumption_read_time_view);
    }

    private LinkedHashMap<String, Integer> getOffsetMap() {
        return sectionOffsets;
    }

    /**
     * Logs one "article_prog" event for every section whose offset has been scrolled past, not
     * only the current one. Example: density 2 and scrollOffset 900 give 450; offsets Intro 0,
     * Body 300 and End 600 log Intro, then Body. The caller's map is modified in place, so
     * afterwards "sec" holds the last logged title.
     */
    public void trackSectionProgress(HashMap<String, Object> properties) {
        AnalyticsManager analyticsManager = ViewUtils.getComponent().getAnalyticsManager();
        LinkedHashMap<String, Integer> sectionOffsets = getOffsetMap();
        float density = DisplayUtil.INSTANCE.getDisplayMetrics(getContext()).density;
        // The negated comparison also catches NaN, because NaN > 0 is false; zero, negative or NaN
        // density falls back to 1.
        if (!(density > 0.0F))
            density = 1.0F;
        float currentScrollOffset = scrollOffset / density;
        for (Map.Entry<String, Integer> section : sectionOffsets.entrySet()) {
            if (currentScrollOffset >= section.getValue()) {
                properties.put("sec", section.getKey());
                properties.put("pt", "content");
                properties.put("pct", "story");
                analyticsManager.logEvent("article_prog", TrackingType.STANDARD, TrackingAction.UNCATEGORIZED, properties);
            }
        }
    }

    @Override
    public void setFontZoom(FontSettings fontSettings) {
        // The parent applies the WebView text zoom. Each label below uses the font enum constant
        // whose name matches the FontSettings name.
        super.setFontZoom(fontSettings);
        if (postTitleView != null && (currentPost instanceof TitledPost)) {
            TitleFont captionFont = TitleFont.valueOf(fontSettings.name());
            postTitleView.setTextSize(captionFont.getTitle360Font());
        }
        if (hasAuthorDetails(currentPost.meta.author)) {
            if (authorBylineView != null) {
                BylineFont authorByline360Font = BylineFont.valueOf(fontSettings.name());
                authorBylineView.setTextSize(authorByline360Font.getAuthorByline360Font());
            }
            if (authorNameView2 != null) {
                AuthorNameFont authorName360Font = AuthorNameFont.valueOf(fontSettings.name());
                authorNameView2.setTextSize(authorName360Font.getAuthorName360Font());
            }
        }
        if (getProviderLabel((AttributedPost) currentPost) != null) {
            if (providerNameView2 != null) {
                ProviderFont provider360Font = ProviderFont.valueOf(fontSettings.name());
                providerNameView2.setTextSize(provider360Font.getProvider360Font());
            }
        }
        if (!StringUtil.isEmpty(ViewUtils.getReadTime(currentPost))) {
            if (readTimeView2 != null) {
                // Read time is sized with the byline font, as in bindContent.
                BylineFont readTime360Font = BylineFont.valueOf(fontSettings.name());
                readTimeView2.setTextSize(readTime360Font.getAuthorByline360Font());
            }
        }
    }

    /**
     * Static so the bridge can call it through a lambda posted to either WebView; it opens the
     * link with the view's context.
     */
    public static void openPerspectiveLink(Hosted360ArticleConsumptionView consumptionView, String perspectiveLink) {
        LinkOpener.open(consumptionView.getContext(), perspectiveLink);
    }
}
