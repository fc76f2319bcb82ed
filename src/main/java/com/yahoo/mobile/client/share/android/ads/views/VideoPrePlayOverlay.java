/*
 * Shows a thumbnail with a hidden loading spinner before playback; a tap on the overlay or
 * thumbnail calls play on the controller. inflateView inflates the layout and then calls
 * onFinishInflate by hand. That finds the thumbnail, adds a centred spinner, hides it and applies
 * any stored thumbnail. Subclasses swap in another layout and reuse this setup through the
 * protected fields. The spinner is hidden again on transition and on hide.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.ui.VideoOverlay;
import com.yahoo.mobile.client.share.android.ads.R;
import com.yahoo.mobile.client.share.android.ads.core.AdLocalizedData;
import com.yahoo.mobile.client.share.android.ads.video.VideoController;

public class VideoPrePlayOverlay extends FrameLayout implements View.OnClickListener, VideoOverlay {
    private static final String TAG = VideoPrePlayOverlay.class.getSimpleName();

    private VideoController listener;

    /**
     * Set by inflateView; onFinishInflate needs it to be set first.
     */
    protected View overlayView;
    protected ImageView thumbnailView;
    /**
     * Only read by subclasses; stays 0 until setAspectRatio is called.
     */
    protected float aspectRatio;
    private View spinnerView;
    private BitmapDrawable thumbnailDrawable;

    public VideoPrePlayOverlay(Context context, VideoController listener){
        super(context);
        // Clickable so taps anywhere on the overlay reach onClick.
        setClickable(true);
        setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onShow() {

    }

    /**
     * Does nothing here.
     */
    public void bindAdData(AdLocalizedData localizedData) {
    }

    public void setLoadingSpinnerVisibility(int visibility) {
        // Before inflation there is no spinner, so the call is ignored.
        if (spinnerView != null) {
            spinnerView.setVisibility(visibility);
        }
    }

    @Override
    public void onTransition(boolean forwardTransition) {
        setLoadingSpinnerVisibility(View.GONE);
    }

    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup layout) {
        overlayView = layoutInflater.inflate(
            R.layout.preplay_overlay,
            layout,
            false
        );
        onFinishInflate();
    }

    public void setThumbnailImageDrawable(BitmapDrawable tet) {
        thumbnailDrawable = tet;
        if (thumbnailView != null) {
            thumbnailView.setImageDrawable(thumbnailDrawable);
        }
    }

    @Override
    public void onHide() {
        setLoadingSpinnerVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return overlayView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain a preview_image ImageView, or the next line fails.
        thumbnailView = (ImageView) overlayView.findViewById(R.id.preview_image);
        thumbnailView.setOnClickListener(this);

        // The overlay is passed as parent only to build layout params; the spinner is then added
        // with centred wrap-content params, which requires the overlay root to be a ViewGroup.
        spinnerView = LayoutInflater.from(getContext()).inflate(R.layout.yahoo_videosdk_view_chrome_progress_buffer, (ViewGroup)overlayView, false);
        FrameLayout.LayoutParams spinnerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        spinnerLayoutParams.gravity = Gravity.CENTER;
        ((ViewGroup)overlayView).addView(spinnerView, spinnerLayoutParams);
        setLoadingSpinnerVisibility(View.GONE);

        // Applies a thumbnail stored before inflation; a null drawable clears the image.
        thumbnailView.setImageDrawable(thumbnailDrawable);
    }

    @Override
    public void onClick(View view) {
        // Both the overlay and the thumbnail route taps here.
        listener.play();
    }

    public ImageView getThumbnailImageView() {
        return thumbnailView;
    }

    public void setAspectRatio(float aspectRatio){
        this.aspectRatio = aspectRatio;
    }
}
