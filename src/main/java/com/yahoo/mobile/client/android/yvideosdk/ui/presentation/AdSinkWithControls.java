/*
 * Ad-playback sink that inflates the ad view and its controller into a container. It serves the ad
 * overlay view group to the player through AdViewProvider and binds the player to the ad controls
 * layout. Ad metadata from the metadata relay is pushed into the controller as a click URL, a
 * layout and a slug. Connecting and disconnecting mirror each other: onConnected binds the player
 * down the whole controls tree and shows the chrome, and onDisconnected binds null down the same
 * tree and hides the chrome.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.AdOverlayInfo;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.common.collect.ImmutableList;
import com.dratemex.mobile.client.android.analytics.events.player.AdOverlayInfoEvent;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.ControlsLayout;
import com.dratemex.mobile.client.android.player.ui.PlayerBindable;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.callback.VideoMetadataListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YAdView;
import com.yahoo.mobile.client.android.yvideosdk.ui.YAdViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import logging.CastLogger;

@Deprecated
public class AdSinkWithControls extends VideoSinkWithControls<YAdView, YAdViewController> implements AdViewProvider {
    private static final String TAG = AdSinkWithControls.class.getSimpleName();

    private int adViewGroupId = R.id.vsdk_vdms_exo_ad_overlay;
    @Nullable
    private ViewGroup adViewGroup;

    @NonNull
    private List<AdOverlayInfoEvent.AdOverlayInfoYahoo> adOverlayInfosYahoo = new ArrayList<>();

    public AdSinkWithControls(VideoPresentation parent, FrameLayout container) {
        // Type 2 is the ad sink type; the content sink and the audio presentation both return
        // their ad sink from getAttachedSink(2).
        super(2, parent, container);

        // Listen to when ad metadata is discovered.
        getMetadataRelay().registerListener(new VideoMetadataListener.Base() {
            @Override
            public void onAdInfo(String adClickUrl, String layout, String adSlug) {
                getController().setAdMoreInfoButtonClickUrl(adClickUrl, layout);
                getController().setAdSlug(adSlug);
            }
        });
    }

    /**
     * Walks from the presentation to its player wrapper and then to the media player, and returns
     * null if either link is missing, so every caller must null-check the result.
     */
    private VDMSPlayer getPlayer() {
        return getPresentation() != null && getPresentation().getPlayer() != null ?
                getPresentation().getPlayer().getMediaPlayer() :
                null;
    }

    /**
     * Depth-first over the whole subtree: each PlayerBindable child is bound, and each ViewGroup
     * child is then descended into, so a view that is both gets bound and has its children bound.
     * Passing null binds null throughout, which is how onDisconnected detaches the player.
     */
    private void attachPlayerToChildren(ViewGroup viewGroup, VDMSPlayer player) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof PlayerBindable) {
                ((PlayerBindable) child).bind(player);
            }
            if (child instanceof ViewGroup) {
                attachPlayerToChildren((ViewGroup) child, player);
            }
        }
    }

    @Override
    public VideoSink getAttachedSink(int type) {
        return null;
    }

    @Override
    public void setAdSink(VideoSink sink) {
        // An ad sink takes no ad sink of its own.
    }

    @Override
    @Nullable
    public ViewGroup getAdViewGroup() {
        // The view group is looked up in the container on first use and cached. A call after a
        // null result tries the lookup again, and an id of -1 would skip the lookup entirely.
        if (adViewGroup == null && adViewGroupId != -1) {
            adViewGroup = getContainer().findViewById(adViewGroupId);
        }
        if (adViewGroup == null) {
            CastLogger.INSTANCE.log(TAG, "adViewGroup is null");
        }
        Objects.toString(adViewGroup);
        return adViewGroup;
    }

    // Binds the player to the ad controls and all of their bindable children
    @Override
    public void onConnected() {
        super.onConnected();
        VDMSPlayer player = getPlayer();

        // Without a player nothing is bound, but the chrome is still shown below.
        if (player != null) {
            ControlsLayout imaAdControls = getContainer().findViewById(R.id.videosdk_ima_ad_player_controls);
            if (imaAdControls != null) {
                imaAdControls.bind(player);
                attachPlayerToChildren(imaAdControls, player);
            }
        }
        getView().showChrome();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        // Unbinding happens only while a player is still reachable; otherwise the controls stay
        // bound to whatever they had.
        if (getPlayer() != null) {
            ControlsLayout imaAdControls = getContainer().findViewById(R.id.videosdk_ima_ad_player_controls);
            if (imaAdControls != null) {
                imaAdControls.bind(null);
                attachPlayerToChildren(imaAdControls, null);
            }
        }
        getView().hideChrome();
    }

    @Override
    public YAdViewController createController(YAdView view) {
        // The controller gets the presentation, and every ad controller has its mute button wired
        // here.
        YAdViewController controller = new YAdViewController(view, mPresentation);
        controller.setMuteUnmuteClickListener(new MuteUnmuteButtonClickListener());
        return controller;
    }

    @Override
    public YAdView createView() {
        // Inflated with the container as parent for layout params but not attached to it.
        return (YAdView) LayoutInflater.from(getContext()).inflate(R.layout.yahoo_videosdk_view_video_ad, getContainer(), false);
    }

    @Override
    public List<AdOverlayInfo> getAdOverlayInfos() {
        // Reports an empty overlay list to the ad framework, whatever is on screen.
        return ImmutableList.of();
    }
}
