/*
 * Builds an ad card from an optional author header, a cover image, a title and a
 * DefaultAdActionView row, all bound to the same AdContent. Taps on the cover and the title are
 * redirected to this card's handler as onAdClick with the card's own ad and position, whatever the
 * child passes. bind also tells the handler the card was bound and sends a removal notice for the
 * native ad it replaced. setActionHandler dereferences actionView, so it must run after
 * onFinishInflate.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yahoo.R;

import shared.news.core.stream.presentation.component.ad.AdCardActionHandler;
import shared.news.core.stream.presentation.component.cover.CoverActionHandler;
import shared.news.core.stream.presentation.model.AdContent;
import shared.news.core.stream.presentation.view.ActionHandlerAware;
import shared.news.core.stream.presentation.view.Bindable;

public class DefaultAdCardView extends LinearLayout implements Bindable<AdContent>,
        ActionHandlerAware<AdCardActionHandler> {
    public AdCardActionHandler actionHandler;
    public AdContent ad;
    public StreamPosition position;

    // view elements
    @Nullable
    public GradientPostAuthorView authorView;
    public DefaultCoverImageView coverImageView;
    public DefaultTitleView titleView;
    public DefaultAdActionView actionView;

    public DefaultAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DefaultAdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        authorView = (GradientPostAuthorView) findViewById(R.id.ad_post_author_view);
        coverImageView = (DefaultCoverImageView) findViewById(com.quatador.mobile.shadowfax.R.id.ad_image_view);
        titleView = (DefaultTitleView) findViewById(R.id.ad_title_view);
        actionView = (DefaultAdActionView) findViewById(R.id.ad_action_view);
        // The cover's own id and position arguments are ignored. The click is reported for the ad
        // and position this card last stored in bind.
        coverImageView.setActionHandler(new CoverActionHandler() {
            @Override
            public void onCoverClick(String adUrl, StreamPosition position) {
                actionHandler.onAdClick(ad, DefaultAdCardView.this.position);
            }

            @Override
            public void onVideoClick(String videoUUID, StreamPosition position) {
                // ads have no video action on the cover
            }
        });
        // Same redirect for the title; position here is the card's field, read at tap time.
        titleView.setActionHandler((id, titlePosition) ->
                actionHandler.onAdClick(ad, position));
    }

    @Override
    public void setActionHandler(AdCardActionHandler actionHandler) {
        this.actionHandler = actionHandler != null ? actionHandler : AdCardActionHandler.DEFAULT;
        if(authorView != null) {
            authorView.setActionHandler(actionHandler);
        }
        actionView.setActionHandler(actionHandler);
    }

    @Override
    public void bind(AdContent ad, StreamPosition position) {

        if(authorView != null) {
            authorView.bindPost(ad);
        }
        coverImageView.bind(ad, position);
        titleView.bind(ad, position);
        // Children are bound before the fields change, so this.ad below still holds the previous
        // ad for the removal check.
        actionView.bind(ad, position);
        // Before this view takes a different ad, the ad it showed before gets its removal notice. An
        // ad gets one notice each time its card is reused.
        if (this.ad != null && (ad == null || this.ad.nativeAd != ad.nativeAd)) {
            // nativeAd is compared by reference, so rebinding the same native ad sends no notice.
            this.ad.nativeAd.notifyRemoved();
        }
        // onBind receives the new ad and this card before the ad and position fields are updated.
        this.actionHandler.onBind(ad, position, this);
        this.ad = ad;
        this.position = position;
    }
}
