package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink;

import java.util.EnumMap;
import java.util.Map;

/**
 * A presentation's custom overlays, one per {@link YCustomOverlayType}.
 * The main sink's play state picks the one shown over the presentation's container (pre-play,
 * error, post-play; none while the video plays or is paused), and its loads reach every overlay.
 * An overlay is inflated the first time it is shown and reset each later time.
 */
public class YCustomOverlayManager {
    private final Map<YCustomOverlayType, YCustomOverlay> mOverlays =
            new EnumMap<>(YCustomOverlayType.class);
    private ViewGroup mContainer;
    private YCustomOverlayType mShownType;

    /** Puts the overlay in the type's slot, removing the view of the one it replaces. */
    public void setCustomOverlay(@NonNull YCustomOverlay overlay, @NonNull YCustomOverlayType type) {
        removeView(mOverlays.put(type, overlay));
        if (type == mShownType) {
            mShownType = null;
            showOverlay(type);
        }
    }

    /** Removes every overlay and its view. */
    public void disposeCustomOverlays() {
        for (YCustomOverlay overlay : mOverlays.values()) {
            removeView(overlay);
        }
        mOverlays.clear();
        mShownType = null;
    }

    /** The view group that the overlays show in; the shown overlay moves there. */
    public void setContainer(@Nullable ViewGroup container) {
        if (container == mContainer) {
            return;
        }
        for (YCustomOverlay overlay : mOverlays.values()) {
            removeView(overlay);
        }
        mContainer = container;
        YCustomOverlayType shownType = mShownType;
        mShownType = null;
        showOverlay(shownType);
    }

    /** Shows the overlay of the type (none for null) and hides the one shown before. */
    public void showOverlay(@Nullable YCustomOverlayType type) {
        if (type == mShownType) {
            return;
        }
        YCustomOverlay shown = mShownType != null ? mOverlays.get(mShownType) : null;
        if (shown != null && shown.getView() != null) {
            shown.getView().setVisibility(View.GONE);
        }
        mShownType = type;

        YCustomOverlay overlay = type != null ? mOverlays.get(type) : null;
        if (overlay == null || mContainer == null) {
            return;
        }
        if (overlay.getView() == null) {
            overlay.inflate(LayoutInflater.from(mContainer.getContext()), mContainer);
        } else {
            overlay.onReset();
        }
        View view = overlay.getView();
        if (view.getParent() != mContainer) {
            removeView(overlay);
            mContainer.addView(view);
        } else {
            view.bringToFront();
        }
        view.setVisibility(View.VISIBLE);
    }

    /** Maps the main sink's play state onto the overlay shown; a starting video keeps it. */
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoSink.PLAY_STATE_PRE_PLAY:
                showOverlay(YCustomOverlayType.PRE_PLAY);
                break;
            case VideoSink.PLAY_STATE_ERROR:
                showOverlay(YCustomOverlayType.ERROR);
                break;
            case VideoSink.PLAY_STATE_POST_PLAY:
                showOverlay(YCustomOverlayType.COMPLETED);
                break;
            case VideoSink.PLAY_STATE_STARTING:
                break;
            default:
                showOverlay(null);
                break;
        }
    }

    /** A load that starts, or one that ends (well unless the player is in error), reaches every overlay. */
    public void onLoadingStateChanged(int loadingState, int prevLoadingState, boolean inError) {
        for (YCustomOverlay overlay : mOverlays.values()) {
            if (loadingState == VideoSink.LOAD_STATE_LOADING) {
                overlay.onLoadStarted();
            } else if (prevLoadingState == VideoSink.LOAD_STATE_LOADING) {
                overlay.onLoadComplete(!inError);
            }
        }
    }

    private static void removeView(@Nullable YCustomOverlay overlay) {
        View view = overlay != null ? overlay.getView() : null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
