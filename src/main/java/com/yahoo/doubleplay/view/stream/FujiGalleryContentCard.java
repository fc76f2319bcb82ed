/*
 * Renders a gallery stream card. The constructor inflates the layout and looks up its child views
 * once, and bindContent then fills them for each item bound to the card. The image list is rebuilt
 * only when the bound item's uuid changes, while the author, category, state, share and title
 * click wiring are refreshed on every bind. The listeners capture the handler given to
 * setParentActivityHandler at bind time, so it must be set before bindContent. collectImageUrls
 * keeps the slide images in a field, and openSlideshow packs them into a message for that handler.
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

import com.yahoo.android.fonts.RobotoTextView;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.adapter.gallery.ImageGalleryAdapter;
import com.yahoo.doubleplay.locator.ServiceLocator;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.views.HorizontalListView;
import com.yahoo.mobile.common.views.OrbImageView;

import java.util.ArrayList;
import java.util.List;

public class FujiGalleryContentCard extends ContentCard implements ParentHandlerAware {

    private OrbImageView authorImage;
    private ImageView authorSignature;
    private TextView sourceView;
    private TextView categoryView;
    private RobotoTextView followButton;
    private TextView titleView;
    private HorizontalListView galleryList;
    private ImageView shareButton;

    /**
     * Images of the last gallery built. This list is replaced on each rebuild and sent as the
     * slideshow elements.
     */
    private ArrayList<Image> slideImages;

    private ImageGalleryAdapter galleryAdapter;

    /**
     * The last bound item. Its uuid decides whether the next bind rebuilds the gallery, and while
     * it is null the first bind always rebuilds.
     */
    Content content;
    private int position;
    private Handler parentHandler;

    public FujiGalleryContentCard(Context context, String categoryName,
                                  CategoryFilters contentCategoryFilters) {
        super(context, categoryName);
        // Views are looked up only after the layout is inflated into this card, because
        // findViewById can only return children that already exist.
        inflate(context, LayoutIds.content_gallery_card_new, this);
        applyCategoryFilters(contentCategoryFilters);
        initCommonViews();

        categoryView = (TextView) this.findViewById(IdRes.tvCategory);
        titleView = (TextView) this.findViewById(IdRes.tvTitle);
        sourceView = (TextView) this.findViewById(IdRes.tvSource);
        shareButton = (ImageView) this.findViewById(IdRes.ibOverflowShare);
        galleryList = (HorizontalListView) this.findViewById(IdRes.hlvGallery);
        authorImage = (OrbImageView) this.findViewById(IdRes.ivAuthor);
        authorSignature = (ImageView) this.findViewById(IdRes.ivAuthorSignature);
        followButton = (RobotoTextView) this.findViewById(IdRes.followButton);

        // bindContent reads these filters for the author filter flag and for category rendering.
        cardFilters = contentCategoryFilters;
    }

    @Override
    public void setParentActivityHandler(Handler handler) {
        parentHandler = handler;
    }

    @Override
    public void bindContent(Content content, int position) {
        super.bindContent(content, position);
        this.position = position;
        titleView.setText(content.getTitle());

        // For example, rebinding uuid A to a card already showing A keeps the existing adapter and
        // item listener, and binding B rebuilds both. Non-slideshow content is only logged, so the
        // previous gallery stays as it was.
        if (this.content == null || !this.content.getUuid().equals(content.getUuid())) {
            if (content.isSlideshow()) {
                bindGallery(content);
                setItemClickListener(galleryList, parentHandler);
            } else {
                Log.d("NewGalleryContentCard", "Cannot bind non-gallery content to gallery card.");
            }
        }

        bindAuthor(content, authorImage, authorSignature, sourceView, cardFilters.hasAuthorFilter());

        // On tablets the category label is collapsed to zero width instead of being bound.
        if (ServiceLocator.from(getContext()).getDeviceConfig().isTablet()) {
            categoryView.setWidth(0);
        } else {
            bindCategory(content, cardFilters, categoryView, followButton);
        }

        // The item is stored before the state, extras and share calls so that they all see the
        // item just bound.
        this.content = content;
        bindContentState(this.content);
        bindContentExtras(this.content);
        bindShareClick(content);

        // The listener captures parentHandler as it is now, so a handler set later is only picked
        // up on the next bind.
        View.OnClickListener itemClickListener = createItemClickListener(this.content, cardFilters, parentHandler,
                4);
        // The position tags let click handlers tell which list item the view belongs to.
        galleryList.setTag(position);
        titleView.setTag(position);
        titleView.setOnClickListener(itemClickListener);
    }

    @Override
    public void applyTheme() {
        // Nothing to change
    }

    /**
     * Bind a content object to the adapter and view. Displays a list of images.
     *
     * @param content A Content object with a set of images.
     */
    private void bindGallery(Content content) {
        // A new adapter, keyed by the item uuid, is created on each rebuild and attached before
        // its URLs are set.
        galleryAdapter = new ImageGalleryAdapter(getContext(), IdRes.image_gallery,
                content.getUuid());
        galleryList.setAdapter(galleryAdapter);

        ArrayList<String> imageUrls = collectImageUrls(content);

        galleryAdapter.setImageUrls(imageUrls);
    }

    /**
     * Collects Image URLs and populates a local slideImages list object.
     *
     * @param content A Content object.
     * @return A list of image urls.
     */
    private ArrayList<String> collectImageUrls(Content content) {
        ArrayList<String> urls = new ArrayList<String>();
        List<Image> images = content.getParsedSlideshowImages();
        if (images != null) {
            // The list is sized to the image count, and urls and slideImages are filled in the
            // same loop, so URL n belongs to slideImages entry n.
            slideImages = new ArrayList<Image>(images.size());
            for (int n = 0; n < images.size(); n++) {
                Image i = images.get(n);
                urls.add(i.getUrl());
                slideImages.add(i);
            }
        } else {
            Log.d("NewGalleryContentCard", "Content object returned no images to SlideShowView");
            // With no images the URL list is empty and slideImages is reset, so images from the
            // previous item are not carried over.
            slideImages = new ArrayList<Image>();
        }
        return urls;
    }

    /**
     * Passes the slideshow data for the given position to the handler.
     *
     * @param handler A Handler that receives the slideshow message.
     * @param v The clicked view; its tag holds an integer position value.
     */
    private void openSlideshow(Handler handler, View v, int position) {
        // track the slideshow click
        AnalyticsTracker.logSlideshowClick(content.getUuid(), String.valueOf((Integer) v.getTag()));

        // create args
        Bundle bundle = new Bundle();
        bundle.putString("SUMMARY", content.getSummary());
        bundle.putString("LINK", content.getLink());
        bundle.putString("TITLE", content.getTitle());
        bundle.putString("key_uuid", content.getUuid());
        bundle.putString("TYPE", content.getType());
        bundle.putBoolean("IS_SAVED", content.isSponsored());
        bundle.putBoolean("KEY_HAS_USER_INTERESTS", content.hasEntities());
        bundle.putInt("POSITION", position);
        bundle.putParcelableArrayList("SLIDESHOW_ELEMENTS", slideImages);
        // The message is obtained from the handler but handled directly on the calling thread, not
        // queued.
        Message message = handler.obtainMessage(8);
        message.setData(bundle);
        handler.handleMessage(message);
    }

    /**
     * Sets the onItemClickListener method for the HorizontalListView, so that item clicks
     * are passed on through the Handler.
     *
     * @param listview HorizontalListView element of Activity.
     * @param handler The Handler that receives the click.
     */
    private void setItemClickListener(HorizontalListView listview, final Handler handler) {
        // The listener receives this card and the handler passed here, which is parentHandler as
        // it was when the gallery was rebuilt.
        galleryList.setOnItemClickListener(new FujiGalleryItemClickListener(this, handler));
    }

    private void bindShareClick(Content content) {
        // The listener uses the position stored earlier in the same bindContent call.
        View.OnClickListener shareClickListener = createShareClickListener(content, parentHandler, position);
        shareButton.setOnClickListener(shareClickListener);
    }
}
