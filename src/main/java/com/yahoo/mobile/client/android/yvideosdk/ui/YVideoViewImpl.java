/*
 * Keeps every state its controller sets in fields and redraws the controls from them in
 * invalidateControlViews, which most setters call after storing their value. The child views are
 * looked up in onFinishInflate, so before that every control field is null: setters then only
 * store state, and invalidateControlViews returns at once while chromeContainer is null. Which
 * controls show comes from the control options of the current window state combined with the
 * view's own flags for live video, caption state, multi-audio and loading, buffering or seeking. A
 * touch that ends on the view flips chromeVisible, redraws and then tells the toggle listener the
 * new visibility.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;

/**
 * The content player view (layout yahoo_videosdk_view_video): a frame holding the chrome
 * container with its controls, the loading spinner and the progress bar. It keeps the states its
 * controller sets and shows them; a touch toggles the chrome when that is enabled.
 */
@Deprecated
public class YVideoViewImpl extends FrameLayout implements YVideoView {

    /**
     * Found in onFinishInflate and null until then, or for good if the layout lacks the id, which
     * is why every use below checks for null.
     */
    private View chromeContainer;
    private ImageView playPauseButton;
    private ImageView muteUnmuteButton;
    private ImageView closedCaptionsToggle;
    private ImageView fullScreenToggle;
    private View popOutButton;
    private View castButton;
    private View multiAudioButton;
    private TextView timeRemaining;
    private ProgressBar progressBar;
    private View loadingView;

    /**
     * Both option sets start as builder defaults, so getControlOptionsForWindowState returns null
     * only if a caller sets null; invalidateControlViews treats null options as showing every
     * option-driven control.
     */
    private YVideoPlayerControlOptions playerControlOptions = YVideoPlayerControlOptions.builder().build();
    private YVideoPlayerControlOptions fullScreenPlayerControlOptions = YVideoPlayerControlOptions.builder().build();
    /**
     * Chooses the option set: FULLSCREEN uses fullScreenPlayerControlOptions and any other state
     * the windowed ones.
     */
    private YVideoPlayer.WindowState windowState = YVideoPlayer.WindowState.WINDOWED;

    /**
     * chromeVisible is what touches, showChrome and hideChrome flip; chromeEnabled overrides it,
     * since the chrome container shows only while both are true.
     */
    private boolean chromeVisible = true;
    private boolean chromeEnabled = true;
    private boolean chromeToggleOnTouch = true;
    @Nullable
    private ChromeToggleClickListener chromeToggleClickListener;

    /**
     * The loading spinner shows while any of these three is true; clearing one leaves it up if
     * another is still set.
     */
    private boolean loading;
    private boolean buffering;
    private boolean seeking;
    private boolean videoLive;
    private boolean multiAudioEnabled;
    /**
     * Initial codes follow YPlaybackView: play/pause 1 is the play icon, mute 1 is unmuted, and
     * caption state -1 hides the captions toggle.
     */
    private int playPauseButtonState = 1;
    private int muteUnmuteButtonState = 1;
    private int closedCaptionState = -1;

    public YVideoViewImpl(Context context) {
        this(context, null);
    }

    public YVideoViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YVideoViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        chromeContainer = findViewById(R.id.yahoo_videosdk_chrome_container);
        playPauseButton = findViewById(R.id.yahoo_videosdk_chrome_play_pause);
        muteUnmuteButton = findViewById(R.id.yahoo_videosdk_chrome_mute_unmute);
        closedCaptionsToggle = findViewById(R.id.yahoo_videosdk_chrome_toggle_closed_captions);
        fullScreenToggle = findViewById(R.id.yahoo_videosdk_chrome_toggle_full_screen);
        popOutButton = findViewById(R.id.yahoo_videosdk_chrome_popout);
        castButton = findViewById(R.id.yahoo_videosdk_chrome_cast);
        multiAudioButton = findViewById(R.id.yahoo_videosdk_chrome_multi_audio);
        timeRemaining = findViewById(R.id.yahoo_videosdk_chrome_time_remaining);
        progressBar = findViewById(R.id.yahoo_videosdk_chrome_progress);
        loadingView = findViewById(R.id.yahoo_videosdk_chrome_loading);
        // Applies state that setters stored before the views existed, such as the options, window
        // state or live flag.
        invalidateControlViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP toggles. With chrome shown, a tap calls hideChrome, chromeVisible becomes
        // false and the listener receives false; a second tap shows it again and passes true.
        if (chromeEnabled && chromeToggleOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            if (chromeVisible) {
                hideChrome();
            } else {
                showChrome();
            }
            if (chromeToggleClickListener != null) {
                chromeToggleClickListener.onChromeToggled(chromeVisible);
            }
            return true;
        }
        // While toggling on touch is on, every other event is consumed too, including ACTION_DOWN,
        // which Android needs to return true for ACTION_UP to arrive; with it off, FrameLayout's
        // own handling decides.
        return chromeToggleOnTouch || super.onTouchEvent(event);
    }

    @Override
    public ViewGroup getAsViewGroup() {
        return this;
    }

    @Override
    public void showChrome() {
        chromeVisible = true;
        invalidateControlViews();
    }

    @Override
    public void hideChrome() {
        chromeVisible = false;
        invalidateControlViews();
    }

    @Override
    public void enableChrome() {
        chromeEnabled = true;
        invalidateControlViews();
    }

    @Override
    public void disableChrome() {
        chromeEnabled = false;
        invalidateControlViews();
    }

    @Override
    public void addViewUnderControls(View view) {
        // Inserting at the chrome container's child index draws the new view just beneath the
        // chrome; with no chrome container among the children it is appended on top.
        final int chromeIndex = chromeContainer != null ? indexOfChild(chromeContainer) : -1;
        addView(view, chromeIndex >= 0 ? chromeIndex : getChildCount());
    }

    @Override
    public void setChromeInsets(Rect chromeInsets) {
        if (chromeContainer != null && chromeInsets != null) {
            // The insets become the chrome container's padding; a null rect leaves the padding as
            // it was.
            chromeContainer.setPadding(chromeInsets.left, chromeInsets.top, chromeInsets.right, chromeInsets.bottom);
        }
    }

    @Override
    public void setChromeToggleOnTouch(boolean chromeToggleOnTouch) {
        this.chromeToggleOnTouch = chromeToggleOnTouch;
    }

    @Override
    public void setChromeToggleClickListener(@Nullable ChromeToggleClickListener listener) {
        chromeToggleClickListener = listener;
    }

    @Override
    public void setWindowState(YVideoPlayer.WindowState windowState) {
        this.windowState = windowState;
        if (fullScreenToggle != null) {
            // Full screen shows the exit icon, any other window state the enter icon; the options
            // switch too, so the controls are redrawn.
            fullScreenToggle.setImageResource(windowState == YVideoPlayer.WindowState.FULLSCREEN
                    ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
        }
        invalidateControlViews();
    }

    @Override
    public void setPlayerControlOptions(YVideoPlayerControlOptions options) {
        playerControlOptions = options;
        invalidateControlViews();
    }

    @Override
    public void setFullScreenPlayerControlOptions(YVideoPlayerControlOptions options) {
        fullScreenPlayerControlOptions = options;
        invalidateControlViews();
    }

    @Override
    public YVideoPlayerControlOptions getControlOptionsForWindowState() {
        return windowState == YVideoPlayer.WindowState.FULLSCREEN ? fullScreenPlayerControlOptions : playerControlOptions;
    }

    @Override
    public void invalidateControlViews() {
        if (chromeContainer == null) {
            return;
        }
        // Disabled chrome stays hidden whatever chromeVisible says, so a later enableChrome brings
        // back the last visibility.
        chromeContainer.setVisibility(chromeEnabled && chromeVisible ? VISIBLE : GONE);
        final YVideoPlayerControlOptions options = getControlOptionsForWindowState();
        // Each option-driven control shows when its option asks for it, or whenever the options
        // are null.
        show(playPauseButton, options == null || options.withPlayPauseButtonVisible());
        show(muteUnmuteButton, options == null || options.withMuteIconVisible());
        show(fullScreenToggle, options == null || options.withFullScreenToggleVisible());
        show(castButton, options == null || options.withCastVisible());
        // A live stream has no time left to show.
        show(timeRemaining, !videoLive && (options == null || options.withTimeRemainingVisible()));
        // The captions toggle ignores the options: states 0 and 1 show it and -1 hides it.
        show(closedCaptionsToggle, closedCaptionState != -1);
        // The multi-audio button follows only setMultiAudioTrackEnable, not the options.
        show(multiAudioButton, multiAudioEnabled);
        show(loadingView, loading || buffering || seeking);
    }

    private static void show(@Nullable View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidateControlViews();
    }

    @Override
    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
        invalidateControlViews();
    }

    @Override
    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
        invalidateControlViews();
    }

    @Override
    public void setIsVideoLive(boolean isLive) {
        videoLive = isLive;
        invalidateControlViews();
    }

    @Override
    public void setPlaying() {
        // Playing shows the pause icon (0), while paused and completed both show the play icon
        // (1).
        setPlayPauseButtonState(0);
    }

    @Override
    public void setPaused() {
        setPlayPauseButtonState(1);
    }

    @Override
    public void setCompleted() {
        setPlayPauseButtonState(1);
    }

    @Override
    public View getPlayPauseButton() {
        return playPauseButton;
    }

    @Override
    public int getPlayPauseButtonState() {
        return playPauseButtonState;
    }

    @Override
    public void setPlayPauseButtonState(int state) {
        playPauseButtonState = state;
        if (playPauseButton != null) {
            // Any state other than 0 gets the play icon, so unknown codes look like 1.
            playPauseButton.setImageResource(state == 0 ? R.drawable.ic_audio_pause : R.drawable.ic_audio_play);
        }
    }

    @Override
    public void setPlayPauseButtonClickListener(@Nullable OnClickListener listener) {
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(listener);
        }
    }

    @Override
    public View getMuteUnmuteButton() {
        return muteUnmuteButton;
    }

    @Override
    public int getMuteUnmuteButtonState() {
        return muteUnmuteButtonState;
    }

    @Override
    public void setMuteUnmuteButtonState(int state) {
        muteUnmuteButtonState = state;
        if (muteUnmuteButton != null) {
            // Likewise any mute state other than 0 shows the unmuted icon.
            muteUnmuteButton.setImageResource(state == 0 ? R.drawable.ic_volume_muted : R.drawable.ic_volume_un_muted);
        }
    }

    @Override
    public void setMuteUnmuteButtonClickListener(@Nullable OnClickListener listener) {
        if (muteUnmuteButton != null) {
            muteUnmuteButton.setOnClickListener(listener);
        }
    }

    @Override
    public View getClosedCaptionsToggle() {
        return closedCaptionsToggle;
    }

    @Override
    public void setClosedCaptionState(int state) {
        closedCaptionState = state;
        // For -1 the icon is left as it was; the toggle is hidden by invalidateControlViews
        // instead.
        if (closedCaptionsToggle != null && state != -1) {
            closedCaptionsToggle.setImageResource(state == 1 ? R.drawable.ic_closed_caption_on : R.drawable.ic_closed_caption_off);
        }
        invalidateControlViews();
    }

    @Override
    public void setClosedCaptionsToggleClickListener(@Nullable OnClickListener listener) {
        if (closedCaptionsToggle != null) {
            closedCaptionsToggle.setOnClickListener(listener);
        }
    }

    @Override
    public View getFullScreenToggle() {
        return fullScreenToggle;
    }

    @Override
    public void setFullScreenToggleClickListener(@Nullable OnClickListener listener) {
        if (fullScreenToggle != null) {
            fullScreenToggle.setOnClickListener(listener);
        }
    }

    @Override
    public void setMultiAudioTrackEnable(boolean enabled) {
        multiAudioEnabled = enabled;
        invalidateControlViews();
    }

    /**
     * Not part of YVideoView, so callers need the concrete type; like the other click setters,
     * called before inflation finishes it does nothing and the listener is not kept.
     */
    public void setMultiAudioTrackButtonListener(@Nullable OnClickListener listener) {
        if (multiAudioButton != null) {
            multiAudioButton.setOnClickListener(listener);
        }
    }

    public void setPopOutClickListener(@Nullable OnClickListener listener) {
        if (popOutButton != null) {
            popOutButton.setOnClickListener(listener);
        }
    }

    public void setCastClickListener(@Nullable OnClickListener listener) {
        if (castButton != null) {
            castButton.setOnClickListener(listener);
        }
    }

    @Override
    public View getTimeRemaining() {
        return timeRemaining;
    }

    @Override
    public void setTimeRemaining(String text) {
        // The text is set even for live video; invalidateControlViews hides the view in that case.
        if (timeRemaining != null) {
            timeRemaining.setText(text);
        }
    }

    @Override
    public void setProgress(int msec) {
        if (progressBar != null) {
            // Progress is read against the max from setProgressMax, e.g. max 60000 with 30000
            // fills half the bar; ProgressBar clamps values outside 0 to max.
            progressBar.setProgress(msec);
        }
    }

    @Override
    public void setProgressMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }
}
