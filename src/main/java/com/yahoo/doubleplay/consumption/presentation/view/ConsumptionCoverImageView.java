/*
 * Shows an item's cover image, loaded through ImageLoader with a plain-colour placeholder, and
 * reports taps to the current action handler. The settings field is never assigned in this class
 * but is read on each bind with a URL, so it must be set before binding.
 */
package com.yahoo.doubleplay.consumption.presentation.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.mobile.client.android.yahoo.R;

import shared.news.core.FeatureConfig;
import shared.news.core.ViewUtils;
import shared.news.core.common.ui.ImageRequest.ImageRequestBuilder;
import shared.news.core.common.util.ImageLoader;
import shared.news.core.common.util.StringUtil;
import shared.news.core.stream.presentation.view.ActionHandlerAware;
import shared.news.core.stream.presentation.view.Bindable;
import shared.news.core.stream.presentation.item.CoverImageItem;
import shared.news.core.stream.presentation.item.action.ItemActionHandler;
import shared.news.core.stream.presentation.model.ContentLink;

/**
 * {@link ConsumptionCoverImageView} for image only cover
 */
public class ConsumptionCoverImageView extends AppCompatImageView implements Bindable<CoverImageItem>, ActionHandlerAware<ItemActionHandler> {
    public FeatureConfig settings;
    /**
     * Starts as NONE, and setActionHandler maps null to NONE, so that setter never leaves the
     * click listener without a handler.
     */
    public ItemActionHandler actionHandler = ItemActionHandler.NONE;

    public ConsumptionCoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsumptionCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewUtils.getComponent().inject(this);
    }

    @Override
    public void bind(final CoverImageItem imageConsumptionItem,
            final StreamPosition streamPosition) {
        final String url = imageConsumptionItem.getCoverImageUrl();
        // An empty URL clears the drawable and hides the view instead of loading anything.
        final boolean hasUrl = !StringUtil.isEmpty(url);

        if (hasUrl) {
            final ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder();
            imageRequestBuilder.placeholder = new ColorDrawable(ContextCompat
                    .getColor(getContext(), R.color.media_default_background));
            // If loading fails, the view hides itself and the listener returns true.
            imageRequestBuilder.errorListener = e -> {
                setVisibility(GONE);
                return true;
            };

            if (settings.coverImageFadeIn) {
                imageRequestBuilder.fadeIn = true;
            }

            if (settings.coverImageHighQuality) {
                imageRequestBuilder.highQuality = true;
            }

            ImageLoader.INSTANCE.load(this, url, imageRequestBuilder);
        } else {
            setImageDrawable(null);
        }

        // Visibility here follows only whether a URL exists; a later load error can still hide the
        // view through the listener above.
        setVisibility(hasUrl ? View.VISIBLE : View.GONE);

        final ContentLink clickTarget = imageConsumptionItem.getClickTarget();
        // The lambda reads the handler field when tapped, so a handler set after bind still
        // receives the click; the target and position are the ones from this bind.
        setOnClickListener(view -> actionHandler.onItemClicked(clickTarget, streamPosition));

        final String title = imageConsumptionItem.getCaption();
        // A null caption becomes an empty string in the cover_image_cd text.
        setContentDescription(getContext().getString(R.string.cover_image_cd, title == null ? "" : title));
    }

    @Override
    public void setActionHandler(ItemActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? ItemActionHandler.NONE : actionHandler;
    }
}
