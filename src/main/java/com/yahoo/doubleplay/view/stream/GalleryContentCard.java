/*
 * Renders a gallery card with a header, a horizontal image list, a slideshow label and a row of
 * action buttons. bindContent fills the title, the source with an accessible description, the
 * category label or tablet layout, and the slideshow label, and it rebuilds the image list only
 * when the item uuid changes. All five action buttons share one listener from the share factory,
 * the header uses the item click listener, and the slideshow label gets a listener built with this
 * card. applyTheme recolors the text and swaps button icons using the theme config.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontUtils;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.adapter.gallery.ImageGalleryAdapter;
import com.yahoo.doubleplay.locator.ServiceLocator;
import com.yahoo.doubleplay.locator.component.AppComponent;
import com.yahoo.doubleplay.model.CategoryStyle;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.theme.ThemeConfig;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.util.TextViewUtils;
import com.yahoo.mobile.common.views.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class GalleryContentCard extends ContentCard
        implements View.OnClickListener, ParentHandlerAware {
    private RelativeLayout headerLayout;
    private HorizontalListView galleryList;
    private ImageButton shareButton;
    private ImageButton bookmarkButton;
    private TextView sourceView;
    private TextView priceView;
    private TextView slideshowView;
    private ImageView sourceIcon;
    private ImageButton commentButton;
    private ImageButton emailButton;
    private ImageButton moreButton;
    private TextView titleView;

    /**
     * Images of the last gallery built, which are sent as the slideshow elements.
     */
    private ArrayList<Image> slideImages;
    Handler parentHandler;
    /**
     * The last bound item. A different uuid causes a gallery rebuild, and null forces one.
     */
    Content content;
    private ImageGalleryAdapter galleryAdapter;

    private int position;

    @Override
    public void setParentActivityHandler(Handler handler) {
        parentHandler = handler;
    }

    @Override
    public void bindContent(Content content, int position) {
        super.bindContent(content, position);
        this.position = position;

        TextViewUtils.setText(titleView, content.getTitle());
        FontUtils.applyFont(titleView.getContext(), titleView, FontFamily.ROBOTO_LIGHT);

        // Rebinding the same uuid keeps the existing adapter and listener. Non-slideshow content
        // is only logged, and the previous gallery stays.
        if (this.content == null || !this.content.getUuid().equals(content.getUuid())) {
            if (content.isSlideshow()) {
                bindGallery(content);
                setItemClickListener(galleryList, parentHandler);
            } else {
                Log.d("GalleryContentCard", "Cannot bind non-gallery content to gallery card.");
            }
        }

        Resources res = getResources();
        // A null publisher becomes the empty string, so both the text and the formatted
        // description still render.
        String publisher = content.getPublisherOrAuthor() != null ? content.getPublisherOrAuthor() : "";
        // The published-by format string is used for the content description of the source.
        String accessibleDateCommentPublisher = res.getString(StringRes.dpsdk_formatter_published_by);
        TextViewUtils.setText(sourceView, publisher);
        // For example, a publisher P gives a description made from the published-by format string
        // filled with P.
        sourceView.setContentDescription(String.format(accessibleDateCommentPublisher, publisher));
        sourceView.setVisibility(View.VISIBLE);
        FontUtils.applyFont(sourceView.getContext(), sourceView, FontFamily.ROBOTO_LIGHT);

        // The icon is hidden by default and shown again only on non-tablet devices whose category
        // style has an icon.
        sourceIcon.setVisibility(View.GONE);
        AppComponent appComponent = ServiceLocator.getInstance();
        if (appComponent.getDeviceConfig().isTablet()) {
            // On tablets the category label collapses to zero width and its right margin is set to
            // 0.
            priceView.setWidth(0);
            adjustPriceMargin();
        } else {
            CategoryStyle categoryStyle = appComponent.getCategoryStyler().styleFor(content.getCategory(), this.cardFilters);
            String categoryLabel = categoryStyle.getLabel();
            int categoryColor = categoryStyle.getTextColor();
            if (CategoryStyleUtil.hasIcon(categoryStyle)) {
                // A non-positive icon resource means the icon comes from a URL. The old bitmap is
                // cleared before loading, so the previous item's icon is not left in place.
                if (categoryStyle.getIconRes() <= 0) {
                    sourceIcon.setImageBitmap(null);
                    appComponent.getImageLoader().loadImage(categoryStyle.getIconUrl(), sourceIcon);
                } else {
                    sourceIcon.setImageDrawable(res.getDrawable(categoryStyle.getIconRes()));
                }
                sourceIcon.setVisibility(View.VISIBLE);
            }
            TextViewUtils.setText(priceView, categoryLabel);
            priceView.setTextColor(categoryColor);
            priceView.setContentDescription(categoryLabel);
            priceView.setVisibility(View.VISIBLE);
            FontUtils.applyFont(priceView.getContext(), priceView, FontFamily.ROBOTO_MEDIUM);
        }

        // The label text comes from a fixed string resource, not from the image count.
        String numGalleryImages = res.getString(StringRes.dpsdk_view_slideshow);
        TextViewUtils.setText(slideshowView, numGalleryImages);
        slideshowView.setContentDescription(numGalleryImages);
        slideshowView.setVisibility(View.VISIBLE);
        slideshowView.setTag(position);
        FontUtils.applyFont(slideshowView.getContext(), slideshowView, FontFamily.ROBOTO_MEDIUM);

        this.content = content;
        // This must run after the content field is set, because bindButtonClicks reads that field.
        bindButtonClicks();
        bindContentState(this.content);
        headerLayout.setTag(position);

        // The listener captures parentHandler as it is at this bind.
        View.OnClickListener itemClickListener = createItemClickListener(this.content, this.cardFilters, parentHandler,
                4);
        slideshowView.setOnClickListener(new SlideshowClickListener(this));
        headerLayout.setOnClickListener(itemClickListener);

        // Compact devices hide the share button after its listener has already been attached.
        if (ServiceLocator.from(getContext()).getDeviceConfig().isCompact()) {
            shareButton.setVisibility(GONE);
        }
    }

    private void bindButtonClicks() {
        // One listener is built from the current item, handler and position and shared by all five
        // buttons.
        View.OnClickListener clickListener = createShareClickListener(content, parentHandler, position);
        shareButton.setOnClickListener(clickListener);
        bookmarkButton.setOnClickListener(clickListener);
        commentButton.setOnClickListener(clickListener);
        emailButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
    }

    private void adjustPriceMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) priceView.getLayoutParams();
        // Only the right margin changes, and the params object is modified in place.
        params.setMargins(params.leftMargin, params.topMargin, 0, params.bottomMargin);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void applyTheme() {
        ThemeConfig themeConfig = ServiceLocator.from(getContext()).getThemeConfig();
        int textColor = themeConfig.getTextColor();
        titleView.setTextColor(textColor);
        sourceView.setTextColor(textColor);
        slideshowView.setTextColor(textColor);
        bookmarkButton.setImageResource(themeConfig.getBookmarkIcon());
        emailButton.setImageResource(themeConfig.getEmailIcon());
        commentButton.setImageResource(themeConfig.getCommentIcon());
        moreButton.setImageResource(themeConfig.getMoreIcon());
        shareButton.setImageResource(themeConfig.getShareIcon());
        headerLayout.setBackgroundColor(themeConfig.getHeaderBackground());
        // slideshowView first gets the general text color and then this color, so the slideshow
        // color is the one that stays.
        slideshowView.setTextColor(themeConfig.getSlideshowTextColor());
        cardTextView.setTextColor(textColor);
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
            // The URL and image lists are filled in the same loop, so they stay index-aligned.
            slideImages = new ArrayList<Image>(images.size());
            for (int n = 0; n < images.size(); n++) {
                Image i = images.get(n);
                urls.add(i.getUrl());
                slideImages.add(i);
            }
        } else {
            Log.d("GalleryContentCard", "Content object returned no images to SlideShowView");
            // With no images, slideImages is reset so the previous item's images are not carried
            // over.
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
        // The listener receives this card and the handler as it was at the gallery rebuild.
        galleryList.setOnItemClickListener(new GalleryItemClickListener(this, handler));
    }

    /**
     * A protected no-argument constructor that passes null context and category name to the
     * superclass and inflates no layout.
     */
    protected GalleryContentCard() {
        super(null, null);
    }

}
