/*
 * Card for a native video ad. Author, title and action views are bound from the ad content, and a
 * video container is driven by one VideoNativeAdController that is reused across binds. Title and
 * video clicks report the stored ad and position to the action handler, and bindAd updates those
 * fields only at its end. bindAd also tells a replaced native ad it was removed and then reports
 * the new bind, so setActionHandler has to run before bindAd.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flurry.android.ymadlite.widget.video.VideoNativeAdController;
import com.yahoo.mobile.client.android.yahoo.R;

import internal.news.core.presentation.stream.items.ads.AdActionHandler;
import shared.news.core.stream.presentation.model.AdContent;
import internal.news.core.presentation.stream.view.ActionHandlerAware;
import internal.news.core.presentation.stream.view.Bindable;
import internal.news.core.video.manager.StreamVideoManager;

public class VideoAdCardView extends LinearLayout implements Bindable, ActionHandlerAware<AdActionHandler> {

    public GradientPostAuthorView authorView;
    public FrameLayout videoContainer;
    public DefaultTitleView titleView;
    public DefaultAdActionView actionView;

    public AdContent adModel;
    public StreamPosition position;

    /**
     * Null until setActionHandler runs; bindAd and the click callbacks call it directly.
     */
    public AdActionHandler actionHandler;

    public VideoNativeAdController adController;

    public VideoAdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        authorView = findViewById(R.id.ad_post_author_view);
        videoContainer = findViewById(R.id.ad_video_view);
        titleView = findViewById(R.id.ad_title_view);
        actionView = findViewById(R.id.ad_action_view);

        // The callback's own arguments are ignored; it reports the ad and position stored at click
        // time.
        titleView.setActionHandler((s, stream) -> actionHandler.onAdClick(adModel, position));
    }

    @Override
    public void setActionHandler(AdActionHandler actionHandler) {
        // A null handler becomes NO_OP for this view, while the child views receive the argument
        // as it was passed.
        this.actionHandler = actionHandler != null ? actionHandler : AdActionHandler.NO_OP;
        authorView.setActionHandler(actionHandler);
        actionView.setActionHandler(actionHandler);
    }

    @Override
    public void bind(Object item, StreamPosition position) {
        // No video manager is passed here, so a controller created through this path has autoplay
        // off.
        bindAd((AdContent) item, position, null);
    }

    public void bindAd(final AdContent adContent, StreamPosition position, StreamVideoManager streamVideoManager) {
        // bind item to views
        authorView.bindPost(adContent);
        titleView.bind(adContent, position);
        actionView.bind(adContent, position);

        // Autoplay is on only when a manager is given and its autoplay manager reports itself
        // active.
        boolean autoPlayVideo = streamVideoManager != null && streamVideoManager.autoPlayManager.isAutoplayActive();
        // Controller settings, including autoplay, are fixed at first bind; later binds only
        // set the ad and reload the view.
        if (adController == null) {
            adController = new VideoNativeAdController()
                    .setNativeVideoAd(adContent.nativeAd, videoContainer)
                    .setAutoPlayEnabled(autoPlayVideo)
                    .setAutoLoopEnabled(false)
                    .setAudioEnabled(false)
                    .setFullScreenEnabled(true)
                    .setFullScreenSplitViewEnabled(false)
                    .setDefaultOverlayProvider(getResources().getString(R.string.video_ad_replay_text),
                            getResources().getString(R.string.video_ad_error_text),
                            getResources().getString(R.string.video_ad_default_cta_text))
                    // report the click, then open the video in full screen
                    .setOnVideoClickListener(() -> {
                        // this.position reflects the most recent completed bind, not the bind that
                        // created the controller.
                        actionHandler.onAdClick(adModel, this.position);
                        adController.playInFullScreen();
                    });
        } else {
            adController.setNativeVideoAd(adContent.nativeAd, videoContainer);
        }

        // The key uses the position of this bind (-1 when none is given).
        int stateKey = position != null ? position.getIndex() : -1;
        // Example: a bind at index 4 loads with key 4, while a null position loads with key -1.
        adController.loadVideoAdView(videoContainer, stateKey);

        // The video container and its contents are excluded from accessibility services.
        videoContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The ad previously shown here, when it is another ad, is notified it was removed before
        // the new one is reported bound.
        if (adModel != null && adModel.nativeAd != adContent.nativeAd) {
            adModel.nativeAd.notifyRemoved();
        }

        // The handler runs before adModel and position are updated, so during this call those
        // fields still hold the previous bind's values.
        actionHandler.onAdBound(adContent, position, this);
        adModel = adContent;
        this.position = position;
    }
}
