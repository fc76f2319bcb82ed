/*
 * Shows the end-of-video screen: a replay button and a call-to-action button over a thumbnail.
 * Text and thumbnail can be given before or after inflateView. Setters store the value and apply
 * it only once the views exist, and inflateView applies whatever is already stored. Replay text is
 * looked up in the localized data by the current locale and falls back to a string resource.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.yvideosdk.ui.VideoOverlay;
import com.yahoo.mobile.client.share.android.ads.R;
import com.yahoo.mobile.client.share.android.ads.core.AdLocalizedData;
import com.yahoo.mobile.client.share.android.ads.video.VideoController;

public class VideoCompletedOverlay extends FrameLayout implements VideoOverlay {
    private static final String TAG = VideoCompletedOverlay.class.getSimpleName();

    /**
     * Not read here; the click listeners get the overlay itself.
     */
    VideoController listener;

    private View rootView;
    private Button playButton;
    private Button moreButton;
    private ImageView thumbnailView;
    private String replayText;
    private String callToActionText;
    private BitmapDrawable thumbnailDrawable;

    public VideoCompletedOverlay(Context context, VideoController listener){
        super(context);
        this.listener = listener;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void inflateView(LayoutInflater layoutInflater, ViewGroup layout) {
        // Inflated without attaching; the host adds the view returned by getView.
        rootView = layoutInflater.inflate(
            R.layout.postplay_overlay,
            layout,
            false
        );

        thumbnailView = (ImageView) rootView.findViewById(R.id.post_play_bkg);
        playButton = (Button) rootView.findViewById(R.id.play_button);
        playButton.setOnClickListener(new PlayButtonClickListener(this));

        moreButton = (Button) rootView.findViewById(R.id.video_more_button);
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        // Applies call-to-action text stored before inflation, which may still be null.
        moreButton.setText(callToActionText);
        updateReplayButton();
        // Called by hand so a thumbnail stored before inflation reaches the image view.
        onFinishInflate();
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

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
        if (moreButton != null) {
            moreButton.setText(callToActionText);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When no thumbnail was stored, the layout's own background image is left in place.
        if (thumbnailDrawable != null){
            thumbnailView.setImageDrawable(thumbnailDrawable);
        }
    }

    public void setThumbnailImageDrawable(BitmapDrawable tet) {
        thumbnailDrawable = tet;
        if (thumbnailView != null) {
            thumbnailView.setImageDrawable(thumbnailDrawable);
        }
    }

    public void bindAdData(AdLocalizedData localizedData) {
        updateReplayText(localizedData);
    }

    private void updateReplayText(AdLocalizedData localizedData) {
        // The locale's string form, such as en_US, is the key for the localized lookup.
        replayText = localizedData.getReplayText(getContext().getResources().getConfiguration().locale.toString());
        updateReplayButton();
    }

    private void updateReplayButton() {
        // A null result, or no bind yet, falls back to the resource string; once filled, the text
        // stays until the next bind.
        if (replayText == null) {
            replayText = getContext().getResources().getString(R.string.ymad_video_replay);
        }
        if (playButton != null) {
            playButton.setText(replayText);
        }
    }
}
