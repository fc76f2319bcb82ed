/*
 * Abstract stream row that binds a content item into a title, an optional thumbnail, a timestamp
 * and a summary icon, and offers provider or author name binding for subclasses. onFinishInflate
 * looks up the child views and the shared stream presenter, and bind has to run after it because
 * it writes into those views. bind stores the item and position for later readers such as subclass
 * click handlers, and it calls the overridable bindThumbnail and bindTitle hooks. The thumbnail
 * and timestamp views are null-checked before use, while title is used directly.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.mobile.client.android.yahoo.R;

import internal.news.core.StreamPresenter;
import internal.news.core.ViewUtils;
import shared.news.core.common.ui.ImageRequest;
import shared.news.core.common.util.ImageLoader;
import com.yahoo.mobile.client.share.util.StringUtil;
import com.yahoo.doubleplay.common.util.TimeFormatter;
import internal.news.core.presentation.stream.items.HeadlineItem;
import internal.news.core.presentation.stream.model.ArticleItem;
import internal.news.core.presentation.stream.model.ContentItem;
import internal.news.core.presentation.stream.model.StreamItem;
import internal.news.core.presentation.stream.view.Bindable;

public abstract class SimpleItemView extends ConstraintLayout implements Bindable<ContentItem> {

    public StreamPresenter streamPresenter;

    public ContentItem post;
    public StreamPosition position;

    public TextView title;
    public TextView providerName;
    public TextView timestamp;

    public ImageView thumbnail;
    public ImageButton shareButton;
    public ImageView articleSummaryIcon;

    public SimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Fetched from the app component at inflation; its articleSummaryIconEnabled flag gates
        // the summary icon in bindSummaryIcon.
        streamPresenter = ViewUtils.getComponent().getStreamPresenter();

        title = findViewById(R.id.title);
        providerName = findViewById(R.id.provider_name);
        timestamp = findViewById(R.id.timestamp);
        articleSummaryIcon = findViewById(R.id.article_summary_icon);

        thumbnail = findViewById(R.id.thumbnail);
        shareButton = findViewById(R.id.share_action);
    }

    /**
     * Returns null until the first bind.
     */
    public ContentItem getPost() {
        return post;
    }

    @Override
    public void bind(ContentItem item, StreamPosition position) {
        this.post = item;
        this.position = position;
        if (thumbnail != null) {
            bindThumbnail(item);
        }
        bindTitle(post);
        if (timestamp != null) {
            Context context = getContext();
            // The same published time is formatted twice: short text for display and long text
            // inside the accessibility description.
            long time = post.content.publishedTime;
            String timestampSummary = TimeFormatter.formatShort(context, time);
            String contentDescription = getContext().getString(R.string.user_action_time, TimeFormatter.formatLong(context, time));

            // Items with a summary hide the timestamp. The text is written only when it is shown,
            // so a hidden timestamp keeps the text from an earlier bind. The cast requires post to
            // also be a StreamItem and throws otherwise.
            boolean isTimestampHidden = ViewUtils.hasSummary((StreamItem) post);

            if (!isTimestampHidden) {
                timestamp.setText(timestampSummary);
                timestamp.setContentDescription(contentDescription);
            }
            ViewUtils.setVisible(timestamp, !isTimestampHidden);
        }
        bindSummaryIcon(post);
    }

    /**
     * A null or empty URL clears the image and hides the view; otherwise the image loads over a
     * solid placeholder color.
     */
    public void bindThumbnail(ContentItem item) {
        String thumbnailUrl = item.getThumbnailUrl();
        final boolean hasThumbnail = !StringUtil.isEmpty(thumbnailUrl);

        if (hasThumbnail) {
            ImageRequest.ImageRequestBuilder request = new ImageRequest.ImageRequestBuilder();
            request.placeholder = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.media_default_background));
            // A failed load hides the thumbnail, overriding the VISIBLE state set below once the
            // load has started.
            request.errorListener = exception -> {
                thumbnail.setVisibility(GONE);
                return true;
            };
            ImageLoader.INSTANCE.load(thumbnail, thumbnailUrl, request);
        } else {
            thumbnail.setImageDrawable(null);
        }

        // Visibility is set right after the load starts, so the placeholder is shown while the
        // image loads.
        thumbnail.setVisibility(hasThumbnail ? VISIBLE : GONE);
    }

    public void bindTitle(ContentItem item) {
        // Headline items show their headline and all other items show their title.
        String titleStr = item instanceof HeadlineItem ? item.getHeadline() : item.getTitle();
        title.setText(titleStr);
    }

    /**
     * Makes the name visible and picks the text in priority order: the author override, then the
     * first author's display name, then an empty string. A null item also gives empty text.
     * Example: with no override and authors [A, B], the name shown is A's display name.
     */
    public void bindProviderName(ContentItem item) {
        providerName.setVisibility(View.VISIBLE);
        String name = "";
        if (item != null) {
            String overrideAuthor = null;
            Author firstAuthor = null;
            if (!ViewUtils.isNullOrEmpty(item.getAuthors())) {
                firstAuthor = item.getAuthors().get(0);
            }

            if (item.hasAuthorOverride()) {
                overrideAuthor = item.getAuthorOverride();
            } else if (firstAuthor != null) {
                overrideAuthor = firstAuthor.displayName;
            }
            // A first author whose displayName is null also ends up as an empty string.
            name = overrideAuthor != null ? overrideAuthor : "";
        }
        providerName.setText(name);
    }

    public void bindSummaryIcon(final ContentItem item) {
        // The icon shows only when the presenter flag is on and the item is an ArticleItem that
        // reports an article summary.
        final boolean isBrevityItem = item instanceof ArticleItem && ((ArticleItem) item).hasArticleSummary();
        ViewUtils.setVisible(articleSummaryIcon, streamPresenter.articleSummaryIconEnabled && isBrevityItem);
    }
}
