/*
 * A closed-caption toggle for the playback controls whose visibility depends on two inputs:
 * whether the caller wants it shown and whether captions exist. setShowing remembers the requested
 * visibility and shows the view only when the caption state is not NOT_AVAILABLE.
 * setClosedCaptionState re-applies that remembered request, so the two can be called in either
 * order. After each visibility change, configureView picks the on or off icon from the state.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Video playback CC display toggling control.
 */
public class YClosedCaptionsToggleControl extends YPlaybackControl<AppCompatImageView> {

    private static final String TAG = YClosedCaptionsToggleControl.class.getSimpleName();

    /**
     * Source retention makes this a lint-time check only; any int can still arrive at runtime and
     * is logged by configureView.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ClosedCaptionState.ENABLED, ClosedCaptionState.DISABLED, ClosedCaptionState.NOT_AVAILABLE})
    public @interface ClosedCaptionState {

        int ENABLED = 1;
        int DISABLED = 0;
        int NOT_AVAILABLE = -1;

    }

    /**
     * Starts as NOT_AVAILABLE, which keeps the control hidden until a real state is supplied.
     */
    private int mClosedCaptionState = ClosedCaptionState.NOT_AVAILABLE;

    private boolean mEnabled;
    private View.OnClickListener mOnClickListener;


    public YClosedCaptionsToggleControl(Listener listener) {
        super(listener);
    }

    public void setClosedCaptionState(@ClosedCaptionState int state) {
        mClosedCaptionState = state;
        // Re-runs the gate with the last requested visibility; for example, setShowing(true)
        // called earlier under NOT_AVAILABLE, followed by ENABLED here, makes the control appear.
        setShowing(mEnabled);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

        if (getView() != null) {
            getView().setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public void setShowing(boolean showing) {
        // Stores the request itself rather than the gated result, so a later state change can
        // honor it.
        mEnabled = showing;
        super.setShowing(showing && mClosedCaptionState != ClosedCaptionState.NOT_AVAILABLE);
        configureView();
    }

    @Override
    @NonNull
    public AppCompatImageView inflateView(@NonNull ViewGroup parent) {
        AppCompatImageView view = (AppCompatImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yahoo_videosdk_view_chrome_toggle_closed_captions, parent, false);

        if (mOnClickListener != null) {
            view.setOnClickListener(mOnClickListener);
        }

        // A newly inflated view keeps the layout's image and starts half transparent when captions
        // are DISABLED; configureView, run on the next setShowing, sets the icon and full opacity.
        if (mClosedCaptionState == ClosedCaptionState.DISABLED) {
            view.setAlpha(0.5f);
        }

        return view;
    }

    private void configureView() {
        switch (mClosedCaptionState) {
            // Nothing to draw here, since setShowing has already passed false to the base class
            // for this state.
            case ClosedCaptionState.NOT_AVAILABLE:
                break;
            case ClosedCaptionState.DISABLED:
                if (getView() != null) {
                    getView().setImageResource(R.drawable.yahoo_videosdk_icon_chrome_closed_caption_off);
                    getView().setAlpha(1f);
                }
                break;
            case ClosedCaptionState.ENABLED:
                if (getView() != null) {
                    getView().setImageResource(R.drawable.yahoo_videosdk_icon_chrome_closed_caption_on);
                    getView().setAlpha(1f);
                }
                break;
            default:
                Log.b(TAG, String.format("Unsupported closedCaptionState=%d in setClosedCaptionState()", mClosedCaptionState));
                break;
        }
    }
}
