/*
 * Pre-playback overlay with a play button and a progress indicator, both toggled from the load
 * state kept by BaseDefaultVideoOverlay. State changes before inflation set a pending flag, which
 * onViewInflated applies once and then clears; after inflation each change redraws directly.
 * Pressing play calls startPlayback, which sets the loading state, hides the button and shows the
 * indicator, then asks the playback interface to play.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

@Deprecated
public class DefaultPreVideoOverlay extends BaseDefaultVideoOverlay  {

    private ImageView mPlayButton;
    private ProgressBar mLoadingIndicator;


    private boolean mUiNeedsUpdateOnInflate;

    public DefaultPreVideoOverlay(@NonNull PlaybackInterface playbackInterface) {
        super(playbackInterface);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yahoo_videosdk_view_overlay_pre;
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        mPlayButton = view.findViewById(R.id.yahoo_videosdk_overlay_button_play);
        // The listener comes from the public getPlayButtonClickListener, so a subclass can supply
        // its own click behavior; each call makes a new instance.
        mPlayButton.setOnClickListener(getPlayButtonClickListener());

        mLoadingIndicator = view.findViewById(R.id.yahoo_videosdk_chrome_progress);

        if (mUiNeedsUpdateOnInflate) {
            updateUi();
            // Cleared once the pending state has been drawn. For example, onLoadStarted before
            // inflation leaves state 2, which this call shows as indicator visible and button
            // gone.
            mUiNeedsUpdateOnInflate = false;
        }
    }

    @Override
    public void onLoadStateChanged(int loadState) {
        if (getView() == null) {
            mUiNeedsUpdateOnInflate = true;
            return;
        }

        updateUi();
    }

    @NonNull
    public View.OnClickListener getPlayButtonClickListener() {
        return new PlayButtonClickListener();
    }

    private void updateUi() {

        int loadState = getLoadState();
        switch (loadState) {
            // Idle and inflated leave the layout as it was inflated. The base class moves state 0
            // to 1 right after onViewInflated, which reaches here and changes nothing.
            case 0: // idle
            case 1: // inflated
                break;
            case 2: // loading
                if (mLoadingIndicator != null) {
                    mLoadingIndicator.setVisibility(View.VISIBLE);
                }
                if (mPlayButton != null) {
                    mPlayButton.setVisibility(View.GONE);
                }
                break;
            case 3: // complete
            case 4: // reset
                if (mLoadingIndicator != null) {
                    mLoadingIndicator.setVisibility(View.GONE);
                }
                if (mPlayButton != null) {
                    mPlayButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                Log.b(TAG, String.format("Unsupported loadState=%d in updateUi()", getLoadState()));
                break;
        }
    }

    public class PlayButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            startPlayback();
        }
    }

}
