/*
 * A fullscreen toggle for the playback controls that shows the toggle icon in WINDOWED state and
 * the off icon in FULLSCREEN. The window state and the click listener are stored so inflateView
 * can apply them to a new view, while the setters also update a view that already exists.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;

/**
 * Video playback full-screen toggling control.
 */
public class YFullscreenToggleControl extends YPlaybackControl<AppCompatImageView> {

    private static final int DEFAULT_FULL_SCREEN_TOGGLE_IMAGE_RES =
            R.drawable.yahoo_videosdk_icon_chrome_fullscreen_toggle;
    private static final int DEFAULT_FULL_SCREEN_TOGGLE_OFF_IMAGE_RES =
            R.drawable.yahoo_videosdk_icon_chrome_fullscreen_off;

    /**
     * Defaults to WINDOWED, so a view inflated before any setWindowState call gets the toggle
     * icon.
     */
    private YVideoPlayer.WindowState mWindowState = YVideoPlayer.WindowState.WINDOWED;
    private View.OnClickListener mOnClickListener;

    public YFullscreenToggleControl(Listener listener) {
        super(listener);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

        if (getView() != null) {
            getView().setOnClickListener(mOnClickListener);
        }
    }

    public void setWindowState(YVideoPlayer.WindowState windowState) {
        mWindowState = windowState;
        // The image is swapped only while the view exists and is showing; otherwise the state is
        // just stored and inflateView reads it later.
        if (getView() != null && isShowing()) {
            switch (mWindowState) {
                case WINDOWED:
                    getView().setImageResource(DEFAULT_FULL_SCREEN_TOGGLE_IMAGE_RES);
                    break;
                case FULLSCREEN:
                    getView().setImageResource(DEFAULT_FULL_SCREEN_TOGGLE_OFF_IMAGE_RES);
                    break;
            }
        }
    }

    @Override
    @NonNull
    public AppCompatImageView inflateView(@NonNull ViewGroup parent) {
        AppCompatImageView view = (AppCompatImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_toggle_full_screen, parent, false);

        // Sets the image and the accessibility description together; a state other than WINDOWED
        // or FULLSCREEN leaves the layout's defaults.
        switch (mWindowState) {
            case WINDOWED:
                view.setImageResource(DEFAULT_FULL_SCREEN_TOGGLE_IMAGE_RES);
                view.setContentDescription(parent.getContext().getString(R.string.yahoo_videosdk_acc_windowed_mode));
                break;
            case FULLSCREEN:
                view.setImageResource(DEFAULT_FULL_SCREEN_TOGGLE_OFF_IMAGE_RES);
                view.setContentDescription(parent.getContext().getString(R.string.yahoo_videosdk_acc_fullscreen_mode));
                break;
        }

        if (mOnClickListener != null) {
            view.setOnClickListener(mOnClickListener);
        }

        return view;
    }

}
