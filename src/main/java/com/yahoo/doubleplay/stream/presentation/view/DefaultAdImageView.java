/*
 * Shows an ad's image in a card and reports clicks and long clicks to an ad action handler. bind
 * stores the ad and its position, sizes the view through MediaSizing from the ad's width and
 * height within the card media height bounds, then loads the image. The view hides itself when the
 * ad is null or has no image URL. onFinishInflate must run before bind, since it finds the image
 * view that bind sizes and loads into.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.common.ui.ImageOptions;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.common.util.MediaSizing;
import com.yahoo.doubleplay.stream.presentation.adapter.ad.AdActionHandler;
import com.yahoo.doubleplay.stream.presentation.model.Ad;

public class DefaultAdImageView
        extends RelativeLayout
        implements ActionHandlerAware<AdActionHandler>, Bindable<Ad> {

    private Ad ad;
    private ImageView imageView;
    /**
     * A no-op default, so clicks never need a null check; setActionHandler maps null back to it.
     */
    private AdActionHandler actionHandler = AdActionHandler.NONE;
    /**
     * Starts at -1 and is later taken from the ad itself, not from the adapter position.
     */
    private int position = -1;

    public DefaultAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultAdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultAdImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.ad_image_view);
        setOnClickListener(AdImageClickLambda.create(this));
        setOnLongClickListener(AdImageLongClickLambda.create(this));
    }

    /**
     * Clicks are ignored until an ad has been bound.
     */
    final void onAdClicked(View view) {
        if (ad != null) {
            actionHandler.onAdClick(ad, position);
        }
    }

    final boolean onAdLongClicked(View view) {
        if (ad != null) {
            // A long click passes the position, as a plain click does.
            actionHandler.onAdClick(ad, position);
        }
        // Returns true in every case, even with no ad, so the long click is consumed and the
        // framework does not also deliver a plain click.
        return true;
    }

    @Override
    public void setActionHandler(AdActionHandler adActionHandler) {
        actionHandler = adActionHandler == null ? AdActionHandler.NONE : adActionHandler;
    }

    @Override
    public void bind(Ad ad, int position) {
        if (ad == null) {
            setVisibility(GONE);
            return;
        }
        this.ad = ad;
        // The ad's own position wins over the position argument, which this method does not read.
        this.position = this.ad.getPosition();

        int width = ad.getWidth();
        int height = ad.getHeight();
        // Sizing runs before the image URL is checked, so it applies even when the view is then
        // hidden.
        MediaSizing.applySize(this, imageView, R.dimen
                .card_media_min_height, R.dimen.card_media_max_height, width, height);

        String imageUrl = ad.getImageUrl();
        boolean hasImage = !TextUtils.isEmpty(imageUrl);
        if (hasImage) {
            ImageLoader.load(imageView, imageUrl, new ImageOptions.Builder()
                    .setPlaceholder(R.color.media_default_background
            ));
        } else {
            // Clears any image left from an earlier ad when this view is reused.
            imageView.setImageDrawable(null);
        }
        setVisibility(hasImage ? VISIBLE : GONE);
    }
}
