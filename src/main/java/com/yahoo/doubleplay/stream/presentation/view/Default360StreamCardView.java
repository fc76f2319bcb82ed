/*
 * Shows a stream card for a 360 media item: a cover image plus a title, both filled from the
 * item's ContentItem content. Inflation from layout runs first and wires up the child views and a
 * throttled tap listener. bind then stores the data and position that the listener reads, and
 * setActionHandler decides who receives the tap.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoo.R;

import shared.news.core.stream.presentation.component.Card360ActionHandler;
import shared.news.core.stream.presentation.model.ContentItem;
import shared.news.core.stream.presentation.model.Item360;
import shared.news.core.stream.presentation.view.ActionHandlerAware;
import shared.news.core.stream.presentation.view.Bindable;
import shared.rx.binding.view.ViewClicks;

import java.util.concurrent.TimeUnit;

/**
 * View that handles the logic for the 360 media card for the stream feed. It keeps track
 * of different Views within itself and allows updating the value of View
 */

public class Default360StreamCardView extends RelativeLayout
        implements Bindable<Item360>, ActionHandlerAware<Card360ActionHandler> {

    public ContentItem cardData;
    public DefaultCoverImageView coverImageView;
    public TextView titleView;
    public StreamPosition position;

    /**
     * Starts as DEFAULT, and setActionHandler turns null back into DEFAULT, so the tap listener
     * can call it without a null check.
     */
    public Card360ActionHandler actionHandler = Card360ActionHandler.DEFAULT;

    public Default360StreamCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Default360StreamCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(Item360 item360, StreamPosition position) {
        this.position = position;
        // The item's content must be a ContentItem, since any other type fails this cast; the
        // cover image is then bound with the same content and position.
        cardData = (ContentItem) item360.content;
        coverImageView.bind(cardData, position);
        titleView.setText(cardData.getTitle());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        coverImageView = (DefaultCoverImageView) findViewById(R.id.cover_image_360_view);
        titleView = (TextView) findViewById(R.id.stream_360_title);
        // Taps on the cover are throttled to one per 500 ms, so taps at 0, 200 and 600 ms give two
        // calls. Taps before the first bind are dropped because cardData is still null.
        ViewClicks.clicks(coverImageView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(view -> {
                    if (cardData != null) {
                        actionHandler.onItemClick(cardData.info.id, position);
                    }
                });
    }

    @Override
    public void setActionHandler(Card360ActionHandler actionHandler) {
        this.actionHandler = actionHandler == null ? Card360ActionHandler.DEFAULT : actionHandler;
    }
}
