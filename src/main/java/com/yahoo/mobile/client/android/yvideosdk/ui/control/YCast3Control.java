/*
 * A cast button for the playback controls, inflated from a media route button layout. Each
 * inflated button is registered with the shared cast manager, and a click listener set before or
 * after inflation ends up on the current button.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;

/**
 * Video playback cast control.
 */
public class YCast3Control extends YPlaybackControl<MediaRouteButton> {

    /**
     * Holds the most recently inflated button so setOnClickListener can reach it.
     */
    private MediaRouteButton castButtonView;
    private View.OnClickListener onClickListener;

    public YCast3Control(Listener listener) {
        super(listener);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        if (castButtonView != null) {
            castButtonView.setOnClickListener(onClickListener);
        }
    }

    @Override
    @NonNull
    public MediaRouteButton inflateView(@NonNull ViewGroup parent) {
        castButtonView = (MediaRouteButton) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_cast, parent, false);

        CastManager.getInstance().associateCastButton(castButtonView);

        if (onClickListener != null) {
            castButtonView.setOnClickListener(onClickListener);
        }

        return castButtonView;
    }
}
