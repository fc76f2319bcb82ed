/*
 * Renders a stream card for gallery content: a title, author and source, an optional category
 * label, comment and share controls, a saved-state bookmark and a horizontal strip of gallery
 * images. bind is the only entry point. It remembers the last bound Content in boundContent and
 * rebuilds the image strip and its adapter only when the incoming uuid differs, but refreshes
 * text, icons, tags and listeners on every call. setupGallery and collectImageUrls fill the
 * adapter's URL list and slideshowImages from one pass over the same image list, so the two stay
 * index-aligned.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.AppSettings;
import com.yahoo.doubleplay.DrawableIds2;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.ViewIds;
import com.yahoo.doubleplay.adapter.stream.GalleryAdapter;
import com.yahoo.doubleplay.formatting.CountFormatter;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.util.DrawableUtil;
import com.yahoo.mobile.common.views.HorizontalListView;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.ArrayList;
import java.util.List;

public class NewGalleryContentCard extends ContentCard {
    /**
     * Last item passed to bind. Its uuid is compared on the next bind to decide whether the strip
     * must be rebuilt, and it is the item the article click listener is built from.
     */
    Content boundContent;
    private OrbImageView authorImage;
    private ImageView authorSignatureView;
    private GalleryAdapter galleryAdapter;
    private HorizontalListView galleryList;
    private TextView sourceView;
    private CategoryFilters categoryFilters;
    private ImageView commentsButton;
    private ImageView savedIcon;
    private TextView commentsCountView;
    private TextView titleView;
    private ImageView shareButton;
    /**
     * Images of the bound gallery, in the same order as the adapter's URLs. The list is replaced,
     * not appended to, on each rebuild.
     */
    private ArrayList<Image> slideshowImages;
    private TextView categoryView;
    /**
     * Row index from the latest bind. It is written into view tags and passed to the share
     * listener.
     */
    private int position;

    /**
     * Inflates the gallery layout into this card and looks up its child views once, so bind only
     * updates them. The share and bookmark drawables do not depend on the item and are set here;
     * the saved state is applied per bind.
     */
    public NewGalleryContentCard(Context context, int defTheme, CategoryFilters categoryFilters) {
        super(context, defTheme);
        inflate(context, LayoutIds.content_gallery_card_new, this);
        categoryView = (TextView) findViewById(ViewIds.tvCategory);
        titleView = (TextView) findViewById(ViewIds.tvTitle);
        sourceView = (TextView) findViewById(ViewIds.tvSource);
        commentsButton = (ImageView) findViewById(ViewIds.ibOpenComments);
        shareButton = (ImageView) findViewById(ViewIds.ibOverflowShare);
        commentsCountView = (TextView) findViewById(ViewIds.tvCommentsCount);
        galleryList = (HorizontalListView) findViewById(ViewIds.hlvGallery);
        savedIcon = (ImageView) findViewById(ViewIds.ivSavedIcon);
        this.categoryFilters = categoryFilters;
        shareButton.setImageDrawable(DrawableUtil.getDrawable(getContext(), DrawableIds2.share_icon));
        savedIcon.setImageDrawable(DrawableUtil.getDrawable(getContext(), DrawableIds2.bookmark));
        authorImage = (OrbImageView) findViewById(ViewIds.ivAuthor);
        authorSignatureView = (ImageView) findViewById(ViewIds.ivAuthorSignature);
    }

    @Override
    public void bind(Content content, int position) {
        this.position = position;
        titleView.setText(content.getTitle());
        // Rebuilds the strip only on the first bind or when the uuid changes, so binding uuid "a"
        // again after "a" keeps the existing adapter and its images. Non-gallery content is only
        // logged, yet it is still recorded as boundContent below, so a later bind with the same
        // uuid also skips setup.
        if (boundContent == null || !boundContent.getUuid().equals(content.getUuid())) {
            if (content.isGallery()) {
                setupGallery(content);
                setItemClickListener(galleryList, handler);
            } else {
                Log.d("NewGalleryContentCard", "Cannot bind non-gallery content to gallery card.");
            }
        }
        updateSavedIcon(content);
        bindAuthorAndSource(content, authorImage, authorSignatureView, sourceView, categoryFilters.getAuthorDisplayMode());
        if (!AppSettings.getInstance().isCategoryHidden()) {
            bindCategory(content, categoryFilters, categoryView);
        } else {
            // With categories hidden, the label is not bound and is collapsed to zero width
            // instead.
            categoryView.setWidth(0);
        }
        // Assigned before the listeners below are built, because the article listener is created
        // from boundContent and would otherwise capture the previous item.
        boundContent = content;
        updateCommentsView(content);
        bindShareButton(content);

        View.OnClickListener articleClickListener = createArticleClickListener(boundContent, categoryFilters, handler, 4, getContext());
        // Tags are rewritten on every bind, even for an unchanged uuid, because a recycled card
        // can show the same item at a new row.
        galleryList.setTag(position);
        titleView.setTag(position);
        titleView.setOnClickListener(articleClickListener);
        savedIcon.setOnClickListener(createSaveClickListener(content, handler));
    }

    @Override
    public void unbind() {

    }

    /**
     * Shows the comment controls only when commenting is enabled and both views exist in the
     * layout; otherwise both are hidden. A null content leaves them unchanged. The button and the
     * count share one listener, so tapping either has the same effect.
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
     * A new adapter, keyed by the item's uuid, is created for each rebuild and attached before its
     * URLs are set.
     */
    private void setupGallery(Content content) {
        galleryAdapter = new GalleryAdapter(getContext(),
                ViewIds.image_gallery, content.getUuid());
        galleryList.setAdapter(galleryAdapter);
        ArrayList<String> imageUrls = collectImageUrls(content);
        galleryAdapter.setImageUrls(imageUrls);
    }

    /**
     * Walks the image list once, adding each URL and each Image at the same index: three images
     * give URLs 0 to 2 that match slideshowImages 0 to 2. A null list gives an empty URL list and
     * an empty slideshowImages, so the strip has no items.
     */
    private ArrayList<String> collectImageUrls(Content content) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        List<Image> images = content.getImages();
        if (images != null) {
            slideshowImages = new ArrayList<Image>(images.size());
            for (int i = 0; i < images.size(); i++) {
                Image image = images.get(i);
                imageUrls.add(image.getUrl());
                slideshowImages.add(image);
            }
        } else {
            Log.d("NewGalleryContentCard", "Content object returned no images to SlideShowView");
            slideshowImages = new ArrayList<Image>();
        }
        return imageUrls;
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

    private void sendSlideshowMessage(Handler handler, View v, int position) {
        AnalyticsTracker.trackGalleryImageClick(boundContent.getUuid(),
                String.valueOf((Integer) v.getTag()));

        Bundle slideshowBundle = new Bundle();
        slideshowBundle.putString("SUMMARY", boundContent.getSummary());
        slideshowBundle.putString("LINK", boundContent.getLink());
        slideshowBundle.putString("TITLE", boundContent.getTitle());
        slideshowBundle.putString("key_uuid", boundContent.getUuid());
        slideshowBundle.putString("TYPE", boundContent.getType());
        slideshowBundle.putBoolean("IS_SAVED", boundContent.isSaved());
        slideshowBundle.putBoolean("KEY_HAS_USER_INTERESTS", boundContent.hasUserInterests());
        slideshowBundle.putInt("POSITION", position);
        slideshowBundle.putParcelableArrayList("SLIDESHOW_ELEMENTS", slideshowImages);
        Message message = handler.obtainMessage(8);
        message.setData(slideshowBundle);
        handler.handleMessage(message);
    }

    private void setItemClickListener(HorizontalListView gridView, Handler handler) {
        galleryList.setOnItemClickListener(new GalleryItemClickListener(this, handler));
    }

    /**
     * Rebuilt on each bind so the listener carries the current item and position.
     */
    private void bindShareButton(Content content) {
        View.OnClickListener shareOnClick = createShareClickListener(content, super.handler, position);
        shareButton.setOnClickListener(shareOnClick);
    }
}
