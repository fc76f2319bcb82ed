/*
 * Renders a thumbnail stream card whose image slot shows either the item's image or, when there is
 * no image URL, its summary text. Views are looked up once in the constructor. bindContent reloads
 * the thumbnail only when the item uuid changes, and it refreshes the author, category, state,
 * share and click wiring on every bind. Listeners capture the handler from
 * setParentActivityHandler at bind time, so it must be set first.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;

public class FujiThumbContentCard extends ContentCard implements ParentHandlerAware {
    /**
     * The last bound item, compared by uuid so that rebinding the same item skips the thumbnail
     * reload.
     */
    private Content content;

    private OrbImageView authorImage;
    private ImageView authorSignature;
    private TextView sourceView;
    private TextView categoryView;
    private RobotoTextView followButton;
    private TextView titleView;
    private TextView summaryView;
    private CustomTopCenterImageView thumbImage;
    private ImageView shareButton;

    private int position;

    private Handler parentHandler;

    public FujiThumbContentCard(Context context, String categoryName,
                                CategoryFilters contentCategoryFilters) {
        super(context, categoryName);
        inflate(context, LayoutIds.content_thumb_card_new, this);
        applyCategoryFilters(contentCategoryFilters);
        initCommonViews();

        authorImage = (OrbImageView) this.findViewById(IdRes.ivAuthor);
        authorSignature = (ImageView) this.findViewById(IdRes.ivAuthorSignature);
        sourceView = (TextView) this.findViewById(IdRes.tvSource);
        categoryView = (TextView) this.findViewById(IdRes.tvCategory);
        titleView = (TextView) this.findViewById(IdRes.tvTitle);
        summaryView = (TextView) this.findViewById(IdRes.tvSummary);
        thumbImage = (CustomTopCenterImageView) this.findViewById(IdRes.ivThumbContent);
        shareButton = (ImageView) this.findViewById(IdRes.ibOverflowShare);
        followButton = (RobotoTextView) this.findViewById(IdRes.followButton);

        cardFilters = contentCategoryFilters;
    }

    @Override
    public void setParentActivityHandler(Handler handler) {
        parentHandler = handler;
    }

    @Override
    public void bindContent(Content contentIn, int position) {
        super.bindContent(contentIn, position);
        this.position = position;
        titleView.setText(contentIn.getTitle());

        // For example, a card showing uuid A and rebound to A keeps its current image or summary,
        // while binding B goes through bindThumbnail.
        if (this.content == null || !this.content.getUuid().equals(contentIn.getUuid())) {
            bindThumbnail(contentIn, contentIn.getUuid());
        }

        bindAuthor(contentIn, authorImage, authorSignature, sourceView, cardFilters.hasAuthorFilter());

        this.content = contentIn;
        // bindCategory reads the field, which at this point already holds contentIn.
        bindCategory(content, cardFilters, categoryView, followButton);
        bindContentState(this.content);
        bindContentExtras(this.content);

        bindShareClick(content);

        View.OnClickListener itemClickListener = createItemClickListener(this.content, cardFilters, parentHandler,
                4);

        // All three views share one item listener and carry the position tag, which replaces the
        // uuid tag that loadThumbnail put on thumbImage.
        titleView.setTag(position);
        thumbImage.setTag(position);
        summaryView.setTag(position);
        summaryView.setOnClickListener(itemClickListener);
        titleView.setOnClickListener(itemClickListener);
        thumbImage.setOnClickListener(itemClickListener);
    }

    @Override
    public void applyTheme() {
        // Nothing to change
    }

    /**
     * Resets the image to the default background, sizes it from the item and returns the medium
     * video URL as the thumbnail URL. For null content it returns the empty string, which sends
     * bindThumbnail to the summary fallback.
     */
    private String loadThumbnail(Content content, String uuid) {
        String thumbUrl = "";
        if (content != null) {
            thumbUrl = content.getMediumVideoUrl();
            thumbImage.setImageDrawable(getResources().getDrawable(
                    StreamColorRes.stream_image_default_background_color));
            thumbImage.setTag(uuid);
            thumbImage.setImageHeight(content.getImageHeight());
            thumbImage.setImageWidth(content.getImageWidth());
        }
        return thumbUrl;
    }

    private void bindThumbnail(Content content, String uuid) {
        String thumbUrl = loadThumbnail(content, uuid);

        // A URL without text takes the summary path, and any other URL is shown as the image.
        if (StringUtils.hasText((CharSequence) thumbUrl)) {
            showImage(thumbUrl);
        } else {
            showSummaryFallback(content, uuid);
        }
    }

    /**
     * Loads content.getSummary as a fallback for images not being available.
     *
     * @param content An article content object.
     * @param uuid A content.UUID string.
     */
    private void showSummaryFallback(Content content, String uuid) {
        ThumbnailLoader.load(null, thumbImage);

        // The image and summary views swap visibility, the reverse of showImage, so only one of
        // them shows for an item.
        thumbImage.setVisibility(View.GONE);
        summaryView.setVisibility(View.VISIBLE);
        if (content != null) {
            summaryView.setText(content.getSummary());
        }
    }

    /**
     * Loads an article image into the ImageView.
     *
     * @param thumbUrl URL of Thumbnail.
     */
    private void showImage(String thumbUrl) {
        ThumbnailLoader.load(thumbUrl, thumbImage);
        thumbImage.setVisibility(View.VISIBLE);
        summaryView.setVisibility(View.GONE);
    }


    private void bindShareClick(Content content) {
        // The share listener uses the position stored earlier in the same bindContent call.
        View.OnClickListener shareClickListener = createShareClickListener(content, parentHandler, position);
        shareButton.setOnClickListener(shareClickListener);
    }

}
