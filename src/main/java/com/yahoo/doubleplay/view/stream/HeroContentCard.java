/*
 * Shows one large stream item: a poster image with title, category, author, timestamp and details,
 * plus a share button. The constructor inflates the layout and looks up the child views once.
 * bindContent then fills them for each Content, wires the title and poster to one article click
 * listener and gives the share button its own listener. Both listeners receive the handler from
 * setParentActivityHandler at the moment bindContent runs, so the handler has to be set before
 * binding.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StreamColorRes;
import com.yahoo.doubleplay.core.ServiceLocator;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;
import com.yahoo.mobile.common.views.OrbImageView;

/**
 * Stream hero item view
 */
public class HeroContentCard extends ContentCard implements ActivityHandlerTarget {

    private CustomTopCenterImageView posterView;
    private ImageView shareButton;
    private OrbImageView authorImage;
    private ImageView authorSignatureView;
    private TextView categoryView;
    private TextView titleView;
    private TextView sourceView;

    private int position;
    /**
     * Handed to both click listeners at bind time; it stays null until setParentActivityHandler is
     * called.
     */
    private Handler parentActivityHandler;

    public HeroContentCard(
        Context context,
        String contentContext,
        CategoryFilters categoryFilters) {

        super(context, contentContext);

        inflate(context, LayoutIds.content_hero_card, this);
        this.categoryFilters = categoryFilters;
        setCategoryFilters(categoryFilters);
        initViews();

        posterView = (CustomTopCenterImageView) findViewById(IdRes.ivHeroPoster);
        shareButton = (ImageView) findViewById(IdRes.ibOverflowShare);
        authorImage = (OrbImageView) findViewById(IdRes.ivAuthor);
        authorSignatureView = (ImageView) findViewById(IdRes.ivAuthorSignature);
        categoryView = (TextView) findViewById(IdRes.tvCategory);
        titleView = (TextView) findViewById(IdRes.tvTitle);
        sourceView = (TextView) findViewById(IdRes.tvSource);
    }

    @Override
    public void setParentActivityHandler(Handler parentActivityHandler) {
        this.parentActivityHandler = parentActivityHandler;
    }

    @Override
    public void bindContent(Content content, int position) {
        super.bindContent(content, position);
        // A null content still reaches the superclass bind, but every child view keeps what it
        // showed before.
        if (content != null) {
            // Stored before bindShare runs, because bindShare reads this field when it builds the
            // share listener.
            this.position = position;
            bindText(titleView, content.getTitle());
            bindCategory(content, categoryFilters, categoryView, null);
            bindDetails(content);
            bindTimestamp(content);
            bindAuthor(content, authorImage, authorSignatureView, sourceView, categoryFilters.hasAuthorFilter());
            bindPoster(content);
            bindShare(content);

            OnClickListener articleClickListener = createArticleClickListener(content,
                categoryFilters, parentActivityHandler, 4);

            titleView.setTag(position);
            // This replaces the uuid tag that bindPoster just set, so the tag left on the poster
            // is the position, matching the title.
            posterView.setTag(position);
            titleView.setOnClickListener(articleClickListener);
            posterView.setOnClickListener(articleClickListener);
        }
    }

    private void bindPoster(Content content) {
        // The default background drawable stays in place until the loader replaces it, and the
        // first image's width and height are set before the load starts.
        posterView.setImageDrawable(getResources().getDrawable(StreamColorRes.stream_image_default_background_color));
        posterView.setTag(content.getUuid());
        posterView.setImageWidth(content.getFirstImageWidth());
        posterView.setImageHeight(content.getFirstImageHeight());
        ServiceLocator.getInstance().getImageLoader().loadImage(content.getFirstImageUrl(), posterView);
        posterView.setVisibility(VISIBLE);
    }

    @Override
    public void onRecycle() {
        // Nothing to clean up
    }

    private void bindShare(Content content) {
        OnClickListener shareListener = createShareListener(content, parentActivityHandler, position);
        shareButton.setOnClickListener(shareListener);

    }
}
