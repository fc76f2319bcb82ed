/*
 * Keeps the load, play and cast state and the caption visibility of one video output target, and
 * tells registered listeners whenever a state value actually changes. Player callbacks arrive
 * through three inner relays (playback, QoS, metadata), which turn events into enterPlayState and
 * enterLoadingState calls. setConnected triggers onConnected, which works out the starting play
 * state from the TransportController unless a surface was just taken over. It then pushes the
 * stored audio settings and recomputes captions. A PlaybackSurface is attached with
 * setPlaybackSurface, and removeSurfaceForTransition with transitionSurfaceFrom moves a surface
 * and its states from one sink to another. Subclasses supply the container view, placeholder
 * images, attached sinks and saved-state handling.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.player.listeners.CueListener;
import com.dratemex.mobile.client.android.player.listeners.PlayerEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener;
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener;
import com.dratemex.mobile.client.android.player.ui.MeasureHelper;
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.android.yvideosdk.callback.VideoMetadataListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.VideoPresentationInstrumentationListener;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

@Deprecated
public abstract class VideoSink {
    private static final String TAG = VideoSink.class.getSimpleName();

    /**
     * Bit flags that are combined into mContentMask, so CONTENT_TYPE_MAIN | CONTENT_TYPE_AD gives
     * 3, a sink that accepts both kinds of content.
     */
    static final public int CONTENT_TYPE_MAIN = (1 << 0);
    static final public int CONTENT_TYPE_AD   = (1 << 1);

    /**
     * Values for mLoadState, changed only through enterLoadingState; the relays switch between
     * LOADING and NOT_LOADING on seek, buffer, completion and error events.
     */
    static final public int LOAD_STATE_UNINITIALIZED = 0;
    static final public int LOAD_STATE_NOT_LOADING   = 1;
    static final public int LOAD_STATE_LOADING       = 2;

    /**
     * Values for mPlayState, changed only through enterPlayState; onConnected and the playback
     * relay choose among them from transport and frame events.
     */
    static final public int PLAY_STATE_UNINITIALIZED = 0;
    static final public int PLAY_STATE_PRE_PLAY      = 1;
    static final public int PLAY_STATE_STARTING      = 2;
    static final public int PLAY_STATE_PLAYING       = 3;
    static final public int PLAY_STATE_PAUSED        = 4;
    static final public int PLAY_STATE_POST_PLAY     = 5;
    static final public int PLAY_STATE_ERROR         = 6;

    /**
     * Values for mCastState; isCasting is true only for CAST_STATE_CASTING, so POST_CAST and ERROR
     * both read as not casting.
     */
    static final public int CAST_STATE_UNINITIALIZED = 0;
    static final public int CAST_STATE_CASTING = 1;
    static final public int CAST_STATE_POST_CAST = 2;
    static final public int CAST_STATE_ERROR = 3;

    // Modes for mSinkCaptionsEnablement, deciding when captions are shown.
    static final public int CAPTIONS_SYSTEM = 0;
    /**
     * SYSTEM follows the system caption setting, MUTED shows captions only while the audio is
     * silent, MUTED_OR_SYSTEM shows them in either case, and ON and OFF force the result as long
     * as the content has captions.
     */
    static final public int CAPTIONS_MUTED = 1;
    static final public int CAPTIONS_MUTED_OR_SYSTEM = 2;
    static final public int CAPTIONS_ON = 3;
    static final public int CAPTIONS_OFF = 4;

    /**
     * Callbacks are delivered to every registered listener in registration order; the state
     * arguments are PLAY_STATE_ or LOAD_STATE_ values, with the new value first.
     */
    public interface Listener {
        public void onConnected(VideoSink sink);
        public void onDisconnected(VideoSink sink);

        public void onLoadingStateChanged(VideoSink sink, int newState, int oldState);
        public void onPlayStateChanged(VideoSink sink, int newState, int oldState);

        /**
         * Fired from the surface destruction callback while the surface is still attached, so the
         * listener receives the surface that is about to go away.
         */
        public void onWillLoseSurface(VideoSink sink, PlaybackSurface surface);
        public void onMultiAudioTrackClicked();



        /**
         * No-op implementation, so a listener can extend it and override only the callbacks it
         * needs.
         */
        public class Base implements Listener {
            @Override
            public void onConnected(VideoSink sink) { /* default: do nothing */ }

            @Override
            public void onDisconnected(VideoSink sink) { /* default: do nothing */ }

            @Override
            public void onLoadingStateChanged(VideoSink sink, int newState, int oldState) { /* default: do nothing */ }

            @Override
            public void onPlayStateChanged(VideoSink sink, int newState, int oldState) { /* default: do nothing */ }

            @Override
            public void onWillLoseSurface(VideoSink sink, PlaybackSurface surface) { /* default: do nothing */ }

            @Override
            public void onMultiAudioTrackClicked() { /* default: do nothing */ }
        }
    }



    /**
     * Bit mask of CONTENT_TYPE_ flags given to the constructor and returned by
     * getAcceptedContentTypes.
     */
    protected int mContentMask;
    protected VideoPresentation mPresentation;
    protected VideoSink contentSink = null;
    @Nullable
    protected FallbackImageRequestListener fallbackImageRequestListener;

    private TransportController mTransportController;
    private CueListener mCueListener;
    private SystemCaptioningSupport mSystemCaptioningSupport;
    private VideoPresentationInstrumentationListener mInstrumentationListener;
    private ContentController mContentController;
    private PlaybackSurface mPlaybackSurface;

    // Set when the surface was taken over from another sink; the next connect keeps the copied state.
    private boolean mTransitionedSurface = false;
    // Set while playing and waiting for a frame before entering PLAY_STATE_PLAYING.
    private boolean mWaitingForFirstFrame = false;
    /**
     * One of the CAPTIONS_ modes; it is read only by updateCaptioningState, so a change made here
     * takes effect on the next recompute.
     */
    private int mSinkCaptionsEnablement = CAPTIONS_SYSTEM;
    /**
     * Result of the last updateCaptioningState run; it is written only through
     * internalSetCaptionsEnabled.
     */
    private boolean mCaptionsEnabled = false;

    /**
     * Adding a listener twice keeps one entry, and each loop walks a snapshot, so a listener can
     * unregister itself during a callback without breaking the loop.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();
    protected boolean mConnected;
    /**
     * Only the will-be-destroyed and validity events are forwarded to the sink; the created,
     * updated and destroyed events are ignored.
     */
    private final PlaybackSurface.SurfaceListener mSurfaceListener = new PlaybackSurface.SurfaceListener() {
        @Override
        public void onSurfacesWillBeDestroyed(Surface[] surfaces) {
            VideoSink.this.onSurfaceWillBeDestroyed();
        }

        @Override
        public void onSurfacesUpdated(Surface[] surface) {
        }

        @Override
        public void onValidityChanged(boolean isValid) {
            VideoSink.this.onSurfaceValidityChanged(isValid);
        }

        @Override
        public void onSurfacesCreated(Surface[] surface) {
        }

        @Override
        public void onSurfacesDestroyed(Surface[] surface) {
        }

    };
    private MetaDataRelay mMetaDataRelay  = new MetaDataRelay();
    private PlaybackEventRelay mPlaybackEventRelay = new PlaybackEventRelay();
    private QosEventRelay mQosEventRelay = new QosEventRelay();
    /**
     * All three states start at UNINITIALIZED, so the first enter call with any other value
     * notifies listeners.
     */
    private int mPlayState = PLAY_STATE_UNINITIALIZED;
    private int mLoadState = LOAD_STATE_UNINITIALIZED;
    private int mCastState = CAST_STATE_UNINITIALIZED;
    /**
     * 1 is the starting level; updateCaptioningState treats exactly 0 as silent in the MUTED
     * modes.
     */
    private float mAudioFader = 1;
    protected boolean isMuted = false;
    /**
     * These scale values are kept as ints; the video value is applied to every surface attached
     * through setPlaybackSurface, and the deprecated getters convert both through
     * MeasureHelper.toScaleType.
     */
    private int mVideoScaleType = 4;
    private int mImageScaleType = 6;


    /**
     * Factory called from the constructor; an override in a subclass runs before that subclass's
     * own field initializers, so it must not depend on them.
     */
    public SystemCaptioningSupport createSystemCaptioningSupport(Context context) {
        return new SystemCaptioningSupport(context, createSystemCaptioningListener());
    }

    public SystemCaptioningListener createSystemCaptioningListener() {
        return new SystemCaptioningListener();
    }

    /**
     * presentation must be non-null, because its context is fetched here to build the caption
     * support.
     */
    public VideoSink(int contentMask, VideoPresentation presentation) {
        mContentMask = contentMask;
        mPresentation = presentation;
        mSystemCaptioningSupport = createSystemCaptioningSupport(presentation.getContext());
    }

    public abstract void applySavedState(YVideoState savedState);

    public abstract void applyMultiAudioTracks(List<MediaTrack> audioMediaTracks);

    /**
     * Detaches the surface listener first, then stops the caption support, drops all sink
     * listeners and destroys the playback relay, so no listener is notified after this call.
     */
    public void destroy(){
        clearPlaybackSurface();
        mSystemCaptioningSupport.destroy();
        mListeners.clear();
        mPlaybackEventRelay.destroy();
    }

    @Nullable
    public abstract VideoSink getAttachedSink(int contentType);

    public abstract void setAdSink(VideoSink sink);

    public void setContentSink(@Nullable VideoSink sink) {
        contentSink = sink;
    }

    /**
     * Goes through setPlaybackSurface, so the surface listener is removed; unlike
     * removeSurfaceForTransition, the surface is not released.
     */
    public void clearPlaybackSurface() {
        setPlaybackSurface(null);
    }

    // Recomputes whether captions should be shown for the current caption mode.
    public void updateCaptioningState() {
        boolean psudoEnable = false;
        // A disconnected sink always hides captions, whatever the mode.
        if (!isConnected()) {
            internalSetCaptionsEnabled(false);
            return;
        } else {
            ContentController contentController = getContentController();
            // When the content has no captions, every mode resolves to false.
            if (contentController.hasCaptions()) {
                switch (mSinkCaptionsEnablement) {
                    case CAPTIONS_SYSTEM:
                        psudoEnable = mSystemCaptioningSupport.isEnabled();
                        break;
                    case CAPTIONS_MUTED:
                        // For example, a fader of 0 with the controller unmuted still shows
                        // captions, while a fader of 0.5 with the controller unmuted does not.
                        if ((mAudioFader == 0) || contentController.isMuted())
                            psudoEnable = true;
                        break;
                    case CAPTIONS_MUTED_OR_SYSTEM:
                        if (mSystemCaptioningSupport.isEnabled() || (mAudioFader == 0) || contentController.isMuted())
                            psudoEnable = true;
                        break;
                    case CAPTIONS_ON:
                        psudoEnable = true;
                        break;
                    case CAPTIONS_OFF:
                        break;
                    default:
                        // An unknown mode value is logged and leaves captions off.
                        Log.b(TAG, String.format("Unsupported mSinkCaptionsEnablement=%d in updateCaptioningState()", mSinkCaptionsEnablement));
                        break;
                }
            } else {
                // leave 'psudoEnable' as 'false' to disable the captions
            }
        }
        internalSetCaptionsEnabled(psudoEnable);
    }

    /**
     * Reports the current system caption setting to the instrumentation listener.
     */
    public void updateWithInitialCaptionSetting() {
        // Does nothing until an instrumentation listener has been set.
        if (mInstrumentationListener != null && getSystemCaptioningSupport() != null) {
            mInstrumentationListener.isClosedCaptionEnabled(getSystemCaptioningSupport().isEnabled());
        }
    }

    /**
     * Returns true only when the stored value flips: false then true returns true, and a second
     * call with true returns false.
     */
    public boolean internalSetCaptionsEnabled(boolean enabled) {
        boolean hasChanged = false;
        if (mCaptionsEnabled != enabled) {
            mCaptionsEnabled = enabled;
            hasChanged = true;
        }
        return hasChanged;
    }

    public boolean getCaptionsEnabled() { return mCaptionsEnabled; }

    /**
     * The value is not checked here; an unsupported mode is logged by updateCaptioningState and
     * turns captions off.
     */
    public void setCaptioningMode(int captionMode) {
        mSinkCaptionsEnablement = captionMode;
        updateCaptioningState();
    }

    public void registerListener(@NonNull Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Returns false when the listener was not registered.
     */
    public boolean unregisterListener(@NonNull Listener listener) {
        return mListeners.remove(listener);
    }

    /**
     * Removes this sink's listener from the old surface before the swap, so destruction events
     * from a surface it no longer holds do not reach it. The new surface gets the current video
     * scale type. Passing null only detaches.
     */
    @CallSuper
    public void setPlaybackSurface(@Nullable PlaybackSurface playbackSurface) {
        if(mPlaybackSurface != null) {
            mPlaybackSurface.surfaceListeners.remove(mSurfaceListener);
        }
        mPlaybackSurface = playbackSurface;
        if(mPlaybackSurface != null) {
            mPlaybackSurface.surfaceListeners.add(mSurfaceListener);
            mPlaybackSurface.applyScaleType(mVideoScaleType);
        }
    }

    @Nullable
    public PlaybackSurface getPlaybackSurface() {
        return mPlaybackSurface;
    }

    public abstract View getContainer();

    public TransportController getTransportController() {
        return mTransportController;
    }

    public void setTransportController(TransportController transportController) {
        mTransportController = transportController;
    }

    public CueListener getCueListener() {
        return mCueListener;
    }

    public void setCueListener(CueListener listener) {
        mCueListener = listener;
    }

    /**
     * Reflects the last setMuted value, not a value read from the content controller.
     */
    public boolean getIsMuted() {
        return isMuted;
    }

    public ContentController getContentController() {
        return mContentController;
    }

    public void setContentController(ContentController controller) {
        mContentController = controller;
    }

    public float getAudioFaderLevel() {
        return mAudioFader;
    }

    public VideoPresentationInstrumentationListener getInstrumentationListener() {
        return mInstrumentationListener;
    }

    public VideoPresentation getPresentation() {
        return mPresentation;
    }

    public void setInstrumentationListener(VideoPresentationInstrumentationListener instrumentationListener) {
        mInstrumentationListener = instrumentationListener;
    }

    public SystemCaptioningSupport getSystemCaptioningSupport() {
        return mSystemCaptioningSupport;
    }

    public int getPlayState() { return mPlayState; }

    public int getAcceptedContentTypes() { return mContentMask; }

    public int getLoadingState() { return mLoadState; }

    public int getCastState() {
        return mCastState;
    }

    public boolean isCasting() {
        return mCastState == CAST_STATE_CASTING;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Listeners are told first, then the play state is chosen. A surface-transition flag is used
     * up here once, keeping the states copied from the other sink. Otherwise the checks run in
     * this order: error, paused, playing, will-play, and else PRE_PLAY. For example, a paused
     * transport with a nonzero error code gives ERROR.
     */
    @CallSuper
    public void onConnected() {
        for (Listener l : mListeners) {
            l.onConnected(VideoSink.this);
        }
        TransportController transportController = getTransportController();

        if (mTransitionedSurface) {
            mTransitionedSurface = false;
        } else {
            if (transportController.getErrorCode() != 0) {
                enterPlayState(PLAY_STATE_ERROR);
            } else if (transportController.isPaused()) {
                enterPlayState(PLAY_STATE_PAUSED);
            } else if (transportController.isPlaying()) {
                enterPlayState(PLAY_STATE_STARTING);
                // The flag lets the next frame event move STARTING to PLAYING even while a
                // placeholder image is shown.
                mWaitingForFirstFrame = true;
            } else if (transportController.willPlayWhenReady()) {
                // No waiting flag here, so a frame moves this STARTING to PLAYING only when there
                // is no placeholder image.
                enterPlayState(PLAY_STATE_STARTING);
            } else {
                enterPlayState(PLAY_STATE_PRE_PLAY);
            }
        }
        // Applies a fader level or mute value that was set while disconnected, since
        // updateAudioState skips the controller until the sink is connected.
        updateAudioState();
        updateCaptioningState();
    }

    private void updateAudioState() {
        if (isConnected()) {
            getContentController().setAudioFaderLevel(mAudioFader);
            getContentController().setMuted(isMuted);
        }
    }

    /**
     * Acts only on a change, so calling setConnected(true) twice fires onConnected once.
     * mConnected is written before the callback, so isConnected already returns the new value
     * inside onConnected and onDisconnected.
     */
    @CallSuper
    public void setConnected(boolean connected) {
        if (mConnected != connected) {
            mConnected = connected;
            if (connected) {
                onConnected();
            } else {
                onDisconnected();
            }
        }
    }

    @CallSuper
    public void onDisconnected() {
        for (Listener l : mListeners) {
            l.onDisconnected(VideoSink.this);
        }
        // Because mConnected is already false, this recompute turns captions off.
        updateCaptioningState();
    }

    @CallSuper
    public void onSurfaceValidityChanged(boolean isValid) {
    }

    /**
     * Listeners are notified while mPlaybackSurface still refers to the surface being destroyed.
     */
    @CallSuper
    public void onSurfaceWillBeDestroyed() {
        for (Listener l : mListeners) {
            l.onWillLoseSurface(VideoSink.this, mPlaybackSurface);
        }
    }


    /**
     * The QoS, playback and metadata accessors come in pairs; each pair returns the same relay
     * object, typed once as its adapter and once as its interface.
     */
    public QoSEventListener.QoSEventAdapter getQosEventRelay() {
        return mQosEventRelay;
    }

    public QoSEventListener getQoSEventInterface() { return mQosEventRelay; }

    public PlayerEventListener getPlaybackEventInterface() {
        return mPlaybackEventRelay;
    }

    public PlayerEventListener.PlayerEventAdapter getPlaybackEventRelay() {
        return mPlaybackEventRelay;
    }

    public VideoMetadataListener.Base getMetadataRelay() {
        return mMetaDataRelay;
    }

    public VideoMetadataListener getMetadataInterface() {
        return mMetaDataRelay;
    }

    /**
     * This class returns null.
     */
    public PlayTimeListener getPlaytimeInterface() {
        return null;
    }

    /**
     * Does nothing when the value is unchanged; otherwise listeners get the new state first and
     * the old state second.
     */
    @CallSuper
    public void enterLoadingState(int desiredLoadState) {
        if (desiredLoadState == mLoadState) {
            return;
        }

        int originalState = mLoadState;
        mLoadState = desiredLoadState;
        onLoadingStateChanged(desiredLoadState, originalState);
    }

    @CallSuper
    public void enterPlayState(int desiredPlayState) {
        // For example, going from PAUSED to PLAYING calls onPlayStateChanged(3, 4), while entering
        // PLAYING again while already PLAYING notifies no one.
        if (desiredPlayState == mPlayState) {
            return;
        }

        int originalState = mPlayState;
        mPlayState = desiredPlayState;
        onPlayStateChanged(desiredPlayState, originalState);
    }

    /**
     * Listeners hear about state changes only through these two methods, so an override has to
     * call super to keep them notified.
     */
    public void onLoadingStateChanged(int newLoadState, int oldLoadState) {
        for (Listener l : mListeners) {
            l.onLoadingStateChanged(VideoSink.this, newLoadState, oldLoadState);
        }
    }

    public void onPlayStateChanged(int newPlayState, int oldPlayState) {
        for (Listener l : mListeners) {
            l.onPlayStateChanged(VideoSink.this, newPlayState, oldPlayState);
        }
    }

    public abstract @Nullable
    Bitmap getPlaceholderImage();

    public abstract void setPlaceholderImage(@Nullable Bitmap bitmap);


    public abstract @Nullable Bitmap getFallbackPlaceholderImage();

    public abstract void setFallbackPlaceholderImage(@Nullable Bitmap bitmap, boolean shouldAnimate);

    /**
     * Shorthand for setting the image without animation.
     */
    public void setFallbackPlaceholderImage(@Nullable Bitmap bitmap) {
        setFallbackPlaceholderImage(bitmap, false);
    }

    public void setFallbackImageRequestListener(@Nullable FallbackImageRequestListener listener) {
        fallbackImageRequestListener = listener;
    }

    /**
     * Empty hook for subclasses.
     */
    public void hidePlaceholder() {
    }

    /**
     * Stores the value and, when connected, pushes both the mute flag and the fader level to the
     * content controller, even if the value did not change.
     */
    public void setMuted(boolean isMuted) {
        this.isMuted = isMuted;
        updateAudioState();
    }

    public void setAudioFaderLevel(float fader) {
        // Uses an exact float comparison; passing the current level again pushes nothing.
        if (mAudioFader != fader) {
            mAudioFader = fader;
            updateAudioState();
        }
    }

    /**
     * Detaches the listener, releases the surface and leaves this sink without one. It returns the
     * released surface, or null if none was attached.
     */
    public PlaybackSurface removeSurfaceForTransition() {
        PlaybackSurface oldPlaybackSurface = mPlaybackSurface;
        if(mPlaybackSurface != null) {
            mPlaybackSurface.surfaceListeners.remove(mSurfaceListener);
            mPlaybackSurface.release();
            mPlaybackSurface = null;
        }
        return oldPlaybackSurface;
    }

    public void transitionSurfaceFrom(@NonNull VideoSink referenceSink) {
        // Set first, so that a later onConnected keeps the copied states instead of working them
        // out again from the transport.
        mTransitionedSurface = true;
        PlaybackSurface sinkSurface = referenceSink.removeSurfaceForTransition();

        // Use the reference sink's states.
        enterLoadingState(referenceSink.getLoadingState());
        enterPlayState(referenceSink.getPlayState());

        // The taken-over surface gets this sink's listener and video scale type, and the
        // placeholder image is copied, including a null one.
        setPlaybackSurface(sinkSurface);
        setPlaceholderImage(referenceSink.getPlaceholderImage());
    }

    // Static accessors used by the relay classes.
    public static VideoPresentationInstrumentationListener getSinkInstrumentationListener(@NonNull VideoSink sink) {
        return sink.mInstrumentationListener;
    }

    public static boolean isSinkWaitingForFirstFrame(@NonNull VideoSink sink) {
        return sink.mWaitingForFirstFrame;
    }

    public static void setSinkWaitingForFirstFrame(@NonNull VideoSink sink, boolean waitingForFirstFrame) {
        sink.mWaitingForFirstFrame = waitingForFirstFrame;
    }

    /**
     * Passes the lifecycle on to the caption support; onPause mirrors this.
     */
    public void onResume(){
        mSystemCaptioningSupport.onResume();
    }

    public void onPause(){
        mSystemCaptioningSupport.onPause();
    }

    public void setImageScaleType(int scaleMode) {
        mImageScaleType = scaleMode;
    }

    /**
     * Converts to the int resize mode through MeasureHelper and stores it like the int overload.
     */
    @Deprecated
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        setImageScaleType(MeasureHelper.toResizeMode(scaleType));
    }

    /**
     * Applied at once to an attached surface; otherwise the next setPlaybackSurface applies it.
     */
    public void setVideoScaleType(int scaleType) {
        mVideoScaleType = scaleType;
        if(mPlaybackSurface != null) {
            mPlaybackSurface.applyScaleType(mVideoScaleType);
        }
    }

    @Deprecated
    public void setVideoScaleType(ImageView.ScaleType scaleType) {
        setVideoScaleType(MeasureHelper.toResizeMode(scaleType));
    }

    public int getMeasuredImageScaleType() {
        return mImageScaleType;
    }

    public int getMeasuredVideoScaleType() {
        return mVideoScaleType;
    }

    @Deprecated
    public ImageView.ScaleType getVideoScaleType() {
        return MeasureHelper.toScaleType(mVideoScaleType);
    }

    @Deprecated
    public ImageView.ScaleType getImageScaleType() {
        return MeasureHelper.toScaleType(mImageScaleType);
    }

    /**
     * Returns the live set, so changes made through it affect which listeners are notified.
     */
    public CopyOnWriteArraySet<Listener> getSinkListeners(){
        return mListeners;
    }

    /**
     * Recomputes caption visibility first, then reports availability to the instrumentation
     * listener when one is set.
     */
    public class MetaDataRelay extends VideoMetadataListener.Base {

        @Override
        public void onClosedCaptionsAvailable(boolean captionsAvailable) {
            super.onClosedCaptionsAvailable(captionsAvailable);
            updateCaptioningState();

            if (getSinkInstrumentationListener(VideoSink.this) != null) {
                getSinkInstrumentationListener(VideoSink.this).isClosedCaptionAvailable(captionsAvailable);
            }
        }
    }

    /**
     * Turns player events into play and load state changes on the enclosing sink.
     */
    public class PlaybackEventRelay extends PlayerEventListener.PlayerEventAdapter {
        @Override
        public void onPlaying() {
            super.onPlaying();

            // Does not move PLAYING or PAUSED back to STARTING; from PAUSED, the waiting flag set
            // below lets the next frame move the sink to PLAYING.
            if (getPlayState() != PLAY_STATE_PLAYING && getPlayState() != PLAY_STATE_PAUSED)
                enterPlayState(PLAY_STATE_STARTING);

            setSinkWaitingForFirstFrame(VideoSink.this, true);
        }

        @Override
        public void onPaused() {
            super.onPaused();

            // Only PLAYING and STARTING become PAUSED; PRE_PLAY, POST_PLAY and ERROR stay as they
            // are.
            if (getPlayState() == PLAY_STATE_PLAYING || getPlayState() == PLAY_STATE_STARTING) {
                enterPlayState(PLAY_STATE_PAUSED);
            }
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
          TransportController transportController = getTransportController();
            // With no transport controller the state falls to PRE_PLAY; in every case, loading is
            // marked finished afterwards.
            if (transportController != null && (transportController.isPlaying() || transportController.willPlayWhenReady())) {
                enterPlayState(PLAY_STATE_STARTING);
            } else if (transportController != null && transportController.isPaused()) {
                enterPlayState(PLAY_STATE_PAUSED);
            } else {
                enterPlayState(PLAY_STATE_PRE_PLAY);
            }
            enterLoadingState(LOAD_STATE_NOT_LOADING);
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            updateCaptioningState();
            TransportController transportController = getTransportController();
            // Prepared without autoplay means PAUSED; with no transport controller the play state
            // is left alone.
            if (transportController != null && !transportController.willPlayWhenReady())
                enterPlayState(PLAY_STATE_PAUSED);
        }

        @Override
        public void onPreparing() {
            super.onPreparing();
            TransportController transportController = getTransportController();
            // Preparing with autoplay means STARTING; otherwise the play state is unchanged.
            if (transportController != null && transportController.willPlayWhenReady())
                enterPlayState(PLAY_STATE_STARTING);
        }

        @Override
        public void onPlayComplete() {
            super.onPlayComplete();
            // Loading changes before play state, so listeners see NOT_LOADING before POST_PLAY.
            enterLoadingState(LOAD_STATE_NOT_LOADING);
            enterPlayState(PLAY_STATE_POST_PLAY);
        }

        /**
         * Changes no state and does not call super.
         */
        @Override
        public void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
        }

        @Override
        public void onPlaybackNonFatalErrorEncountered(String code, String message) {
            super.onPlaybackNonFatalErrorEncountered(code, message);
            // The code is compared ignoring case, and the check happens after super has been
            // called.
            if ("50".equalsIgnoreCase(code)) {
                // error code 50 does not change the sink's state
                return;
            }

            enterLoadingState(LOAD_STATE_NOT_LOADING);
            enterPlayState(PLAY_STATE_ERROR);
        }

        @Override
        public void onPlaybackFatalErrorEncountered(String code, String message) {
            super.onPlaybackFatalErrorEncountered(code, message);
            enterLoadingState(LOAD_STATE_NOT_LOADING);
            enterPlayState(PLAY_STATE_ERROR);
        }

        @Override
        public void onFatalErrorRetry() {
            super.onFatalErrorRetry();

            // A retry marks loading in progress while the play state stays ERROR.
            enterLoadingState(LOAD_STATE_LOADING);
            enterPlayState(PLAY_STATE_ERROR);
        }

        @Override
        public void onRenderedFirstFrame() {
            // Handled the same way as onFrame.
            super.onFrame();
            // The subclass frame hook runs before any state check, even when the player is not
            // playing.
            VideoSink.this.onFrame();

            // When the player exists but is not playing, the frame changes no state and the
            // waiting flag stays set. When there is no presentation or player, the checks below
            // still run.
            if (getPresentation() != null && getPresentation().getPlayer() != null) {
                if (!getPresentation().getPlayer().isPlaying()) {
                    return;
                }
            }
            // The waiting flag is used up by the first frame while playing; only STARTING or
            // PAUSED are promoted, so a POST_PLAY or ERROR state is kept.
            if (isSinkWaitingForFirstFrame(VideoSink.this)) {
                setSinkWaitingForFirstFrame(VideoSink.this, false);

                // Only go from STARTING or PAUSED to PLAYING.
                if (getPlayState() == PLAY_STATE_STARTING || getPlayState() == PLAY_STATE_PAUSED) {
                    enterPlayState(PLAY_STATE_PLAYING);
                }
            } else if (getPlayState() == PLAY_STATE_STARTING && getPlaceholderImage() == null) {
                // Only go from STARTING to PLAYING if the placeholder image is not shown.
                enterPlayState(PLAY_STATE_PLAYING);
            }
        }

        @Override
        public void onFrame() {
            super.onFrame();
            // For example, after onConnected with a playing transport the sink is STARTING and
            // waiting, so the first frame while the player plays makes it PLAYING. Without the
            // flag, STARTING stays STARTING while a placeholder image is present.
            VideoSink.this.onFrame();

            if (getPresentation() != null && getPresentation().getPlayer() != null) {
                if (!getPresentation().getPlayer().isPlaying()) {
                    return;
                }
            }
            if (isSinkWaitingForFirstFrame(VideoSink.this)) {
                setSinkWaitingForFirstFrame(VideoSink.this, false);

                // Only go from STARTING or PAUSED to PLAYING.
                if (getPlayState() == PLAY_STATE_STARTING || getPlayState() == PLAY_STATE_PAUSED) {
                    enterPlayState(PLAY_STATE_PLAYING);
                }
            } else if (getPlayState() == PLAY_STATE_STARTING && getPlaceholderImage() == null) {
                // Only go from STARTING to PLAYING if the placeholder image is not shown.
                enterPlayState(PLAY_STATE_PLAYING);
            }
        }
    }

    /**
     * Empty hook, called on each frame event before the play state handling.
     */
    public void onFrame() {
    }

    /**
     * Seek and buffer starts set LOADING and their completions set NOT_LOADING, with no counting
     * of overlapping events, so the last event received decides.
     */
    public class QosEventRelay extends QoSEventListener.QoSEventAdapter {
        @Override
        public void onSeekStart(long toPosition, long percentSeeked) {
            super.onSeekStart(toPosition, percentSeeked);
            enterLoadingState(LOAD_STATE_LOADING);
        }

        @Override
        public void onSeekComplete(long newPosition) {
            super.onSeekComplete(newPosition);
            enterLoadingState(LOAD_STATE_NOT_LOADING);
        }

        @Override
        public void onBufferStart() {
            super.onBufferStart();
            enterLoadingState(LOAD_STATE_LOADING);
        }

        @Override
        public void onBufferComplete() {
            super.onBufferComplete();
            enterLoadingState(LOAD_STATE_NOT_LOADING);
        }

    }

    /**
     * An enabled change recomputes caption visibility and then reports the new setting; font
     * scale, style and locale changes are ignored.
     */
    public class SystemCaptioningListener implements SystemCaptioningSupport.Listener {
        @Override
        public void onEnabledChanged(boolean enabled) {
            updateCaptioningState();
            if (getSinkInstrumentationListener(VideoSink.this) != null) {
                getSinkInstrumentationListener(VideoSink.this).isClosedCaptionEnabled(enabled);
            }
        }

        @Override
        public void onFontScaleChanged(float scale) {
        }

        @Override
        public void onUserStyleChanged(CaptionStyleCompat userStyle) {
        }

        @Override
        public void onLocaleChanged(Locale locale) {
        }
    }

    /**
     * Returns false when no surface is attached; otherwise it returns the surface's visible field.
     */
    public boolean isSurfaceVisible() {
        boolean isWindowVisible = false;

        PlaybackSurface surface = getPlaybackSurface();
        if (surface != null) {
            isWindowVisible = surface.visible;
        }
        return isWindowVisible;
    }
}
