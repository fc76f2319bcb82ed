/*
 * Pop-out presentation for casting: it sets the chromecast experience mode and turns off autoplay.
 * Its listeners pop the presentation when the cast connection drops or playback errors, and they
 * notify the callback after other playback states. showOverlay lays an overlay with the cast
 * button, the title and a cast success message over the container, and removeOverlay takes it out
 * again. Clicks go to the cast button while casting, and dismissing the pop-out tells the callback
 * to stop casting.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastPlaybackListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.android.PopOutTouchListener;

@Deprecated
public class CastVideoPresentation extends PopOutVideoPresentation {

    private static final String TAG = CastVideoPresentation.class.getSimpleName();

    public TextView titleView;
    /**
     * Read only by showOverlay, so an overlay shows the title that was set before it was built.
     */
    public String title;
    private MediaRouteButton castButton;
    private View castOverlay;
    private int castOverlaySrc = R.layout.yahoo_videosdk_view_cast_preso_overlay;

    public CastVideoPresentation(Context context, String experience,
                                 boolean allowSetProvider,
                                 FrameLayout popoutFrame,
                                 Callback callback) {
        super(context, experience, allowSetProvider, popoutFrame, callback);
        setExperienceMode("chromecast");
        setWillAutoplay(false);
    }

    @Override
    public void initListeners(Context context) {
        addPresentationListener(new PresentationListener.ActivityBase(getContext()));

        // Cast playback listener for connectivity status and error
        registerCastPlaybackListener(new CastPlaybackListener.Base() {
            @Override
            public void onCastConnectivityStatusChange(boolean isConnected) {
                super.onCastConnectivityStatusChange(isConnected);
                if (!isConnected) {
                    pop();
                }
            }

            @Override
            public void onPlaybackStatusChange(CastManager.PlaybackStatus playbackStatus) {
                super.onPlaybackStatusChange(playbackStatus);
                // ERROR pops just like a lost connection, and NOTSETUP does nothing. Every change
                // to any other status calls afterCast again.
                if (playbackStatus == CastManager.PlaybackStatus.ERROR) {
                    pop();
                } else if (playbackStatus != CastManager.PlaybackStatus.NOTSETUP) {
                    callback.afterCast();
                }
            }
        });

        // Cast Button click listener
        setPresentationControlListener(new PresentationControlListener.ContextBase(context) {
            @Override
            public void onClick() {
                // A click has an effect only while casting, and only after showOverlay has created
                // the cast button.
                if (getCastButton() != null && CastManager.getInstance().isCasting()) {
                    getCastButton().performClick();
                }
            }
        });

        // Listener for pop out video
        getContainer().setOnTouchListener(new PopOutTouchListener(
                getContainer(),
                getPresentationControlListener(),
                new PopOutTouchListener.Callback() {
                    @Override
                    public void onDismissed(boolean dismissedByUser) {
                        callback.onStopCast();
                    }
                }));

        getMainContentSink().registerListener(new VideoSink.Listener.Base() {
            @Override
            public void onPlayStateChanged(VideoSink sink, int oldState, int newState) {

            }
        });

    }

    @Override
    public void removeOverlay() {
        if (castOverlay != null) {
            getContainer().removeView(castOverlay);
        }
    }

    @Override
    public void showOverlay() {
        if (castOverlay != null) {
            // An existing overlay is removed first, so repeated calls leave a single overlay in
            // the container.
            removeOverlay();
        }

        // Inflated against the container for layout params, then added by hand at the end, after
        // its views are filled in.
        castOverlay = LayoutInflater.from(getContainer().getContext()).inflate(castOverlaySrc, getContainer(), false);
        castButton = castOverlay.findViewById(R.id.yahoo_videosdk_chrome_cast);

        // Each showOverlay call creates a fresh button, so the cast manager is handed the new one
        // every time.
        CastManager.getInstance().associateCastButton(castButton);

        titleView = castOverlay.findViewById(R.id.yahoo_videosdk_text_title);
        titleView.setText(title);

        TextView castMessageView = castOverlay.findViewById(R.id.yahoo_videosdk_text_cast_to);
        castMessageView.setText(getCastMessage());

        castOverlay.setVisibility(View.VISIBLE);
        getContainer().addView(castOverlay);
    }


    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public MediaRouteButton getCastButton() {
        return castButton;
    }

    public String getCastMessage() {
        return YVideoSdk.getInstance().getCastPopoutManager().getCastSuccessMsg();
    }

}
