/*
 * Displays one business listing in a local card row: photo, star rating image, review count,
 * distance and name, with a separator line. bind fills these views from a Listing or clears them
 * when given null, and on every call it sets a click listener that receives this view. The photo
 * is loaded through CardManager with a square request sized from a dimension resource.
 * releaseImages clears it and releases the cache entry under that request's cache key, and
 * loadImages reloads it only when the image view is empty.
 */
package com.yahoo.android.cards.cards.local.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.local.LocalCard;
import com.yahoo.android.cards.cards.local.model.Listing;
import com.yahoo.android.cards.cards.local.util.RatingImages;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.ui.CardLifecycle;
import com.yahoo.android.cards.util.DurationFormatter;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;
import com.yahoo.mobile.client.share.util.EmptyChecks;

public class ListingView extends RelativeLayout implements CardLifecycle {
    private ImageView photoView;
    private ImageView ratingView;
    private TextView distanceView;
    private TextView reviewCountView;
    private TextView nameView;
    private View separatorView;

    /**
     * Package-private rather than private, so code in the same package can reach the bound listing
     * and card; listing is null after an empty bind.
     */
    Listing listing;
    LocalCard cardData;

    public ListingView(Context context) {
        super(context);
    }

    public ListingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(IdResources.local_card_listing_name_textview);
        reviewCountView = (TextView) findViewById(IdResources.local_card_listing_review_count_textview);
        distanceView = (TextView) findViewById(IdResources.local_card_listing_distance_textview);
        photoView = (ImageView) findViewById(IdResources.local_card_listing_photo_imageview);
        ratingView = (ImageView) findViewById(IdResources.local_card_listing_rating_imageview);
        separatorView = findViewById(IdResources.local_card_listing_separator);

    }

    public void bind(final Listing listing, final LocalCard cardData) {
        // A new listener is created on every bind, replacing the previous one.
        setupClickListener();

        if (listing == null) {
            // An empty row drops the listing from its earlier bind, clears its photo and text, and
            // hides the separator.
            releaseImages();
            // Cleared only after releaseImages above, which needs the previous listing's photo URL
            // to free its cache entry.
            this.listing = null;
            this.cardData = cardData;
            nameView.setText("");
            reviewCountView.setText("");
            distanceView.setText("");
            ratingView.setImageDrawable(null);
            separatorView.setVisibility(INVISIBLE);
        } else {
            this.cardData = cardData;
            separatorView.setVisibility(VISIBLE);
            this.listing = listing;

            // With no photo URL nothing is loaded, and the photo view is left as it was.
            if (!EmptyChecks.isEmpty(listing.getPhotoUrl())) {
                loadPhoto(Uri.parse(listing.getPhotoUrl()));
            }

            nameView.setText(listing.getName());
            reviewCountView.setText(formatReviewCount(listing.getReviewCount()));
            distanceView.setText(formatDistance(listing.getDistance()));

            ratingView.setImageDrawable(getResources().getDrawable(
                    RatingImages.getRatingImage(listing.getRating())));
        }

    }

    private String formatReviewCount(int reviews) {
        // String.format without a locale uses the device's default locale.
        return String.format(getResources().getString(StringIds.card_local_reviews), reviews);
    }

    private String formatDistance(float distance) {
        // A distance of Float.MAX_VALUE yields an empty string instead of a formatted number.
        if (distance == Float.MAX_VALUE) {
            return "";
        }

        // Distances above 50 use the large format, while exactly 50 still uses the normal one; for
        // example, 12.5 takes the normal format and 50.1 the large one.
        String formatString = distance > 50.0F ? getResources()
                .getString(StringIds.card_local_listing_distance_large_format) : getResources()
                .getString(StringIds.card_local_listing_distance_format);
        return String.format(formatString, distance);
    }

    private void loadPhoto(Uri uri) {
        ImageRequest imageOptions = getImageLoadOptionsForListingImage();
        CardManager.getInstance().loadImage(photoView, uri, imageOptions);
    }

    private void setupClickListener() {
        setOnClickListener(new ListingClickListener(this));
    }

    /**
     * Equal width and height give a square request; releaseImages builds the request the same way,
     * so its cache key matches the one used at load.
     */
    private ImageRequest getImageLoadOptionsForListingImage() {
        int size = getContext().getResources().getDimensionPixelSize(
                CardDimens.localCardListingImageSize);
        return DurationFormatter.getImageLoadOptions(getContext(), size, size);
    }

    @Override
    public void releaseImages() {
        photoView.setImageDrawable(null);

        // Release from ImageCache
        if (listing != null && !EmptyChecks.isEmpty(listing.getPhotoUrl())) {
            ImageRequest imageOptions = getImageLoadOptionsForListingImage();
            CardManager.getInstance().releaseImage(Uri.parse(listing.getPhotoUrl()), imageOptions.getCacheKey());
        }
    }

    @Override
    public void loadImages() {

        // The empty-drawable check keeps a photo that is still shown from being loaded again.
        if (listing != null && photoView.getDrawable() == null
                && !EmptyChecks.isEmpty(listing.getPhotoUrl())) {
            loadPhoto(Uri.parse(listing.getPhotoUrl()));
        }

    }

}
