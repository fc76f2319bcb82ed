/*
 * A multi-audio button for the playback controls whose visibility is gated by a flag: it is shown
 * only when the caller has enabled multi-audio tracks and also asks for it to be shown. The click
 * listener may be set before or after the view is inflated, because the stored one is applied to
 * whichever view exists.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * Video playback multi-audio control.
 */
public class MultiAudioControl extends YPlaybackControl<AppCompatImageView> {

    private static final int DEFAULT_MULTI_AUDIO_IMAGE_RES =
            R.drawable.yahoo_videosdk_icon_chrome_multi_audio;

    /**
     * False by default, so the control stays hidden until setMultiAudioTrackEnable(true) is
     * called.
     */
    private boolean mEnabled;
    private View.OnClickListener mOnClickListener;

    public MultiAudioControl(Listener listener) {
        super(listener);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

        if (getView() != null) {
            getView().setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Only records the flag; visibility is not re-applied until the next setShowing call.
     */
    public void setMultiAudioTrackEnable(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public void setShowing(boolean showing) {
        // For example, setShowing(true) while the flag is false passes false to the base class,
        // and the control stays hidden.
        super.setShowing(mEnabled && showing);
    }

    @Override
    @NonNull
    public AppCompatImageView inflateView(@NonNull ViewGroup parent) {
        AppCompatImageView view = (AppCompatImageView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yahoo_videosdk_view_multi_audio, parent, false);
        view.setImageResource(DEFAULT_MULTI_AUDIO_IMAGE_RES);

        if (mOnClickListener != null) {
            view.setOnClickListener(mOnClickListener);
        }

        return view;
    }

}
