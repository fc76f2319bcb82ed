package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;

/**
 * A player view of the older video SDK: the video's chrome (play/pause, mute, closed captions,
 * full screen, time left, progress) that a {@link YPlaybackViewController} keeps in step with the
 * playback. Button states: play/pause 0 shows pause and 1 play; mute 0 muted and 1 unmuted;
 * closed captions 1 on, 0 off, -1 unavailable.
 */
@Deprecated
public interface YPlaybackView {

    /** Told when a touch on the video shows or hides the chrome. */
    interface ChromeToggleClickListener {
        void onChromeToggled(boolean isVisible);
    }

    Context getContext();

    ViewGroup getAsViewGroup();

    void showChrome();

    void hideChrome();

    /** Lets the chrome show again after {@link #disableChrome()}. */
    void enableChrome();

    /** Keeps the chrome hidden, whatever shows or toggles it, until {@link #enableChrome()}. */
    void disableChrome();

    /** Adds a view above the video and beneath the chrome. */
    void addViewUnderControls(View view);

    void setChromeInsets(Rect chromeInsets);

    void setChromeToggleOnTouch(boolean chromeToggleOnTouch);

    void setChromeToggleClickListener(@Nullable ChromeToggleClickListener listener);

    void setWindowState(YVideoPlayer.WindowState windowState);

    void setPlayerControlOptions(YVideoPlayerControlOptions options);

    void setFullScreenPlayerControlOptions(YVideoPlayerControlOptions options);

    /** The options of the current window state (the full-screen ones in full screen). */
    YVideoPlayerControlOptions getControlOptionsForWindowState();

    /** Brings each control's visibility in line with the options and the view's state. */
    void invalidateControlViews();

    void setLoading(boolean loading);

    void setBuffering(boolean buffering);

    void setSeeking(boolean seeking);

    void setIsVideoLive(boolean isLive);

    void setPlaying();

    void setPaused();

    void setCompleted();

    View getPlayPauseButton();

    int getPlayPauseButtonState();

    void setPlayPauseButtonState(int state);

    void setPlayPauseButtonClickListener(@Nullable View.OnClickListener listener);

    View getMuteUnmuteButton();

    int getMuteUnmuteButtonState();

    void setMuteUnmuteButtonState(int state);

    void setMuteUnmuteButtonClickListener(@Nullable View.OnClickListener listener);

    View getClosedCaptionsToggle();

    void setClosedCaptionState(int state);

    void setClosedCaptionsToggleClickListener(@Nullable View.OnClickListener listener);

    View getFullScreenToggle();

    void setFullScreenToggleClickListener(@Nullable View.OnClickListener listener);

    void setMultiAudioTrackEnable(boolean enabled);

    View getTimeRemaining();

    void setTimeRemaining(String timeRemaining);

    void setProgress(int msec);

    void setProgressMax(int max);
}
