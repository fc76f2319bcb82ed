package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.closed_captions.YSystemClosedCaptionSupport;
import com.yahoo.mobile.client.android.yvideosdk.ui.VideoPresentationInstrumentationListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YPlaybackView;
import com.yahoo.mobile.client.android.yvideosdk.ui.YPlaybackViewController;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This class implements the {@link SinkControls} interface and represents a sink of which one
 * can control the playback as well as display video content. Subclasses of this will have to
 * pick a proper implementation of the {@link YPlaybackView} interface and a proper controller
 * to be used with the view. This class holds on to the view and the controller provided by the
 * subclass and can be used as a sink.
 * The class mostly just forwards calls to the controller or the view to the sink.
 */
@Deprecated
public abstract class VideoSinkWithControls<ViewType extends YPlaybackView, ControllerType extends YPlaybackViewController<ViewType>>
        extends MinimalVideoSink implements SinkControls {

    /**
     * Tag for logging
     */
    private static final String TAG = "VideoSinkWithControls";

    /**
     * The video player view
     */
    private ViewType mView;

    /**
     * The video view controller
     */
    private ControllerType mController;

    /**
     * The video view parent container
     */
    private FrameLayout mParentContainer;

    /**
     * The view's own frame (its view group): this sink's container.
     */
    private FrameLayout mContainer;

    /**
     * Helper to trigger the system closed captioning settings menu.
     */
    final YSystemClosedCaptionSupport mSystemClosedCaptionSupport;

    /**
     * Constructor for communicating with the presentation layer object - VideoPresentation
     */
    public VideoSinkWithControls(int sinkType, VideoPresentation presentation,
                                 FrameLayout parentContainer) {

        super(sinkType, presentation);
        mParentContainer = parentContainer;
        // This can be null when the SDK component is not available. A closed caption click then
        // does nothing inside onClosedCaptionClick.
        mSystemClosedCaptionSupport = getSystemClosedCaptionSupport();
        // init() runs from the constructor, so createView() and createController() in subclasses
        // are called before the subclass's own fields have been assigned.
        init();

    }

    /**
     * This method creates instance of the ViewType and the ControllerType of the subclass
     */
    private void init() {

        // Do not re-initialize if view already exists
        if (mView != null) {
            return;
        }

        Log.b(TAG, "init video view - adding video view to playbackViewContainer, position 0");
        mView = createView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The view is inserted at index 0 so that it sits beneath any siblings that are already in
        // the container.
        mParentContainer.addView((View) mView, 0, params);

        // The view's own view group becomes this sink's container. The cast therefore requires
        // getAsViewGroup() to return a FrameLayout.
        setContainer((FrameLayout) mView.getAsViewGroup());

        // The controller is created and wired only once. The event relay registrations below
        // therefore happen exactly one time per sink.
        if (mController == null) {
            mController = createController(mView);
            // The controller starts out in the presentation's current window state. Later changes
            // reach the view through setWindowState instead.
            mController.setWindowState(getPresentation().getWindowState());
            mController.setFullScreenViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onZoomClick(view);
                }
            });
            // The initial caption state comes from system captioning. After that, updates arrive
            // through ExtendedSystemCaptioningListener.
            mController.setClosedCaptionEnabled(getSystemCaptioningSupport().isEnabled());
            mController.setClosedCaptionViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClosedCaptionClick(view);
                }
            });
            mController.setPopOutViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPopOutClick(view);
                }
            });

            mController.setCastViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCastClick(view);
                }
            });

            mController.setMultiAudioTrackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                    for (VideoSink.Listener listener : getSinkListeners()) {
                        // Notify sink listeners
                        listener.onMultiAudioTrackClicked();
                    }
                    // The dialog is built only when the presentation, the player and a non-empty
                    // track list are all present. Sink listeners are still notified before this
                    // check, even when no dialog can be shown.
                    if (getPresentation() != null && getPresentation().getPlayer() != null
                            && getPresentation().getPlayer().getMultiAudioTracks() != null
                            && !getPresentation().getPlayer().getMultiAudioTracks().isEmpty()) {
                        // The track list is read again here instead of reusing the value from the
                        // check above. The index math below relies on this list staying unchanged
                        // while the dialog is open.
                        List<MediaTrack> audioTracks = getPresentation().getPlayer().getMultiAudioTracks();
                        String[] multipleTracks = getLanguageNames(audioTracks);
                        int selectedLanguageIndex = getSelectedTrackIndex(audioTracks);

                        AlertDialog.Builder multiAudioDialog = getAlertDialog(audioTracks, multipleTracks, selectedLanguageIndex);
                        // The null check guards against a builder that could not be created, in
                        // which case nothing is shown.
                        if (multiAudioDialog != null) {
                            multiAudioDialog.show();
                        }
                    }
                }

                /*
                 * This method returns only the audio tracks whose name is at least five
                 * characters long.
                 */
                private List<MediaTrack> getModifiedAudioTrackList(List<MediaTrack> audioTracks) {
                    // Keeps only the tracks whose label is five or more characters long. An empty
                    // input produces an empty list.
                    List<MediaTrack> modifiedAudioTracks = new ArrayList<MediaTrack>();

                    for (int i = 0; i < audioTracks.size(); i++) {
                        if (audioTracks.get(i).getId().length() >= 5) {
                            modifiedAudioTracks.add(audioTracks.get(i));
                        }
                    }
                    return modifiedAudioTracks;
                }

                /*
                 * This method parses through list of the audio tracks from player and returns the language names
                 * for the available tracks, which will be used later on for rendering this list in the Dialog
                 * options
                 */

                private String[] getLanguageNames(List<MediaTrack> audioTracks) {
                    // The resulting array lines up index by index with audioTracks. The dialog's
                    // "which" index is used to look up the same list, so the two must never be
                    // reordered or filtered separately.
                    String[] multipleTracks = new String[audioTracks.size()];
                    for (int i = 0; i < audioTracks.size(); i++) {
                        multipleTracks[i] = audioTracks.get(i).getId();
                    }
                    return multipleTracks;
                }

                // Falls back to index 0 when no track reports itself as selected, so the dialog
                // always opens with a valid checked row. When several tracks are marked as
                // selected, the first one wins.
                private int getSelectedTrackIndex(List<MediaTrack> audioTracks) {
                    int selectedLanguageIndex = 0;
                    for (int i = 0; i < audioTracks.size(); i++) {
                        if (audioTracks.get(i).isSelected()) {
                            selectedLanguageIndex = i;
                            break;
                        }
                    }
                    return selectedLanguageIndex;
                }


            });

            getPlaybackEventRelay().registerListener(mController.getPlaybackEventListener());

            getQosEventRelay().registerListener(mController.getQoSEventListener());
        }
    }

    /**
     * Handler for when the zoom button is clicked on the video controls.
     * This will trigger a new event to tell the presentation controller (activity) that
     * the zoom button was clicked.
     */
    private void onZoomClick(View view) {
        PresentationControlListener controlListener = getPresentation()
                .getPresentationControlListener();

        if (controlListener == null) {
            return;
        }

        // Trigger the zoom out and in requests.
        if (getPresentation().getWindowState() == YVideoPlayer.WindowState.FULLSCREEN) {
            controlListener.onZoomOutRequested();
        } else {
            controlListener.onZoomInRequested();
        }
    }

    /**
     * Handler for when the closed caption button is clicked on the video controls.
     * This will trigger intent that will take the user to the settings menu where they can
     * change captioning
     */
    private void onClosedCaptionClick(View view) {

        PresentationControlListener controlListener = getPresentation()
                .getPresentationControlListener();

        if (controlListener == null) {
            return;
        }

        // Nothing happens on devices where system closed captions are not supported.
        if (mSystemClosedCaptionSupport != null
                && mSystemClosedCaptionSupport.isSystemClosedCaptionsSupported()) {
            mSystemClosedCaptionSupport
                    .startCaptionSettingsActivity(controlListener, getInstrumentationListener());
        }
    }

    private void onPopOutClick(final View view) {

        final PresentationControlListener controlListener = getPresentation()
                .getPresentationControlListener();

        if (controlListener == null) {
            return;
        }

        controlListener.onPopOutRequested(YVideoSdk.getInstance().getPopOutManager());
    }

    private void onCastClick(View view) {
        final PresentationControlListener controlListener = getPresentation()
                .getPresentationControlListener();

        if (controlListener == null) {
            return;
        }
        controlListener.onCastRequested(YVideoSdk.getInstance().getCastPopoutManager());
    }

    //region Sink implementation

    public Context getContext() {
        return getPresentation().getContext();
    }

    @Override
    public FrameLayout getContainer() {
        return mContainer;
    }

    public void setContainer(FrameLayout container) {
        mContainer = container;
    }

    /** The multi-audio button shows while the content has audio tracks to pick from. */
    @Override
    public void applyMultiAudioTracks(List<MediaTrack> audioMediaTracks) {
        mController.setMultiAudioTrackAvailable(audioMediaTracks != null && !audioMediaTracks.isEmpty());
    }

    @Override
    public void applySavedState(YVideoState savedState) {
        super.applySavedState(savedState);

        if (savedState == null) {
            return;
        }

        long playTimeMs;
        // The saved duration is stored in seconds and converted to milliseconds here. For example,
        // 90 becomes 90000 ms, which matches the play positions passed alongside it.
        long durationMs = TimeUnit.SECONDS.toMillis(savedState.getDuration());
        // When an ad is playing, the reported position is the ad's position instead of the
        // content's position.
        if (savedState.isCurrentStreamAnAd()) {
            playTimeMs = savedState.getAdPlayPosition();
        } else {
            playTimeMs = savedState.getContentPlayPosition();
        }

        getController().notifyPlayTimeChanged(playTimeMs, durationMs);
    }

    /**
     * AlertDialog for the multi audio
     *
     * @return alertDialog
     */
    @VisibleForTesting
    public AlertDialog.Builder getAlertDialog(final List<? extends MediaTrack> mediaTracks, String[] multipleTracks, final int selectedLanguageIndex) {
        // The builder is returned rather than a shown dialog so that the caller decides when to
        // call show(). The create() call on it only builds a dialog instance and does not display
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        builder.setTitle(R.string.yahoo_videosdk_multi_audio_title).setSingleChoiceItems(multipleTracks, selectedLanguageIndex, new DialogInterface.OnClickListener() {
            // Runs when a row is tapped. Picking the row that was already selected only dismisses
            // the dialog, so the transport controller is not asked to switch and no audio stream
            // change is logged.
            public void onClick(DialogInterface dialog, int which) {
                if (selectedLanguageIndex != which) {
                    getTransportController().updateMediaTrack(mediaTracks.get(which));
                    // The logged change is from the track at selectedLanguageIndex, which is the
                    // index captured when the dialog was built, to the track at which.
                    getInstrumentationListener().logAudioStreamChanged(mediaTracks.get(selectedLanguageIndex).language, mediaTracks.get(which).language);
                }
                dialog.dismiss();
            }
        }).create();
        return builder;
    }

    public YSystemClosedCaptionSupport getSystemClosedCaptionSupport() {
        return YVideoSdk.getInstance().component() != null ? YVideoSdk.getInstance().component().getClosedCaptionSupport() : null;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // The controller is brought up to date with the current transport and content state before
        // the view is made visible.
        mController.updateTransportState();
        mController.updateContentState();
        show();
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        hide();
    }

    @Override
    public void setContentController(ContentController contentController) {
        super.setContentController(contentController);
        mController.setContentController(contentController);
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        if (enabled) {
            mView.enableChrome();
        } else {
            mView.disableChrome();
        }
    }

    @Override
    public void setInstrumentationListener(
            VideoPresentationInstrumentationListener instrumentationListener) {
        super.setInstrumentationListener(instrumentationListener);
        mController.setInstrumentationListener(instrumentationListener);
    }

    @Override
    public void setPlayerControlOptions(YVideoPlayerControlOptions playerControlOptions) {

        // Set the control options for the controller that this sink manages
        if (getPresentation().getWindowState() == YVideoPlayer.WindowState.FULLSCREEN) {
            mController.setFullScreenPlayerControlOptions(playerControlOptions);
        } else {
            mController.setPlayerControlOptions(playerControlOptions);
        }


        // Check for the feature to see if we must load the CastManager
        if (playerControlOptions.withCastVisible()) {
            YVideoSdk.getInstance().initializeCastManager(getContext());
        }
    }

    @Override
    public void setTransportController(TransportController transportController) {
        super.setTransportController(transportController);
        mController.setTransportController(transportController);
    }

    @Override
    public SystemCaptioningListener createSystemCaptioningListener() {
        return new ExtendedSystemCaptioningListener();
    }

    /**
     * Captioning listener that also forwards the closed caption state to the controller.
     */
    public class ExtendedSystemCaptioningListener extends SystemCaptioningListener {

        @Override
        public void onEnabledChanged(boolean enabled) {
            super.onEnabledChanged(enabled);

            // A null check is kept here because captioning events may arrive when no controller is
            // set.
            if (mController != null) {
                mController.setClosedCaptionEnabled(enabled);
            }
        }
    }

    //endregion

    //region SinkControls implementation

    @Override
    public void addViewUnderControls(View view) {
        mView.addViewUnderControls(view);
    }

    @Override
    public YVideoPlayerControlOptions getPlayerControlOptions(YVideoPlayer.WindowState windowState) {
        return mController.getPlayerControlOptions(windowState);
    }

    @Override
    public PlayTimeListener getPlaytimeInterface() {
        return mController.getPlaybackPlayTimeChangedListener();
    }

    @Override
    public void hide() {
        // GONE removes the view from layout entirely instead of merely hiding it.
        getView().getAsViewGroup().setVisibility(View.GONE);
    }

    @Override
    public void hideChrome() {
        getView().hideChrome();
    }

    @Override
    public void setChromeInsets(Rect chromeInsets) {
        getView().setChromeInsets(chromeInsets);
    }

    @Override
    public void setChromeToggleOnTouch(boolean chromeToggleOnTouch) {
        getView().setChromeToggleOnTouch(chromeToggleOnTouch);
    }

    @Override
    public void setWindowState(YVideoPlayer.WindowState windowState) {
        getView().setWindowState(windowState);
    }

    @Override
    public void show() {
        getView().getAsViewGroup().setVisibility(View.VISIBLE);
    }

    @Override
    public void showChrome() {
        getView().showChrome();
    }

    //endregion

    //region Helper methods

    /**
     * Should create a corresponding controller for the view being used.
     *
     * @param view The view represented by this sink.
     * @return A new instance of the controller for the view.
     */
    public abstract ControllerType createController(ViewType view);

    /**
     * Should create a new instance of the corresponding view to be used for this sink.
     *
     * @return A new instance of the view that can be used in a layout.
     */
    public abstract ViewType createView();

    public ControllerType getController() {
        return mController;
    }

    public ViewType getView() {
        return mView;
    }
    //endregion

    //region Test helper methods

    /**
     * A mute/unmute button click listener, implements View.OnClickListener.
     * This class is defined in VideoSinkWithControls as it needs access to getController().
     */
    public class MuteUnmuteButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);

            ControllerType controller = getController();

            if (controller == null) {
                return;
            }

            YPlaybackView playbackView = controller.getVideoView();

            if (playbackView == null) {
                return;
            }

            int audioButtonState = playbackView.getMuteUnmuteButtonState();
            // A button state of 0 maps to isMuted == false and any other value to true. The button
            // is then flipped between 0 and 1. For example, a state of 0 sets the button to 1, and
            // false is passed to both the content controller and the sink.
            boolean isMuted = audioButtonState != 0;

            if (audioButtonState == 0) {
                playbackView.setMuteUnmuteButtonState(1);
            } else {
                playbackView.setMuteUnmuteButtonState(0);
            }

            ContentController contentController = getContentController();
            if (contentController != null) {
                // The content controller is optional here. When it is null, only the sink's own
                // mute state is updated.
                contentController.setMuted(isMuted);
            }

            setMuted(isMuted);

            if (getInstrumentationListener() != null) {
                getInstrumentationListener().logVolumeToggleTapped(isMuted);
            }
        }
    }

    //endregion
}
