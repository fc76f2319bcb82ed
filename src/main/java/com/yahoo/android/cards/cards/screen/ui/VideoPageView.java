/*
 * One page of the screen card pager: a thumbnail and caption for a single video. bind stores the
 * card and item, copies the card's aspect ratio, requests the thumbnail through CardManager and
 * sets a click listener carrying the page number. The same ratio sizes the thumbnail when the page
 * is attached and sizes the image request, so layout and fetch agree. onFinishInflate must run
 * before bind, because bind uses the views it looks up. releaseImages and loadImages let the pager
 * drop and refetch the thumbnail.
 */
package com.yahoo.android.cards.cards.screen.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.cards.CardDimens;
import com.yahoo.android.cards.IdResources;
import com.yahoo.android.cards.StringIds;
import com.yahoo.android.cards.cards.screen.ScreenCard;
import com.yahoo.android.cards.cards.screen.model.VideoItem;
import com.yahoo.android.cards.manager.CardManager;
import com.yahoo.android.cards.ui.CardLifecycle;
import com.yahoo.android.cards.util.DurationFormatter;
import com.yahoo.mobile.client.share.imagecache.ImageRequest;
import com.yahoo.mobile.client.share.util.EmptyChecks;

public class VideoPageView extends RelativeLayout implements CardLifecycle {

    private ImageView thumbnailView;
    private TextView captionView;

    ScreenCard card;
    VideoItem item;

    /**
     * Width divided by height, copied from the card in bind; zero or less means unknown, and the
     * thumbnail then wraps its content.
     */
    private float aspectRatio;

    public VideoPageView(Context context) {
        super(context);
    }

    public VideoPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // thumbnailView is set only in onFinishInflate, so a page built without inflation has
        // none.
        if (null != thumbnailView) {
            if (aspectRatio > 0) {
                // Screen width less the card margin on both sides, divided by the ratio: a 1080 px
                // screen with 16 px margins and ratio 1.5 gives (1080 - 32) / 1.5 = 698 px.
                float width = ((float) DurationFormatter.getDisplayMetrics(getContext()).widthPixels)
                    - (getContext().getResources().getDimensionPixelSize(CardDimens.cardMargin) * 2);
                thumbnailView.getLayoutParams().height = (int) (width / aspectRatio);
                // Bounds adjustment is off because the height is fixed explicitly; without a ratio
                // it is turned on so the image's own proportions set the wrapped height.
                thumbnailView.setAdjustViewBounds(false);
            } else {
                thumbnailView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                thumbnailView.setAdjustViewBounds(true);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        thumbnailView = (ImageView) findViewById(IdResources.screen_card_video_thumbnail_imageview);
        captionView = (TextView) findViewById(IdResources.screen_card_video_caption_textview);
    }

    public void bind(ScreenCard card, VideoItem item, int pageNumber) {
        this.card = card;

        aspectRatio = card.getAspectRatio();

        this.item = item;

        // A null URL skips loading, leaving whatever drawable the view already showed.
        if (this.item.getThumbnailUrl() != null) {
            ImageRequest option = getImageLoadOptionForVideoPreview();
            CardManager.getInstance().loadImage(thumbnailView, Uri.parse(this.item.getThumbnailUrl()), option);
        }

        captionView.setText(this.item.getCaption());
        captionView.setContentDescription(getResources().getString(StringIds.card_accessibility_video_format,
                this.item.getCaption()));

        // A new listener replaces any earlier one on each rebind.
        this.setOnClickListener(new ScreenPageClickListener(this, pageNumber));
    }

    private ImageRequest getImageLoadOptionForVideoPreview() {
        int imageWidth = DurationFormatter.getImageWidth(getContext());
        int imageHeight;
        if (aspectRatio > 0) {
            // Width 600 with ratio 2 gives height 300; without a ratio the layout height is used,
            // which is the WRAP_CONTENT constant once onAttachedToWindow has run.
            imageHeight = (int) (imageWidth / aspectRatio);
        } else {
            imageHeight = thumbnailView.getLayoutParams().height;
        }

        return DurationFormatter.createImageRequest(getContext(), imageHeight, imageWidth);
    }

    @Override
    public void releaseImages() {
        // Clearing the drawable also lets a later loadImages pass its empty-drawable check.
        thumbnailView.setImageDrawable(null);

        if (item != null && !EmptyChecks.isEmpty(item.getThumbnailUrl())) {
            // The request is rebuilt with the same sizing so its cache key is derived as it was at
            // load time.
            ImageRequest imageLoadRequest = getImageLoadOptionForVideoPreview();
            CardManager.getInstance().releaseImage(Uri.parse(item.getThumbnailUrl()), imageLoadRequest.getCacheKey());
        }
    }

    @Override
    public void loadImages() {
        // Loads only when no drawable is shown, so a page that still has its thumbnail is left
        // alone.
        if (thumbnailView.getDrawable() == null && item != null && item.getThumbnailUrl() != null) {

            ImageRequest option = getImageLoadOptionForVideoPreview();
            CardManager.getInstance().loadImage(thumbnailView, Uri.parse(item.getThumbnailUrl()), option);
        }
    }
}
