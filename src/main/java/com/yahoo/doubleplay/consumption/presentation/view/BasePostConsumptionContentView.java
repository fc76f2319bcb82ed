/*
 * Binds a post's ContentItem into the header of an article screen: cover image, provider logo or
 * name, title, author row with publish and read time, live viewer count, summary card, recommended
 * publisher and related posts. Child views are looked up once in onFinishInflate. bindContent then
 * stores the item and the user's font preferences, which setFontZoom and the private setters read
 * later, so bindContent must run before any font call. Action handlers are pushed down to each
 * child that exists. A single summary tooltip is tracked in summaryTooltip and recorded in
 * pageState when hidden, and a nested bridge lets article pages in a WebView open linked articles
 * by id.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.doubleplay.common.ui.UserAvatarOrbView;
import com.yahoo.doubleplay.postdetails.presentation.view.ArticleSummaryCardView;
import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.doubleplay.stream.presentation.view.ProviderView;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import shared.account.auth.session.Account;
import shared.account.auth.session.AccountManager;
import shared.navigation.links.web.UrlRouter;
import shared.news.core.FeatureConfig;
import shared.news.core.ViewUtils;
import shared.news.core.common.ui.tooltip.Tooltip;
import shared.news.core.common.util.CountFormatter;
import shared.news.core.common.util.FeatureGate;
import shared.news.core.common.util.StringUtil;
import shared.news.core.common.util.ThemeUtils;
import shared.news.core.common.util.TimeFormatter;
import shared.news.core.consumption.view.AdEventListener;
import shared.news.core.consumption.view.content.PostContentView;
import shared.news.core.consumption.view.content.font.AuthorFontSize;
import shared.news.core.consumption.view.content.font.ContentUpdateTimeFontSize;
import shared.news.core.consumption.view.content.font.FontSettings;
import shared.news.core.consumption.view.content.font.ProviderFontSize;
import shared.news.core.consumption.view.content.font.TitleFontSize;
import shared.news.core.settings.UserPreferences;
import shared.news.core.stream.presentation.binding.ActionHandlerAware;
import shared.news.core.stream.presentation.item.CoverImageItem;
import shared.news.core.stream.presentation.item.TitledItem;
import shared.news.core.stream.presentation.model.ArticleItem;
import shared.news.core.stream.presentation.model.ArticleSummaryInfo;
import shared.news.core.stream.presentation.model.ContentItem;
import shared.news.core.stream.presentation.model.ContentMeta;
import shared.news.core.stream.presentation.model.RelatedPosts;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePostConsumptionContentView extends LinearLayout implements PostContentView, ActionHandlerAware<AdEventListener> {

    /**
     * The item last passed to bindContent; setTextViewZoom, setAuthor's read time and
     * isSummaryEligible read it, so it is null until the first bind.
     */
    public ContentItem content;
    /**
     * Never assigned in this class but read by bindContent, showSummaryTooltip, addJsBridges and
     * isSummaryEligible, so it must be set before those run.
     */
    public FeatureConfig config;
    public UserPreferences pageState;
    public TextView publishTimeView;
    public TextView readTimeView;
    public UserAvatarOrbView authorAvatarView;
    public TextView authorNameView;
    public TextView providerNameView;
    public TextView titleView;
    public ProviderLogoImageView providerLogoView;
    public View dotSeparatorView;
    public View authorContainerView;
    public Tooltip summaryTooltip;
    public RecommendedPublisherView publisherView;
    public RelatedPostsView relatedPostsView;
    public AdEventListener actionHandler;
    public TextView recentViewsView;
    public ProviderView providerView;
    /**
     * Viewer count from the previous bind, starting at 0; bindContent compares it with the new
     * count to choose between updating the text and animating the view in or out.
     */
    public int recentViewsCount;
    public View relatedPostsDivider;
    public ConsumptionCoverImageView coverImageView;
    /**
     * Holds the UserPreferences fetched in bindContent; getFontZoomLevel reads it, so every font
     * lookup needs a prior bind.
     */
    public UserPreferences fontSettings;
    public ArticleSummaryCardView summaryCardView;
    public View summaryHeaderView;

    public BasePostConsumptionContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePostConsumptionContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in the constructor so the component's injections are in place before
        // onFinishInflate and any binding.
        ViewUtils.getComponent().inject(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        coverImageView = findViewById(R.id.consumption_cover_image);
        providerView = findViewById(R.id.consumption_post_author_view);
        providerLogoView = findViewById(R.id.consumption_provider_logo);
        providerNameView = findViewById(R.id.consumption_provider_name);
        titleView = findViewById(R.id.consumption_post_title);
        recentViewsView = findViewById(R.id.consumption_recent_views_view);
        relatedPostsDivider = findViewById(R.id.related_posts_divider);
        publisherView = findViewById(R.id.recommended_publisher_container);
        relatedPostsView = findViewById(R.id.consumption_related_posts);
        authorContainerView = findViewById(R.id.consumption_content_author);
        summaryCardView = findViewById(R.id.article_summary_view);
        summaryHeaderView = findViewById(R.id.summary_header_layout);

        // This call has no null check, so the layout must contain the related-posts view.
        relatedPostsView.setSection("related_stories");

        // The author row's children are looked up inside the container only; without the container
        // they stay null and later code skips them through its null checks.
        if (authorContainerView != null) {
            authorNameView = authorContainerView.findViewById(R.id.consumption_author_display_name);
            publishTimeView = authorContainerView.findViewById(R.id.consumption_date_time_title_view);
            readTimeView = authorContainerView.findViewById(R.id.consumption_read_time_view);
            dotSeparatorView = authorContainerView.findViewById(R.id.dot_separator);
            authorAvatarView = authorContainerView.findViewById(R.id.consumption_author_profile);
        }
    }


    /**
     * No scroll tracking view by default.
     *
     * @return the tracking view, or null
     */
    @Override
    public View getArticleScrollingTrackerView() {
        return null;
    }

    /**
     * Object exposed to page JavaScript by addJsBridges; it keeps the WebView it is attached to
     * and a format string that turns an article id into a URL.
     */
    public class CaaSLinkBridge {

        public String urlTemplate;
        public WebView webView;

        public CaaSLinkBridge(WebView webView, String urlTemplate) {
            this.urlTemplate = urlTemplate;
            this.webView = webView;
        }

        /**
         * Called from page script with a JSON string carrying an id. JavaScript interface calls
         * arrive off the UI thread, so opening the URL is posted to the WebView. A message that is
         * not JSON or has no id throws JSONException, which is logged and otherwise ignored.
         */
        @JavascriptInterface
        public void onCaaSARLinkClicked(String message) {
            try {
                JSONObject json = new JSONObject(message);
                if (webView != null) {
                    // The id fills the template's format placeholder; getContext here is the
                    // enclosing view's context.
                    final String url = String.format(urlTemplate, json.getString("id"));
                    webView.post(() -> UrlRouter.open(getContext(), url, null));
                }
            } catch (JSONException e) {
                YCrashManager.logHandledException(e);
            }
        }
    }

    /**
     * Normalises the setting by its ordinal: 0 gives SMALL, 2 LARGE, 3 LARGEST and anything else
     * NORMAL, so ordinal 1 or any later constant ends up NORMAL before the sizes are applied.
     */
    @Override
    public void setFontZoom(FontSettings fontSettings) {
        int index = fontSettings.ordinal();
        switch (index) {
            case 0:
                fontSettings = FontSettings.SMALL;
                break;
            case 2:
                fontSettings = FontSettings.LARGE;
                break;
            case 3:
                fontSettings = FontSettings.LARGEST;
                break;
            default:
                fontSettings = FontSettings.NORMAL;
                break;
        }
        setTextViewZoom(fontSettings);
    }

    /**
     * Resizes each text view that is present and has something to show, looking up each font-size
     * type by the setting's name, so those types need a constant for every name setFontZoom can
     * pass. It reads content.meta, so bindContent must have run first.
     */
    private void setTextViewZoom(FontSettings settings) {
        final boolean hasProvider = !StringUtil.isEmpty(content.meta.providerName);
        final boolean hasTitle = titleView != null && content instanceof TitledItem;
        final String publishTime = getPublishTime(content);
        String readTime = ViewUtils.getReadTime(content);

        if (hasProvider && providerNameView != null) {
            providerNameView.setTextSize(ProviderFontSize.valueOf(settings.name()).getProviderFont());
        }
        if (hasTitle && titleView != null) {
            titleView.setTextSize(TitleFontSize.valueOf(settings.name()).getTitleFont());
        }
        if (!StringUtil.isEmpty(publishTime) && publishTimeView != null) {
            publishTimeView.setTextSize(ContentUpdateTimeFontSize.valueOf(settings.name()).getContentUpdateTimeFont());
        }
        if (!StringUtil.isEmpty(readTime) && readTimeView != null) {
            readTimeView.setTextSize(ContentUpdateTimeFontSize.valueOf(settings.name()).getContentUpdateTimeFont());
        }
        // The author name is resized whenever its view exists, even while the author row is
        // hidden.
        if (authorNameView != null) {
            authorNameView.setTextSize(AuthorFontSize.valueOf(settings.name()).getAuthorFont());
        }
        if (summaryCardView != null) {
            summaryCardView.setTextZoom(settings);
        }
    }

    /**
     * An author counts only with both a non-empty name and a non-empty image URL; one with a name
     * but no image is treated as absent, which hides the author row and shows the provider view
     * instead.
     */
    public final boolean hasAuthor(Author author) {
        if (author != null && StringUtil.isNotEmpty(author.name) && StringUtil.isNotEmpty(author.imageUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public void bindContent(final ContentItem content) {
        // The item and preferences are saved even when the item turns out to be missing content
        // and binding stops early.
        this.content = content;
        fontSettings = ViewUtils.getComponent().userPreferences();

        if (ViewUtils.isMissingContent(content)) {
            return;
        }

        if (coverImageView != null && content instanceof CoverImageItem) {
            coverImageView.bind((CoverImageItem) content, null);
        }

        // The logo URL checked here follows the current theme, dark or light. The logo view itself
        // is shown only for a CoverImageItem with a non-empty meta.providerLogoUrl; with an empty
        // one the drawable is cleared and the name view keeps its visibility.
        final boolean hasProviderIcon = !StringUtil.isEmpty(ThemeUtils.isDarkMode(getContext()) ?
                content.getDarkLogoUrl() : content.getLogoUrl());
        final boolean hasProvider = !StringUtil.isEmpty(content.meta.providerName);
        if (content.meta.showProviderLogo && hasProviderIcon) {
            if (providerLogoView != null && content instanceof CoverImageItem) {
                if (!StringUtil.isEmpty(content.meta.providerLogoUrl)) {
                    ViewUtils.setVisible(providerLogoView, true);
                    ViewUtils.setVisible(providerNameView, false);
                    providerLogoView.loadLogo(content);
                } else {
                    providerLogoView.setImageDrawable(null);
                }
            }
        } else if (hasProvider) {
            // Reached only when the logo branch was not taken. With neither logo nor name, both
            // views keep whatever visibility they had.
            ViewUtils.setVisible(providerNameView, true);
            ViewUtils.setVisible(providerLogoView, false);
            setTextProvider(content.meta.providerName);
        }

        // The provider view stands in for a missing author; this class only makes it visible and
        // does not hide it again on a later bind.
        if (providerView != null && !hasAuthor(content.meta.author)) {
            ViewUtils.setVisible(providerView, true);
            providerView.bindProvider(content);
        }

        if (titleView != null && content instanceof TitledItem) {
            titleView.setText(((TitledItem) content).getTitle());
            titleView.setTextSize(TitleFontSize.valueOf(getFontZoomLevel()).getTitleFont());
            ViewUtils.setVisible(titleView, true);
        }

        // Cases by old and new count: 0 to 1200 sets the text from R.string.viewing with
        // CountFormatter's form of 1200 and animates with 0. 1200 to 1500 only updates the text.
        // 1200 to 0 animates with 8, and 0 to 0 animates with 8 again. An unchanged positive count
        // changes nothing.
        if (recentViewsView != null) {
            final int oldRecentViewCount = recentViewsCount;
            final int newRecentViewCount = content.meta.recentViewCount;
            Context context = recentViewsView.getContext();
            // Stops any running animation so the new state starts from rest.
            recentViewsView.clearAnimation();
            if (oldRecentViewCount != newRecentViewCount) {
                if (newRecentViewCount > 0) {
                    final String text = String.format(context.getResources().getString(R.string.viewing),
                            CountFormatter.format(newRecentViewCount));
                    if (oldRecentViewCount > 0) {
                        recentViewsView.setText(text);
                    } else {
                        recentViewsView.setText(text);
                        ViewUtils.animateVisibility(0, 500, new View[]{recentViewsView});
                    }
                } else {
                    ViewUtils.animateVisibility(8, 500, new View[]{recentViewsView});
                }
            } else if (oldRecentViewCount == 0) {
                ViewUtils.animateVisibility(8, 500, new View[]{recentViewsView});
            }
            // Saved after the comparison so the next bind compares against this count.
            this.recentViewsCount = content.meta.recentViewCount;
        }

        // This inline check differs from isSummaryEligible: it needs only an ArticleItem with a
        // summary and config.articleSummaryEnabled, with no author or feature-gate test.
        boolean summaryEligible = content instanceof ArticleItem
                ? ((ArticleItem) content).hasSummary() && config.articleSummaryEnabled : false;

        if (summaryEligible && summaryCardView != null) {
            summaryCardView.bindSummary(content);
            ViewUtils.setVisible(summaryCardView, true);
            // Logs the card as shown with its expanded state and its bound item's id, or null when
            // the card holds no item.
            summaryCardView.tracker.logSummaryShown(summaryCardView.expanded,
                    summaryCardView.content != null ? summaryCardView.content.meta.id : null);
        }

        if (authorContainerView != null) {
            setAuthor(content);
        }

        if (publisherView != null) {
            publisherView.bindPost(content);
        }
    }

    private void setTextProvider(String providerName) {
        if (providerNameView != null) {
            providerNameView.setText(providerName);
            providerNameView.setTextSize(ProviderFontSize.valueOf(getFontZoomLevel()).getProviderFont());
        }
    }

    /**
     * Returns the formatted publish time, or an empty string when meta is null or the time is zero
     * or negative; content itself must be non-null.
     */
    public final String getPublishTime(ContentItem content) {
        ContentMeta contentMeta = content.meta;
        long publishTime = contentMeta != null ? contentMeta.publishTime : 0;
        return (publishTime > 0) ? TimeFormatter.formatPublishTime(publishTime) : "";
    }

    /**
     * Hides the whole row when hasAuthor fails; otherwise fills avatar, name, publish time and
     * read time and shows the row last.
     */
    private void setAuthor(ContentItem content) {
        Author author = content.meta.author;

        if (!hasAuthor(author)) {
            ViewUtils.setVisible(authorContainerView, false);
        } else {
            if (authorAvatarView != null) {
                if (!StringUtil.isEmpty(author.imageUrl)) {
                    authorAvatarView.setAvatar(author.imageUrl, author.name, "");
                } else {
                    ViewUtils.setVisible(authorAvatarView, false);
                }
            }

            if (authorNameView != null) {
                authorNameView.setText(author.name);
                authorNameView.setTextSize(AuthorFontSize.valueOf(getFontZoomLevel()).getAuthorFont());
            }
            publishTimeView.setText(getPublishTime(content));
            publishTimeView.setTextSize(ContentUpdateTimeFontSize.valueOf(getFontZoomLevel()).getContentUpdateTimeFont());

            if (publishTimeView != null) {
                ViewUtils.setVisible(publishTimeView, true);
            }

            // Read time comes from the stored content rather than the parameter; both are the same
            // item when called from bindContent. The dot separator is shown only together with the
            // read time.
            String readTime = ViewUtils.getReadTime(this.content);
            if (!StringUtil.isEmpty(readTime) && readTimeView != null) {
                ViewUtils.setVisible(dotSeparatorView, true);
                ViewUtils.setVisible(readTimeView, true);
                readTimeView.setText(String.format(getContext().getString(R.string.read_time_in_mins), readTime));
                readTimeView.setTextSize(ContentUpdateTimeFontSize.valueOf(getFontZoomLevel()).getContentUpdateTimeFont());
            } else {
                ViewUtils.setVisible(dotSeparatorView, false);
                ViewUtils.setVisible(readTimeView, false);
            }
            ViewUtils.setVisible(authorContainerView, true);
        }
    }

    /**
     * Shows the summary tooltip only while none is tracked, and only when both the summary card
     * and its header are visible. The layout is inflated against the parent for its layout
     * parameters without being attached; the tooltip anchors to the card, points its arrow at the
     * header and uses top gravity with a vertical offset of summary_tooltip_offset.
     */
    public void showSummaryTooltip() {
        if (summaryTooltip == null && ViewUtils.isVisible(summaryCardView) && ViewUtils.isVisible(summaryHeaderView)) {
            int yOffset = getContext().getResources().getDimensionPixelSize(R.dimen.summary_tooltip_offset);
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.consumption_post_article_summary_tooltip, (ViewGroup) getParent(), false);

            if (contentView != null) {
                TextView textView = contentView.findViewById(R.id.summary_tooltip_text);
                textView.setText(config.summaryTooltipText);

                new Pair<>(0, 0);
                Tooltip tooltip = new Tooltip();
                tooltip.anchorView = summaryCardView;
                tooltip.arrowAnchorView = summaryHeaderView;
                tooltip.offset = new Pair<>(0, yOffset);
                tooltip.gravity = Gravity.TOP;
                tooltip.title = null;
                tooltip.message = null;
                tooltip.dismissOnOutsideTouch = false;
                // Both dismissal and a tap go through hideSummaryTooltip, so either path records
                // the tooltip in pageState.
                tooltip.dismissListener = this::hideSummaryTooltip;
                tooltip.clickListener = view -> hideSummaryTooltip();
                tooltip.animationStyle = 0;
                tooltip.backgroundDrawable = null;
                tooltip.contentView = contentView;
                tooltip.rootView = getRootView();
                // Stored before showing so a repeat call returns early while this tooltip is up.
                summaryTooltip = tooltip;
                Tooltip.show(tooltip);
            }
        }
    }

    /**
     * Name of the user's font zoom setting, used as the key for each font-size lookup; needs
     * fontSettings from bindContent.
     */
    public String getFontZoomLevel() {
        return fontSettings.getFontZoom().name();
    }

    /**
     * Copies the named account's identity, session and consent cookies into the WebView cookie
     * store under the account's base-cookie domain; an unknown account name changes nothing.
     */
    public void setACookies(@NonNull String accountName) {
        CookieManager cookieManager = CookieManager.getInstance();
        Account account = AccountManager.getInstance(getContext()).getAccount(accountName);
        if (account != null) {
            String domain = account.getBaseCookie().getDomain();
            cookieManager.setCookie(domain, account.identityCookie);
            cookieManager.setCookie(domain, account.sessionCookie);
            cookieManager.setCookie(domain, account.getConsentCookie());
        }
    }

    /**
     * Marks the tooltip as seen, dismisses it, marks it dismissed and clears the field; with no
     * tooltip tracked it does nothing.
     */
    public void hideSummaryTooltip() {
        if (summaryTooltip != null) {
            pageState.setSummaryTooltipSeen(true);
            Tooltip.dismiss(summaryTooltip);
            pageState.setSummaryTooltipDismissed(true);
            summaryTooltip = null;
        }
    }

    /**
     * The callbacks below are empty here; subclasses can override them.
     */
    @Override
    public void onContentLoaded(ContentItem article) {
    }

    @Override
    public void onListLoaded(List<ContentItem> articles) {
    }

    public void onVisible() {
    }

    public void onHidden() {
    }

    public void onScrolled() {
    }

    public AdEventListener getActionHandler() {
        return actionHandler;
    }

    /**
     * Passes the handler to each child view that exists, skipping any missing from the layout,
     * then keeps it for getActionHandler.
     */
    @Override
    public void setActionHandler(AdEventListener actionHandler) {
        if (coverImageView != null) {
            coverImageView.setActionHandler(actionHandler);
        }

        if (providerView != null) {
            providerView.setActionHandler(actionHandler);
        }

        if (publisherView != null) {
            publisherView.setActionHandler(actionHandler);
        }

        if (relatedPostsView != null) {
            relatedPostsView.setActionHandler(actionHandler);
        }

        if (summaryCardView != null) {
            summaryCardView.setActionHandler(actionHandler);
        }

        if (providerLogoView != null) {
            providerLogoView.setActionHandler(actionHandler);
        }

        this.actionHandler = actionHandler;
    }

    /**
     * A null argument passes an empty list; the list and its divider are shown only when there is
     * at least one post.
     */
    @Override
    public void setRelatedPosts(@Nullable RelatedPosts relatedPosts) {
        if (relatedPostsView != null) {
            List<ContentItem> posts = relatedPosts != null ? relatedPosts.posts
                    : Collections.emptyList();
            relatedPostsView.setPosts(posts);

            boolean hasRelatedStories = relatedPosts != null && !ViewUtils.isEmpty(relatedPosts.posts);
            ViewUtils.setVisible(relatedPostsView, hasRelatedStories);
            ViewUtils.setVisible(relatedPostsDivider, hasRelatedStories);
        }
    }

    /**
     * Detects CaaS markup by a plain substring search; htmlText must be non-null.
     */
    public boolean isCaasArticle(String htmlText) {
        return htmlText.contains("caas-articles-container");
    }

    /**
     * Each non-null entry of authorInfo turns on the link bridge for its page: index 0 for the
     * first WebView, index 1 for the second when the array has it. A non-null array must hold at
     * least one entry. Each bridge is registered under the JavaScript name Android, so page script
     * calls Android.onCaaSARLinkClicked.
     */
    public void addJsBridges(String[] authorInfo, WebView firstViewPageWebView, WebView secondViewPageWebView) {
        if (authorInfo == null) return;
        String caasLinkUrlTemplate = config.caasLinkUrlTemplate;
        if (authorInfo[0] != null && firstViewPageWebView != null) {
            firstViewPageWebView.addJavascriptInterface(new CaaSLinkBridge(firstViewPageWebView, caasLinkUrlTemplate), "Android");
        }
        if (authorInfo.length > 1 && authorInfo[1] != null && secondViewPageWebView != null) {
            secondViewPageWebView.addJavascriptInterface(new CaaSLinkBridge(secondViewPageWebView, caasLinkUrlTemplate), "Android");
        }
    }

    /**
     * Should return whether this item should show an article summary card,
     * override this to create variations of this function.
     */
    public boolean isSummaryEligible() {
        if (!(content instanceof ArticleItem)) {
            return false;
        }

        ArticleItem item = (ArticleItem) content;
        // Unlike bindContent's check, this also needs an author on the article data, an enabled
        // summaryInfo, config.authorSummaryEnabled and the feature gate.
        if (!hasAuthor(item.articleData.author)) {
            return false;
        }

        ArticleSummaryInfo adData = item.articleData.summaryInfo;

        return adData != null
                && adData.enabled
                && config.authorSummaryEnabled
                && FeatureGate.INSTANCE.isEnabled();
    }
}
