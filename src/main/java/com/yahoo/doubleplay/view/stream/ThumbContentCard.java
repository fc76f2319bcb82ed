/*
 * Binds a stream item that shows a thumbnail or, when no image URL is found, a text summary, along
 * with author, category label and icon, a read-more link and five action buttons. bindContent
 * fills the views and keeps the bound Content. It wires the card and the read-more link to an
 * article listener and gives all five buttons one share listener. The thumbnail is reloaded only
 * when the new uuid differs from the previously bound content. onRecycle reapplies the theme's
 * text colors, icons and backgrounds.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontUtil;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.helper.CategoryStyler;
import com.yahoo.doubleplay.model.CategoryStyle;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.settings.UserSettings;
import com.yahoo.doubleplay.theme.ThemeConfig;
import com.yahoo.mobile.common.util.CommonHelper;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.util.TextViewUtils;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;

/**
 * Stream item view showing a thumbnail or, without an image, a text summary.
 */
public class ThumbContentCard extends ContentCard implements ActivityHandlerTarget {

    /**
     * Read on every bind to decide whether the category label collapses and whether the share
     * button is hidden.
     */
    UserSettings userSettings;
    ThemeConfig theme;
    CategoryStyler categoryStyler;
    CommonHelper imageLoader;

    private RelativeLayout cardContainer;
    private CustomTopCenterImageView thumbnailView;
    private ImageView categoryIcon;
    private TextView authorView;
    private TextView titleView;
    private TextView categoryView;
    private TextView readMoreView;
    private TextView summaryView;
    private View dividerView;
    private ImageButton saveButton;
    private ImageButton emailButton;
    private ImageButton commentButton;
    private ImageButton twitterButton;
    private ImageButton shareButton;

    /**
     * The last bound content; bindContent compares its uuid with the new content's uuid before
     * replacing it.
     */
    private Content content;
    private int position;
    private Handler parentActivityHandler;

    @Override
    public void setParentActivityHandler(Handler parentActivityHandler) {
        this.parentActivityHandler = parentActivityHandler;
    }

    @Override
    public void bindContent(Content content, int position) {
        // content must be non-null, because its title is read right away without a check.
        super.bindContent(content, position);
        this.position = position;
        TextViewUtils.setText(titleView, content.getTitle());
        FontUtil.setTypeface(titleView.getContext(), titleView, FontFamily.ROBOTO_LIGHT);

        // this.content still holds the previous bind's content here, since it is replaced only
        // further down, so binding the same story again keeps the thumbnail already loaded.
        if ((this.content == null) || !this.content.getUuid().equals(content.getUuid())) {
            bindThumbnail(content, content.getUuid());
        }

        Resources res = getResources();
        // A null publisher becomes an empty string, so neither the author label nor the formatted
        // descriptions receive null.
        String publisherOrAuthor = "";
        if (content.getPublisherOrAuthor() != null) {
            publisherOrAuthor = content.getPublisherOrAuthor();
        }
        String pubBy = res.getString(StringRes.dpsdk_formatter_published_by);
        TextViewUtils.setText(authorView, publisherOrAuthor);
        authorView.setContentDescription(String.format(pubBy, publisherOrAuthor));
        authorView.setVisibility(VISIBLE);
        FontUtil.setTypeface(authorView.getContext(), authorView, FontFamily.ROBOTO_LIGHT);

        // Hidden on every bind and shown again only when the category style has an icon, so a
        // recycled card loses an icon left over from its previous story.
        categoryIcon.setVisibility(GONE);
        if (userSettings.isCategoryLabelHidden()) {
            // collapse the category label and drop its right margin
            categoryView.setWidth(0);
            adjustTitleMargins();

        } else {
            CategoryStyle categoryStyle = categoryStyler.getCategoryStyle(content.getCategory(), categoryFilters);
            String categoryName = categoryStyle.getName();
            int categoryColor = categoryStyle.getColor();

            // We will either have a category Icon from resources or a category icon from url
            if (CategoryStyleUtil.hasIcon(categoryStyle)) {
                // A resource id of zero or less means the icon comes from its URL.
                if (categoryStyle.getIconResId() <= 0) {
                    // if not from resource, clear the image and load it as a bitmap
                    categoryIcon.setImageBitmap(null);
                    imageLoader.loadImage(categoryStyle.getIconUrl(), categoryIcon);
                } else {
                    // load image from resource
                    categoryIcon.setImageDrawable(res.getDrawable(categoryStyle.getIconResId()));
                }
                categoryIcon.setVisibility(VISIBLE);
            }
            TextViewUtils.setText(categoryView, categoryName);
            categoryView.setTextColor(categoryColor);
            categoryView.setContentDescription(String.format(pubBy, publisherOrAuthor));
            categoryView.setVisibility(VISIBLE);
            FontUtil.setTypeface(categoryView.getContext(), categoryView, FontFamily.ROBOTO_MEDIUM);
        }
        bindReadMore(pubBy, publisherOrAuthor, position);

        // Replaced only here, after the uuid comparison; bindActionButtons and the article
        // listener below read this field and so get the new content.
        this.content = content;

        bindActionButtons();
        bindDetails(content);
        cardContainer.setTag(position);

        OnClickListener articleCLicking = createArticleClickListener(this.content,
            categoryFilters, parentActivityHandler, 4);

        readMoreView.setOnClickListener(articleCLicking);
        cardContainer.setOnClickListener(articleCLicking);

        // This only hides the share button; when the setting is off, its visibility is left as it
        // was.
        if (userSettings.isShareHidden()) {
            shareButton.setVisibility(GONE);
        }
    }

    /**
     * Shows the thumbnail if the content has an image URL, otherwise the text summary.
     */
    private void bindThumbnail(Content content, String uuid) {
        String imageUrl = extractImageUrl(content, uuid);
        if (StringUtils.isNotEmpty((CharSequence) imageUrl)) {
            showThumbnail(uuid, imageUrl);
        } else {
            showSummaryFallback(content, uuid);
        }
    }

    /**
     * Clears the old bitmap, tags the thumbnail with the uuid and sets its expected size even when
     * the summary ends up being shown. The returned URL is the content's medium video URL, or an
     * empty string when content is null.
     */
    private String extractImageUrl(Content content, String uuid) {
        String imageUrl = "";

        if (content != null) {
            imageUrl = content.getMediumVideoUrl();

            // Clear previous image
            thumbnailView.setImageBitmap(null);

            thumbnailView.setTag(uuid);
            thumbnailView.setImageHeight(content.getImageHeight());
            thumbnailView.setImageWidth(content.getImageWidth());
        }
        return imageUrl;
    }

    private void showSummaryFallback(Content content, String uuid) {
        imageLoader.loadImage(null, thumbnailView);
        thumbnailView.setVisibility(GONE);
        summaryView.setVisibility(VISIBLE);
        // The divider is hidden with the summary and shown again in showThumbnail.
        dividerView.setVisibility(GONE);
        if (content != null) {
            TextViewUtils.setText(summaryView, content.getSummary());
            FontUtil.setTypeface(summaryView.getContext(), summaryView, FontFamily.ROBOTO_LIGHT);
        }
    }

    private void showThumbnail(String uuid, String imageUrl) {
        imageLoader.loadImage(imageUrl, thumbnailView);
        thumbnailView.setVisibility(VISIBLE);
        summaryView.setVisibility(GONE);
        dividerView.setVisibility(VISIBLE);
    }

    private void bindReadMore(String pubBy, String publisherOrAuthor, int position) {
        TextViewUtils.setText(readMoreView, getResources().getString(StringRes.dpsdk_read_more));
        readMoreView.setContentDescription(String.format(pubBy, publisherOrAuthor));
        readMoreView.setVisibility(VISIBLE);
        readMoreView.setTag(position);
        FontUtil.setTypeface(readMoreView.getContext(), readMoreView, FontFamily.ROBOTO_MEDIUM);
    }

    private void adjustTitleMargins() {
        // Zeroes only the category view's right margin and keeps the other three, so margins 8, 4,
        // 12, 4 become 8, 4, 0, 4.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) categoryView.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, 0, lp.bottomMargin);
    }

    private void bindActionButtons() {
        // One listener, built from the current content and position, serves all five buttons.
        OnClickListener shareListener = createShareListener(content, parentActivityHandler, position);
        shareButton.setOnClickListener(shareListener);
        saveButton.setOnClickListener(shareListener);
        commentButton.setOnClickListener(shareListener);
        emailButton.setOnClickListener(shareListener);
        twitterButton.setOnClickListener(shareListener);
    }

    @Override
    public void onRecycle() {
        // readMoreView is colored twice and ends with the link color, because the later call
        // replaces the base text color.
        int baseTextColor = theme.getTextColor();
        titleView.setTextColor(baseTextColor);
        cardTextView.setTextColor(baseTextColor);
        authorView.setTextColor(baseTextColor);
        readMoreView.setTextColor(baseTextColor);
        summaryView.setTextColor(baseTextColor);

        saveButton.setImageResource(theme.getSaveIcon());
        emailButton.setImageResource(theme.getEmailIcon());
        commentButton.setImageResource(theme.getCommentIcon());
        twitterButton.setImageResource(theme.getTwitterIcon());
        shareButton.setImageResource(theme.getShareIcon());
        thumbnailView.setBackgroundColor(theme.getImageBackgroundColor(getContext()));
        cardContainer.setBackgroundColor(theme.getCardBackgroundColor());
        readMoreView.setTextColor(theme.getLinkTextColor());
    }

    protected ThumbContentCard() {
        super(null, null);
    }
}
