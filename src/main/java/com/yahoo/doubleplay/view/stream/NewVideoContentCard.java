/*
 * Renders a stream card for video content: title, author and source, category, comment and share
 * controls, a bookmark, and a thumbnail with a play icon inside a container. bind reloads the
 * thumbnail only when the item's uuid differs from boundContent, and refreshes everything else on
 * each call. The thumbnail container and the title get separate article listeners built with
 * different arguments, so taps on the video area and taps on the title are handled apart.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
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
import com.yahoo.mobile.common.util.StreamImageLoader;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;

public class NewVideoContentCard extends ContentCard {
    private TextView sourceView;
    private CategoryFilters categoryFilters;
    private ImageView commentsButton;
    private ImageView savedIcon;
    private TextView commentsCountView;
    private TextView titleView;
    private ImageView shareButton;
    private CustomTopCenterImageView videoThumb;
    private FrameLayout thumbContainer;
    private TextView categoryView;
    private OrbImageView authorImage;
    private ImageView authorSignatureView;
    /**
     * Last item bound. Its uuid decides whether the thumbnail is reloaded.
     */
    private Content boundContent;
    private ImageView playIcon;
    private int position;

    /**
     * Inflates the video layout and looks up the child views once. The share, bookmark and play
     * drawables do not depend on the item and are set here.
     */
    public NewVideoContentCard(Context context, int defTheme, CategoryFilters categoryFilters) {
        super(context, defTheme);
        inflate(context, LayoutIds.content_video_card_new, this);
        categoryView = (TextView) findViewById(ViewIds.tvCategory);
        titleView = (TextView) findViewById(ViewIds.tvTitle);
        sourceView = (TextView) findViewById(ViewIds.tvSource);
        videoThumb = (CustomTopCenterImageView) findViewById(ViewIds.ivVideoThumbnail);
        thumbContainer = (FrameLayout) findViewById(ViewIds.flThumbContainer);
        commentsButton = (ImageView) findViewById(ViewIds.ibOpenComments);
        shareButton = (ImageView) findViewById(ViewIds.ibOverflowShare);
        playIcon = (ImageView) findViewById(ViewIds.ivVideo);
        commentsCountView = (TextView) findViewById(ViewIds.tvCommentsCount);
        savedIcon = (ImageView) findViewById(ViewIds.ivSavedIcon);
        this.categoryFilters = categoryFilters;
        shareButton.setImageDrawable(DrawableUtil.getDrawable(getContext(), DrawableIds2.share_icon));
        savedIcon.setImageDrawable(DrawableUtil.getDrawable(getContext(), DrawableIds2.bookmark));
        playIcon.setImageDrawable(DrawableUtil.getDrawable(getContext(), DrawableIds2.play_icon));
        authorImage = (OrbImageView) findViewById(ViewIds.ivAuthor);
        authorSignatureView = (ImageView) findViewById(ViewIds.ivAuthorSignature);
    }

    @Override
    public void bind(Content content, int position) {
        this.position = position;
        titleView.setText(content.getTitle());
        // True on the first bind or when the uuid changes. Rebinding the same uuid keeps the
        // loaded thumbnail and its visibility.
        boolean shouldLoad = boundContent == null || !boundContent.getUuid().equals(content.getUuid());
        if (shouldLoad) {
            String itemUuid = content.getUuid();
            String thumbUrl = content.getThumbnailUrl();
            // Before loading, the view gets a default background drawable, the uuid tag and the
            // content's thumbnail size, so the previous item's image is replaced at once.
            videoThumb.setImageDrawable(getResources().getDrawable(ColorIds.stream_image_default_background_color));
            videoThumb.setTag(itemUuid);
            videoThumb.setImageHeight(content.getThumbnailHeight());
            videoThumb.setImageWidth(content.getThumbnailWidth());
            // Only a null URL hides the thumbnail. An empty string still goes to the loader, and
            // the view stays visible.
            if (thumbUrl != null) {
                StreamImageLoader.getInstance().loadImage(thumbUrl, videoThumb);
                videoThumb.setVisibility(View.VISIBLE);
                videoThumb.setTag(position);
            } else {
                StreamImageLoader.getInstance().loadImage(null, videoThumb);
                videoThumb.setVisibility(View.GONE);
            }
        }
        updateSavedIcon(content);
        // Set outside the uuid check, so a recycled card always carries its current row.
        thumbContainer.setTag(position);
        bindAuthorAndSource(content, authorImage, authorSignatureView, sourceView, categoryFilters.getAuthorDisplayMode());
        bindCategory(content, categoryFilters, categoryView);
        // Assigned before the listeners are built, since both article listeners receive
        // boundContent.
        boundContent = content;
        updateCommentsView(content);
        bindShareButton(content);

        View.OnClickListener articleClickListener = createArticleClickListener(boundContent, categoryFilters, handler, 4, getContext());
        // The container's listener is built with a different argument (6) than the title's (4), so
        // the two tap targets stay distinct.
        thumbContainer.setOnClickListener(createArticleClickListener(boundContent, categoryFilters, handler, 6, getContext()));
        titleView.setTag(position);
        titleView.setOnClickListener(articleClickListener);
        savedIcon.setOnClickListener(createSaveClickListener(content, handler));
    }

    @Override
    public void unbind() {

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
     * Shows the comment controls only when commenting is enabled and both views exist; otherwise
     * both are hidden. Null content leaves them unchanged, and one listener serves both the button
     * and the count.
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
