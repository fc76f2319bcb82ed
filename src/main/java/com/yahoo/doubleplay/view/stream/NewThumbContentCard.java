/*
 * Renders a stream card for a story with an optional thumbnail: title, author and source,
 * category, comment and share controls, a bookmark, and either a thumbnail image or, when the item
 * has no thumbnail URL, its summary text. bind refreshes text, icons, tags and listeners on every
 * call, but reloads the thumbnail only when the uuid differs from boundContent. loadThumbnail
 * picks between showThumbnail and showPlaceholder. Each shows one of the image and the summary and
 * hides the other.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.ColorIds;
import com.yahoo.doubleplay.DrawableIds2;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.ViewIds;
import com.yahoo.doubleplay.formatting.CountFormatter;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.util.DrawableUtil;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.StreamImageLoader;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;

public class NewThumbContentCard extends ContentCard {
    private TextView sourceView;
    private CategoryFilters categoryFilters;
    private ImageView commentsButton;
    private ImageView savedIcon;
    private TextView commentsCountView;
    private TextView titleView;
    private ImageView shareButton;
    private CustomTopCenterImageView thumbImage;
    private TextView categoryView;
    private TextView summaryView;
    private OrbImageView authorImage;
    private ImageView authorSignatureView;
    /**
     * Last item given to bind. Its uuid decides whether the thumbnail has to be reloaded.
     */
    private Content boundContent;
    private int position;

    /**
     * Inflates the thumb layout and looks up the child views once. The share and bookmark
     * drawables do not depend on the item and are set here.
     */
    public NewThumbContentCard(Context context, int defTheme, CategoryFilters categoryFilters) {
        super(context, defTheme);
        inflate(context, LayoutIds.content_thumb_card_new, this);
        authorImage = (OrbImageView) findViewById(ViewIds.ivAuthor);
        authorSignatureView = (ImageView) findViewById(ViewIds.ivAuthorSignature);
        savedIcon = (ImageView) findViewById(ViewIds.ivSavedIcon);
        sourceView = (TextView) findViewById(ViewIds.tvSource);
        commentsCountView = (TextView) findViewById(ViewIds.tvCommentsCount);
        categoryView = (TextView) findViewById(ViewIds.tvCategory);
        titleView = (TextView) findViewById(ViewIds.tvTitle);
        summaryView = (TextView) findViewById(ViewIds.tvSummary);
        thumbImage = (CustomTopCenterImageView) findViewById(ViewIds.ivThumbContent);
        commentsButton = (ImageView) findViewById(ViewIds.ibOpenComments);
        shareButton = (ImageView) findViewById(ViewIds.ibOverflowShare);
        this.categoryFilters = categoryFilters;
        shareButton.setImageDrawable(DrawableUtil.getDrawable(getContext(), DrawableIds2.share_icon));
        savedIcon.setImageDrawable(DrawableUtil.getDrawable(getContext(), DrawableIds2.bookmark));
    }

    @Override
    public void bind(Content content, int position) {
        this.position = position;
        titleView.setText(content.getTitle());
        // True on the first bind or when the uuid changes. Rebinding the same uuid leaves the
        // thumbnail, and which of image or summary is showing, exactly as they were.
        boolean shouldLoad = boundContent == null || !boundContent.getUuid().equals(content.getUuid());
        if (shouldLoad) {
            loadThumbnail(content, content.getUuid());
        }
        updateSavedIcon(content);
        getResources();
        bindAuthorAndSource(content, authorImage, authorSignatureView, sourceView, categoryFilters.getAuthorDisplayMode());
        // Assigned before the listeners below are built, because the article listener receives
        // boundContent and would otherwise get the previous item.
        boundContent = content;
        bindCategory(content, categoryFilters, categoryView);
        updateCommentsView(content);
        bindShareButton(content);

        View.OnClickListener articleClickListener = createArticleClickListener(boundContent, categoryFilters, handler, 4, getContext());

        // Title, thumbnail and summary share one article listener and carry the row position as
        // their tag. For the thumbnail, this replaces the uuid tag that configureThumb set.
        titleView.setTag(position);
        thumbImage.setTag(position);
        summaryView.setTag(position);
        summaryView.setOnClickListener(articleClickListener);
        titleView.setOnClickListener(articleClickListener);
        thumbImage.setOnClickListener(articleClickListener);
        savedIcon.setOnClickListener(createSaveClickListener(content, handler));
    }

    @Override
    public void unbind() {

    }

    /**
     * Resets the thumbnail view before a load: a default background drawable, the uuid tag, and
     * the content's thumbnail height and width. Returns the thumbnail URL. For null content it
     * returns an empty string, which loadThumbnail treats as no image.
     */
    private String configureThumb(Content content, String itemUuid) {
        String thumbUrl = "";
        if (content != null) {
            thumbUrl = content.getThumbnailUrl();
            thumbImage.setImageDrawable(getResources().getDrawable(ColorIds.stream_image_default_background_color));
            thumbImage.setTag(itemUuid);
            thumbImage.setImageHeight(content.getThumbnailHeight());
            thumbImage.setImageWidth(content.getThumbnailWidth());
        }
        return thumbUrl;
    }

    private void loadThumbnail(Content content, String itemUuid) {
        String thumbUrl = configureThumb(content, itemUuid);
        // A null or empty URL, such as content without a thumbnail, switches the card to the
        // summary layout instead of an image.
        if (StringUtils.isNotEmpty(thumbUrl)) {
            showThumbnail(itemUuid, thumbUrl);
        } else {
            showPlaceholder(content, itemUuid);
        }
    }

    /**
     * Sets the icon to the item's saved state on every bind and shows it, since its visibility
     * does not tell which state a recycled card last showed.
     */
    public void updateSavedIcon(Content content) {
        if (content != null) {
            boolean articleSaved = content.isSaved();
            setSavedIconState(articleSaved, savedIcon);
            savedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the image and shows the summary text. The text is set only for non-null content;
     * otherwise the summary keeps whatever it held before.
     */
    private void showPlaceholder(Content content, String itemUuid) {
        StreamImageLoader.getInstance().loadImage(null, thumbImage);
        thumbImage.setVisibility(View.GONE);
        summaryView.setVisibility(View.VISIBLE);
        if (content != null) {
            summaryView.setText(content.getSummary());
        }
    }

    /**
     * The inverse of showPlaceholder: the URL is handed to the shared loader for the thumbnail
     * view, and the summary is hidden.
     */
    private void showThumbnail(String itemUuid, String imageURL) {
        StreamImageLoader.getInstance().loadImage(imageURL, thumbImage);
        thumbImage.setVisibility(View.VISIBLE);
        summaryView.setVisibility(View.GONE);
    }

    /**
     * Shows the comment controls only when commenting is enabled and both views exist; otherwise
     * both are hidden. Null content leaves them unchanged, and the button and the count share one
     * listener.
     */
    private void updateCommentsView(Content content) {
        if (content != null) {
            if (content.isCommentingEnabled() && commentsButton != null && commentsCountView != null) {
                commentsButton.setImageDrawable(DrawableUtil.getDrawable(getContext(), DrawableIds2.comments_icon));
                commentsCountView.setText(CountFormatter.format(content.getCommentCount(),
                        getResources()));
                commentsButton.setVisibility(View.VISIBLE);
                commentsCountView.setVisibility(View.VISIBLE);
                View.OnClickListener onClickListener = createCommentsClickListener(getContext(),
                        content.getContentId(), content.getUuid(), content.getLink(), content.getTitle(), content.getCommentCount());
                commentsButton.setOnClickListener(onClickListener);
                commentsCountView.setOnClickListener(onClickListener);
            } else {
                commentsButton.setVisibility(View.GONE);
                commentsCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilt on each bind so the listener carries the current item and position.
     */
    private void bindShareButton(Content content) {
        View.OnClickListener shareOnClick = createShareClickListener(content, super.handler, position);
        shareButton.setOnClickListener(shareOnClick);
    }
}
