/*
 * Stream card that composes cover image, title, summary, footer and provider child views, passing
 * one content item to each on bind and one action handler to four of them. The child lookups in
 * onFinishInflate must come before both calls. bind casts the item to HeadlineItem for the title
 * and, when a summary exists, to BrevityItem, so items given here must implement those types or
 * the casts throw.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;

import internal.news.core.ViewUtils;
import internal.news.core.presentation.stream.items.BrevityItem;
import internal.news.core.presentation.stream.items.CardActionHandler;
import internal.news.core.presentation.stream.items.HeadlineItem;
import internal.news.core.presentation.stream.model.ArticleItem;
import internal.news.core.presentation.stream.model.ContentItem;
import internal.news.core.presentation.stream.model.StreamItem;
import internal.news.core.presentation.stream.view.ActionHandlerAware;
import internal.news.core.presentation.stream.view.Bindable;

public class StreamCardItemView extends LinearLayout implements Bindable<ContentItem>, ActionHandlerAware<CardActionHandler> {

    public DefaultCoverImageView coverImage;
    public DefaultTitleView titleView;
    public DefaultSmartBrevityView summaryView;
    public DefaultStreamCardFooterView footerView;
    public StreamCardProviderView providerView;

    public StreamCardItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamCardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        coverImage = findViewById(R.id.stream_image_view);
        titleView = findViewById(R.id.stream_title_view);
        summaryView = findViewById(R.id.stream_summary_view);
        footerView = findViewById(R.id.stream_footer_view);
        providerView = findViewById(R.id.stream_provider_view);
    }

    @Override
    public void setActionHandler(CardActionHandler actionHandler) {
        // The footer view is not given the handler.
        coverImage.setActionHandler(actionHandler);
        titleView.setActionHandler(actionHandler);
        summaryView.setActionHandler(actionHandler);
        providerView.setActionHandler(actionHandler);

    }

    @Override
    public void bind(ContentItem item, StreamPosition position) {
        // Hide if there's no image
        if (item instanceof ArticleItem) {
            boolean hasImage = ((ArticleItem) item).hasCoverImage();
            ViewUtils.setVisible(coverImage, hasImage);
            if (hasImage) {
                coverImage.bind(item, position);
            }
        }

        providerView.bind(item, position);
        titleView.bind((HeadlineItem) item, position);

        // The summary view is shown and bound only when the item has a summary; otherwise it is
        // hidden and not bound.
        if (ViewUtils.hasSummary((StreamItem) item)) {
            ViewUtils.setVisible(summaryView, true);
            summaryView.bind((BrevityItem) item, position);
        } else {
            ViewUtils.setVisible(summaryView, false);
        }

        // The footer is bound through bindItem, without the position.
        footerView.bindItem(item);
    }
}
