/*
 * Shows an error message inside the video player. The text comes from localized data for the
 * current locale or from a string resource default. It is stored first and applied to the text
 * view once that view exists, so binding can happen before or after inflateView.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yvideosdk.ui.VideoOverlay;
import com.yahoo.mobile.client.share.android.ads.R;
import com.yahoo.mobile.client.share.android.ads.core.AdLocalizedData;
import com.yahoo.mobile.client.share.android.ads.video.VideoController;

public class VideoErrorOverlay extends FrameLayout implements VideoOverlay {
    private static final String TAG = VideoErrorOverlay.class.getSimpleName();

    private View rootView;
    private TextView errorTextView;
    private String errorText;

    /**
     * The controller argument is not kept.
     */
    public VideoErrorOverlay(Context context, VideoController listener) {
        super(context);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup layout) {
        rootView = layoutInflater.inflate(
            R.layout.video_error_overlay,
            layout,
            false
        );
        // Found by tag, not id; findViewWithTag returns null when no view has that tag, and
        // updateErrorView then skips setting text.
        errorTextView = (TextView)rootView.findViewWithTag("ads_tvError");
        // Applies text bound before inflation, or the default.
        updateErrorView();
    }

    @Override
    public void onTransition(boolean forwardTransition) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public View getView() {
        return rootView;
    }

    public void bindAdData(AdLocalizedData localizedData) {
        updateErrorText(localizedData);
    }

    private void updateErrorText(AdLocalizedData localizedData) {
        // The current locale's string form, such as en_US, selects the localized message.
        errorText = localizedData.getErrorText(getContext().getResources().getConfiguration().locale.toString());
        updateErrorView();
    }

    private void updateErrorView() {
        // A null message from the localized data falls back to the resource text.
        if (errorText == null) {
            errorText = getContext().getResources().getString(R.string.ymad_video_error);
        }
        if (errorTextView != null) {
            errorTextView.setText(errorText);
        }
    }
}
