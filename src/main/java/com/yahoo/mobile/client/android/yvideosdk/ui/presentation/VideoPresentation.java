/*
 * Holds the UI state for showing video in one container and hands a YVideoToolbox player between
 * presentations kept in a doubly linked prev/next chain. push, pop, present and swap set the
 * transition direction, source, target and state. executeTransition then stamps a fresh transition
 * ID and runs performTransition, which steps start, surface swap and end through a Transitioner;
 * each step is rejected once its ID is stale, so cancelTransition or a newer transition disables
 * older controllers. Content state is derived from the main sink's loading and play callbacks and,
 * like every push, pop and transition step, is announced to PresentationListeners. The container
 * also gets layout-change telemetry, a two-finger-tap OPSS overlay, cast and pop-out overlays,
 * default custom overlays and poster loading, all torn down by destroy.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pair;
import androidx.core.widget.TextViewCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ContainerViewChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.NotInPopoutEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.MediaTrack;
import com.dratemex.mobile.client.android.player.ui.DefaultImageLoader;
import com.dratemex.mobile.client.android.player.ui.FutureImageRequest;
import com.dratemex.mobile.client.android.player.ui.ImageLoader;
import com.dratemex.mobile.client.android.player.ui.MeasureHelper;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.valsatec.mobile.client.android.opss.OPSSInfoType;
import com.valsatec.mobile.client.android.opss.ui.GestureOutcome;
import com.valsatec.mobile.client.android.opss.ui.GestureListener;
import com.valsatec.mobile.client.android.opss.ui.OpssOverlayController;
import com.valsatec.mobile.client.android.opss.ui.OpssOverlayProvider;
import com.valsatec.mobile.client.android.opss.ui.TwoFingerTapDetector;
import com.yahoo.mobile.client.android.yvideosdk.MediaPlayerManager;
import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoMetadata;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastPlaybackListener;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility.YAccessibilityUtilImpl;
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;
import com.yahoo.mobile.client.android.yvideosdk.manager.PosterSettable;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultCompletedVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultErrorVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultPreVideoOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.util.DebugOverlayShowHelper;
import com.yahoo.mobile.client.share.util.DisplayUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;

import logging.CastLogger;

/**
 * Presentation manager.
 * Each instance of this class represents a configuration of UI state for presenting video.
 */
@Deprecated
public abstract class VideoPresentation implements PosterSettable, ImageLoader.Callback {

    /**
     * The poster load in flight. It is cancelled through its future when a new poster URL comes in
     * or on destroy, and it is cleared when the load completes or fails.
     */
    private ImageLoader.ImageRequest imageRequest;
    /**
     * Created only when the constructor gets a non-null context. destroy sets it to null, and
     * setPosterUrl does nothing while it is null.
     */
    private ImageLoader imageLoader;

    /**
     * The three steps are meant to run in order: start, swapSurfaces, end. Each returns false when
     * its transition is no longer the current one, and the caller should then stop.
     */
    public interface TransitionController {
        boolean end();
        boolean start();
        boolean swapSurfaces();
    }

    /**
     * Bound to one transition ID, and each method forwards that ID to a private step method which
     * compares it with mTransitionID. For example, executeTransition hands out ID 5 and
     * cancelTransition then bumps the counter to 6, so a later end() on this Transitioner changes
     * nothing and returns false.
     */
    public class Transitioner implements TransitionController {
        private final int mId;
        public Transitioner(int id) {
            mId = id;
        }
        public boolean end() {
            return endingTransition(mId);
        }
        public boolean start() {
            return startingTransition(mId);
        }
        public boolean swapSurfaces() {
            return swapTransitionSurfaces(mId);
        }
    }

    /**
     * TO means this presentation is becoming the shown one and FROM means it is being left. The
     * value 0 means no transition is in progress; it shares that value with TRANSITION_STATE_NONE,
     * which endingTransition uses to reset the direction.
     */
    public static final int TRANSITION_TO = 1;
    public static final int TRANSITION_FROM = 2;

    /**
     * Normal progression: BEFORE_START (set by push, pop, present or swap), then STARTED, then
     * SWAPPED, then back to NONE when endingTransition runs.
     */
    public static final int TRANSITION_STATE_NONE = 0;
    public static final int TRANSITION_STATE_BEFORE_START = 1;
    public static final int TRANSITION_STATE_STARTED = 2;
    public static final int TRANSITION_STATE_SWAPPED = 3;

    /**
     * Changed only through enterContentState, which notifies listeners. Most changes come from the
     * main sink listener or are inherited in nowPresenting.
     */
    public static final int CONTENT_STATE_UNINITIALIZED = 0;
    public static final int CONTENT_STATE_ACTIVE = 1;
    public static final int CONTENT_STATE_DORMANT = 2;
    public static final int CONTENT_STATE_ERROR = 3;
    public static final int CONTENT_STATE_COMPLETE = 4;

    private static final String TAG = VideoPresentation.class.getSimpleName();
    /**
     * The container given to setContainer; the touch listener and the layout-change listener are
     * attached to it.
     */
    private FrameLayout mContainer;
    /**
     * Inflated on the first setCastOverlay call that shows it, then reused by later calls.
     */
    private FrameLayout mCastOverlay;
    /**
     * Replaced through setMainContentSink so that the sink listener moves with it.
     */
    private VideoSink mMainContentSink;
    protected VideoSink.Listener mMainSinkListener;
    protected CastPlaybackListener mCastPlaybackListener;
    private List<MediaTrack> mAudioTracks;
    private YVideoToolbox mPlayer;
    private Context mContext;
    /**
     * Links of the presentation chain. pop returns to mPrevPresentation, and
     * setPreviousPresentation, swap, pop and destroy relink both neighbours.
     */
    private VideoPresentation mPrevPresentation;
    private VideoPresentation mNextPresentation;
    private boolean mContinuousPlayEnabled;
    /**
     * A copy-on-write set lets a listener add or remove listeners while a notification loop is
     * iterating; adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<PresentationListener> mPresentationListeners;
    private String mLightboxVideosMode;
    private boolean mIsActive;
    private int mContentState;
    private int mTransitionState;
    private int mTransitionDirection;
    /**
     * Counterparts of the current transition, read by isPopping, isPushing and the listener
     * callbacks. cancelTransition exchanges them, and endingTransition clears them.
     */
    private VideoPresentation mTransitioningFrom;
    private VideoPresentation mTransitioningTo;
    /**
     * Incremented when a transition begins, when one is cancelled and when one ends, so only the
     * newest Transitioner passes the ID checks.
     */
    private int mTransitionID;
    private boolean mWillAutoPlay;

    protected PresentationControlListener mPresentationControlListener;

    private boolean mPoppedByBackButton;
    /**
     * Set at the end of destroy so that a later wasPoppedTo call notifies nobody.
     */
    private boolean mWasDestroyed;

    /**
     * Fallback for getExperienceName. It is copied from the previous presentation in onPushing and
     * present, and it is cleared in onPopped.
     */
    private String mPrevExperienceName;

    private String mExperienceName;
    private String mExperienceMode;

    private boolean mAutoPopOut;
    private boolean shouldPopBack;
    private boolean shouldCast;

    private TextView mCastTextMessage;
    /**
     * Stays null until the first non-null value is added. The whole map is handed to the main
     * sink's instrumentation listener after each change.
     */
    private Map<String, Object> mInstrumentationExtras;
    /**
     * Null until initializeOpss runs. hideOpss, showOpss, isOpssVisible and releaseOpss
     * dereference it without a check.
     */
    private OpssOverlayProvider currentOpssOverlay;
    private SapiMediaItem currentMediaItem;
    /**
     * While true, setPosterUrl ignores every request. It is reset to false whenever the media item
     * changes.
     */
    private boolean hasBestBitmap;
    private AppCompatImageView mPopoutPlayButton;
    private MediaRouteButton mediaRouteButton;

    protected ActiveStateListener mActiveStateListener;

    private YVideoPlayer.WindowState windowState = YVideoPlayer.WindowState.WINDOWED;

    /**
     * At most one listener is installed on mContainer; it is removed before a new one is added or
     * before the container changes.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener;

    YAccessibilityUtilImpl mYAccessibilityUtilImpl = new YAccessibilityUtilImpl();

    /** The custom overlays shown over the container; empty until setupDefaultOverlays fills it. */
    private final YCustomOverlayManager mOverlayManager = new YCustomOverlayManager();

    /** What the overlays' play and retry buttons drive: the main sink's transport controller. */
    private final PlaybackInterface mOverlayPlaybackInterface = new PlaybackInterface() {
        // The target is looked up on every call instead of being cached, so the overlays follow
        // whichever sink setMainContentSink installed last. After destroy there is no target.
        @Nullable
        private PlaybackInterface target() {
            return mMainContentSink != null ? mMainContentSink.getTransportController() : null;
        }

        @Override
        public boolean play() {
            // Without a sink, play and pause return false, retry does nothing, hasLocation is
            // false and the status code is null.
            PlaybackInterface target = target();
            return target != null && target.play();
        }

        @Override
        public boolean pause() {
            PlaybackInterface target = target();
            return target != null && target.pause();
        }

        @Override
        public void retry() {
            PlaybackInterface target = target();
            if (target != null) {
                target.retry();
            }
        }

        @Override
        public boolean hasLocation() {
            PlaybackInterface target = target();
            return target != null && target.hasLocation();
        }

        @Override
        public String getFatalErrorStatusCode() {
            PlaybackInterface target = target();
            return target != null ? target.getFatalErrorStatusCode() : null;
        }
    };

    /**
     * A new presentation starts active, with content state uninitialized, no transition,
     * continuous play off and the lightbox mode "related-videos". With a null context no image
     * loader is created, so posters never load.
     */
    public VideoPresentation(Context context, String experienceName) {
        mPresentationListeners = new CopyOnWriteArraySet<PresentationListener>();
        mLightboxVideosMode = "related-videos";
        mIsActive = true;
        mContentState = CONTENT_STATE_UNINITIALIZED;
        mTransitionState = TRANSITION_STATE_NONE;
        mContinuousPlayEnabled = false;
        mTransitionID = 0;
        mPoppedByBackButton = false;
        mWasDestroyed = false;
        mPrevExperienceName = null;
        mExperienceName = experienceName;
        mExperienceMode = null;
        mInstrumentationExtras = null;
        mContext = context;
        if (context != null) {
            imageLoader = new DefaultImageLoader(context);
        }
    }

    /** Adjust List among Prev/Current/Next when we destroy
     * we connect Prev + Next by skipping Current
     */
    private void adjustPrevNextChainForDestroy() {
        // connect Prev + Next, skipping this
        if (mPrevPresentation != null && mNextPresentation != null) {
            // For example, destroying B in the chain A ↔ B ↔ C leaves A ↔ C. If B sits at one end,
            // only its single neighbour's link to B is cleared.
            mPrevPresentation.mNextPresentation = mNextPresentation;
            mNextPresentation.mPrevPresentation = mPrevPresentation;
        } else if (mPrevPresentation != null) {
            mPrevPresentation.mNextPresentation = null;
        } else if (mNextPresentation != null) {
            mNextPresentation.mPrevPresentation = null;
        }
    }

    /**
     * Final step of a transition. It fires the transitioned callbacks for the current direction,
     * then finishes a pop or a push, and finally resets every transition field and bumps the ID.
     */
    @CallSuper
    private boolean endingTransition(int id) {
        // A stale controller does nothing here, so it cannot end a transition that has been
        // cancelled or replaced.
        if (id != mTransitionID) {
            return false;
        }

        if (mPlayer != null) {
            mPlayer.endPresentationTransition();
        }
        if (getTransitionDirection() == TRANSITION_FROM) {
            onTransitionedFrom();
        } else {
            onTransitionedTo();
        }
        // Must run before mTransitioningTo is cleared below, because isPopping compares that
        // target with mPrevPresentation.
        if (isPopping()) {
            onPopped();
            // The player is destroyed only when no previous presentation exists to return to. In
            // every case this presentation drops its references to both.
            if (mPrevPresentation == null && mPlayer != null) {
                mPlayer.destroy();
            }
            mPrevPresentation = null;
            mPlayer = null;
        } else if (isPushing()) {
            onPushed();
        }

        mTransitioningFrom = null;
        mTransitioningTo = null;
        // Direction is reset with the constant whose value is 0, which isTransitioning reads as
        // not moving.
        mTransitionDirection = TRANSITION_STATE_NONE;
        mTransitionState = TRANSITION_STATE_NONE;

        // Bumping the ID makes any further call from the finished Transitioner fail.
        ++mTransitionID;

        return true;
    }

    private void executeTransition() {
        // The pre-increment makes the new ID the current one before performTransition can run any
        // step.
        final int id = ++mTransitionID;
        performTransition(new Transitioner(id));
    }

    /**
     * Both are set in the instance initializer, which runs before the constructor body, so the
     * detector already exists when setContainer attaches the touch handler.
     */
    private GestureListener onGestureOutcome;
    TwoFingerTapDetector opssEnableGestureListener;

    {
        onGestureOutcome = this::handleGestureOutcome;
        opssEnableGestureListener = new TwoFingerTapDetector(onGestureOutcome);
    }

    /**
     * An OPSS outcome creates the overlay on first use and then shows it. A single tap goes to the
     * control listener's onClick when one is set, and every other outcome is ignored.
     */
    private void handleGestureOutcome(GestureOutcome gestureOutcome) {
        switch (gestureOutcome) {
            case OPSS: {
                if (currentOpssOverlay == null) {
                    initializeOpss();
                }
                showOpss();
                break;
            }
            case SingleTap: {
                if (mPresentationControlListener != null) {
                    mPresentationControlListener.onClick();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Every event is fed to the detector. Returning true claims the touch stream, so the detector
     * keeps receiving the move and up events of a gesture.
     */
    private boolean handleContainerTouch(View v, MotionEvent event) {
        opssEnableGestureListener.handleTouch(event);
        return true; // we want to continue the pipe
    }

    private void logExperienceUpdateEvent(YVideoToolbox player) {
        // The experience name may come from the previous presentation through the
        // getExperienceName fallback.
        final ExperienceUpdateEvent experienceEvent =
                new ExperienceUpdateEvent(getExperienceMode(), getExperienceName(), null);
        logWhenMediaPlayerAvailable(experienceEvent, player);
    }

    private void logViewChangedEvent(FrameLayout container, YVideoToolbox player) {
        ContainerViewChangedEvent containerViewChangedEvent = new ContainerViewChangedEvent(container);
        logWhenMediaPlayerAvailable(containerViewChangedEvent, player);
    }

    /**
     * Clearing the field keeps a second call, or the next nowPresenting, from removing the same
     * listener again.
     */
    private void removeOnLayoutChangeListener() {
        if (mContainer != null && onLayoutChangeListener != null) {
            mContainer.removeOnLayoutChangeListener(onLayoutChangeListener);
            onLayoutChangeListener = null;
        }
    }

    /**
     * Called right after the overlay is created. Without a player or media player the overlay gets
     * no playback info or configs.
     */
    private void setupOpss() {
        // The position and duration are a snapshot taken when the overlay is created. The session
        // ID, player version and both SAPI config infos are read at the same moment.
        if (hasMediaPlayer()) {
            currentOpssOverlay.addPlayerListener(getPlayer().getMediaPlayer());
            long currentPosition = getPlayer().getMediaPlayer().getCurrentPositionMs();
            long duration = getPlayer().getMediaPlayer().getDurationMs();
            currentOpssOverlay.setPlaybackInfo(currentPosition,
                    duration,
                    getPlayer().getMediaPlayer().getPlayerSessionId(), getPlayer().getMediaPlayer().getPlayerVersion());
            currentOpssOverlay.addInfo(OPSSInfoType.CONTEXT_CONFIG, getSapiConfig().contextConfig.getInfo());
            currentOpssOverlay.addInfo(OPSSInfoType.PLAYER_CONFIG, getSapiConfig().playerConfig.getInfo());
        }
    }

    /**
     * Second step. The source handed to the player is the presentation being shown: for FROM it is
     * the target mTransitioningTo, for TO it is this one. For example, when B is popped back to A,
     * B runs FROM and the source is A.
     */
    private boolean startingTransition(int id) {
        if (id != mTransitionID) {
            return false;
        }

        final VideoPresentation transitionSource;
        if (getTransitionDirection() == TRANSITION_FROM) {
            onTransitioningFrom();
            transitionSource = mTransitioningTo;
        } else {
            onTransitioningTo();
            transitionSource = this;
        }
        if (mPlayer != null) {
            mPlayer.startPresentationTransition(transitionSource);
        }
        mTransitionState = TRANSITION_STATE_STARTED;
        return true;
    }

    /**
     * Third step, where the player remaps its sinks between the two presentations. It is only
     * reached through the ID check, like the others.
     */
    private boolean swapTransitionSurfaces(int id) {
        if (id != mTransitionID) {
            return false;
        }
        if (mPlayer != null) {
            mPlayer.mapSinksForPresentationTransition();
        }
        mTransitionState = TRANSITION_STATE_SWAPPED;
        return true;
    }

    /**
     * Runs from the layout listener on mContainer and passes the container's height and width, in
     * that order, to the player's setter when one exists.
     */
    private void withLayoutChangeSetContainerWidthHeightToMediaItem(@Nullable YVideoToolbox player) {
        if (player != null && player.getContainerWidthHeightSetter() != null) {
            player.getContainerWidthHeightSetter().setContainerWidthHeight(mContainer.getHeight(), mContainer.getWidth());
        }
    }

    /**
     * Returns null both for a missing player and for a player without a manager. Every caller here
     * must handle null.
     */
    @Nullable
    private MediaPlayerManager getMediaPlayerManager(YVideoToolbox player) {
        if (player != null)
            return player.getMediaPlayerManager();
        return null;
    }

    private SapiMediaItemProviderConfig getSapiConfig() {
        return SapiMediaItemProviderConfig.getInstance();
    }

    /**
     * The map is created only when a non-null value arrives, and a null value removes the key, so
     * removing before any add stays a no-op. For example, add("a","1") gives {a=1} and then
     * add("a",null) gives an empty map, not null. TreeMap keeps the keys sorted.
     */
    public void addInstrumentationParameter(String parameter, String value) {
        if (mInstrumentationExtras == null && value != null) {
            mInstrumentationExtras = new TreeMap<String, Object>();
        }
        if (mInstrumentationExtras != null) {
            if (value != null) {
                mInstrumentationExtras.put(parameter, value);
            } else {
                mInstrumentationExtras.remove(parameter);
            }
        }
        // The whole map, which may still be null, is pushed to the sink's instrumentation
        // listener, not only the changed key.
        if (getMainContentSink() != null
                && getMainContentSink().getInstrumentationListener() != null) {
            getMainContentSink().getInstrumentationListener().setInstrumentationExtras(mInstrumentationExtras);
        }
    }

    public void addPresentationListener(PresentationListener presentationListener) {
        mPresentationListeners.add(presentationListener);
    }

    /**
     * Called from the onPushing of the presentation being pushed on top. It records that
     * presentation as next and then tells the listeners.
     */
    public void beingPushedFrom(VideoPresentation presentation) {
        mNextPresentation = presentation;

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onPushingFrom(this, mNextPresentation);
        }
    }

    /**
     * Neither continuous play nor a container returns true. With continuous play, a player and a
     * container, the autoplay options decide. Every other combination falls through to the seed
     * check at the end, which returns true only when the current video is the continuous-play
     * seed.
     */
    public boolean canContinuePlaying(@Nullable YVideoToolbox player) {
        if (isContinuousPlayEnabled() || getContainer() != null) {
            if (isContinuousPlayEnabled() && player != null && getContainer() != null) {
                Pair options = null;
                // The options Pair is looked up on the container's tag first and on its parent
                // view's tag second. A missing Pair allows playing on.
                if (getContainer().getTag(R.id.autoplay_manager_options_tag_key) != null) {
                    options = (Pair)
                            getContainer().getTag(R.id.autoplay_manager_options_tag_key);

                } else if (getContainer().getParent() != null &&
                        ((View) getContainer().getParent()).getTag(R.id.autoplay_manager_options_tag_key) != null) {
                    options = (Pair)
                            ((View) getContainer().getParent()).getTag(R.id.autoplay_manager_options_tag_key);
                }
                if (options == null) {
                    return true;
                }
                if (player.getVideoInfo() != null) {
                    YVideo yVideo = player.getVideoInfo().getYVideo();
                    InputOptions inputOptions = (InputOptions) options.first;
                    // True when either the channel ID or the channel alias is non-empty.
                    final boolean hasChannelParams =
                            !(TextUtils.isEmpty(inputOptions.channelId()) && TextUtils.isEmpty(inputOptions.channelAlias()));
                    final boolean hasVideoId = yVideo.getId().equals(inputOptions.videoUuid());
                    final boolean containsUuid =
                            inputOptions.items() != null && inputOptions.items().contains(yVideo.getId());
                    boolean containsVideoInfo = false;
                    if (inputOptions.getVideoMetadataList() != null) {
                        for (YVideoMetadata videoMetadata : inputOptions.getVideoMetadataList()) {
                            if (videoMetadata.getVideoInfo().getYVideo().isSameVideoAs(yVideo))
                                containsVideoInfo = true;
                        }
                    }
                    // Any single match is enough. For example, a videoUuid that differs and a null
                    // items list still give true when a channelAlias is set.
                    if (hasVideoId || containsUuid || containsVideoInfo || hasChannelParams) {
                        return true;
                    }
                    return false;
                } else {
                    // With options present but no video info there is nothing to match, so
                    // continuous play is refused.
                    return false;
                }
            }
        } else {
            return true;
        }

        // The seed comparison needs video info and a continuous-play delegate; without them the
        // answer is false.
        if (player != null && player.getVideoInfo() != null && player.getContinuousPlayDelegate() != null) {
            YVideo seedVideo = player.getContinuousPlayDelegate().getVideoPlayList().getSeedVideoInfo().getYVideo();
            return seedVideo.isSameVideoAs(player.getVideoInfo().getYVideo());
        } else {
            return false;
        }
    }

    /**
     * Bumps the ID so the controller held for the running transition fails from now on. A
     * transition that has not started is just dropped, and its state stays BEFORE_START.
     */
    @CallSuper
    public void cancelTransition() {
        // go to a different transition ID
        final int id = ++mTransitionID;

        // ignore if the transition has not started yet
        if (mTransitionState == TRANSITION_STATE_BEFORE_START) {
            return;
        }

        // swap from and to
        final VideoPresentation swap = mTransitioningFrom;
        mTransitioningFrom = mTransitioningTo;
        mTransitioningTo = swap;

        mTransitionDirection = (mTransitionDirection == TRANSITION_FROM) ? TRANSITION_TO : TRANSITION_FROM;

        // The surfaces were already swapped, so the state is reset to STARTED and all three steps
        // run again synchronously under the new ID, swapping the surfaces back.
        if (mTransitionState == TRANSITION_STATE_SWAPPED) {
            // pump the transition so that we can execute it backwards
            mTransitionState = TRANSITION_STATE_STARTED;
            startingTransition(id);
            swapTransitionSurfaces(mTransitionID);
            endingTransition(mTransitionID);
        } else if (mTransitionState == TRANSITION_STATE_STARTED) {
            mTransitionState = TRANSITION_STATE_SWAPPED;
            startingTransition(id);
            endingTransition(mTransitionID);
        }
    }

    /** Destroy the presentation
     */
    public void destroy() {
        // destroy image load
        if (imageRequest != null) {
            ((FutureImageRequest)imageRequest).future.cancel(true);
            // Cancels a pending poster load so that its callback does not land after teardown.
            imageRequest = null;
        }

        // remove onLayoutChangeListener
        removeOnLayoutChangeListener();

        // destroy the image loader
        imageLoader = null;

        // unhook listeners
        mPresentationControlListener = null;
        mActiveStateListener = null;

        // clear our player from anything
        if (mPlayer != null) {
            // Detaches this presentation from the player before the player reference is dropped.
            mPlayer.clearPresentation(this);
        }

        if (isOpssInitialized()) {
            releaseOpss();
        }

        mPlayer = null;
        mTransitioningFrom = null;
        // Reads the prev and next links, so it must run before they are nulled two lines below.
        adjustPrevNextChainForDestroy();
        mTransitioningTo = null;
        mPrevPresentation = null;
        mNextPresentation = null;
        mOverlayManager.disposeCustomOverlays();
        mContainer = null;
        mPresentationListeners.clear();
        if (mMainContentSink != null) {
            // The sink is destroyed as well as dropped; its listener is not unregistered first.
            mMainContentSink.destroy();
        }
        mMainContentSink = null;
        // From here on wasPoppedTo notifies nobody.
        mWasDestroyed = true;
        mContext = null;
        unregisterCastPlaybackListener();
    }

    /**
     * When continuing is allowed and enabled the playlist is left alone. Otherwise the
     * continuous-play delegate is cleared and the player restarts on its first media item. An
     * empty item list or a missing media player leaves everything unchanged.
     */
    public void enforceContinuousPlayVideo(@Nullable YVideoToolbox player) {
        if (canContinuePlaying(player) && isContinuousPlayEnabled()) {
            return;
        }
        if (player != null && player.getMediaPlayer() != null) {
            List mediaItems = player.getMediaPlayer().getMediaItems();
            if (!mediaItems.isEmpty()) {
                // Clear the existing continuous play delegate before playing the new item
                player.setContinuousPlayDelegate(null);
                player.getMediaPlayer().setMediaItem((MediaItem) mediaItems.get(0));
            }
        }
    }

    /**
     * Only a real change notifies listeners, and the old state is passed along. Entering the
     * current state again does nothing.
     */
    public void enterContentState(int state) {
        if (mContentState != state) {
            int prevContentState = mContentState;
            mContentState = state;
            onContentStateChanged(state, prevContentState);
        }
    }

    /**
     * Runs the remaining steps synchronously from wherever the transition stands. Each step
     * advances the state, so the checks fall through: BEFORE_START goes to STARTED, then to
     * SWAPPED, then to NONE. With no transition in progress nothing happens.
     */
    public void expediteTransition() {
        if (mTransitionState == TRANSITION_STATE_BEFORE_START) {
            startingTransition(mTransitionID);
        }
        if (mTransitionState == TRANSITION_STATE_STARTED) {
            swapTransitionSurfaces(mTransitionID);
        }
        if (mTransitionState == TRANSITION_STATE_SWAPPED) {
            endingTransition(mTransitionID);
        }
    }

    public ActiveStateListener getActiveStateListener() {
        return mActiveStateListener;
    }

    public CastPlaybackListener getCastPlaybackListener() {
        return mCastPlaybackListener;
    }

    public FrameLayout getContainer() {
        return mContainer;
    }

    public int getContentState() {
        return mContentState;
    }

    public Context getContext() {
        return mContext;
    }

    public SapiMediaItem getCurrentMediaItem() {
        return currentMediaItem;
    }

    public String getExperienceMode() {
        return mExperienceMode;
    }

    /** Returns the name of the current experience.
     * Falls back to the experience name of the previously presented presentation if none is set.
     */
    @SuppressWarnings("WeakerAccess")
    public String getExperienceName() {
        // return my current experience name if I have one
        if (mExperienceName != null) {
            return mExperienceName;
        }

        // if I don't have my own, then we'll use whatever was last presented there.
        return mPrevExperienceName;
    }

    public Map<String, Object> getInstrumentationExtras() {
        return mInstrumentationExtras;
    }

    public String getLightboxVideosMode() {
        return mLightboxVideosMode;
    }

    public VideoSink getMainContentSink() {
        return mMainContentSink;
    }

    public YCustomOverlayManager getOverlayManager() {
        return mOverlayManager;
    }

    public PlaybackInterface getOverlayPlaybackInterface() {
        return mOverlayPlaybackInterface;
    }

    /**
     * Installs the default pre-play, error and completed overlays, bound to this presentation's
     * playback, in place of any overlays set before.
     */
    protected void setupDefaultOverlays() {
        mOverlayManager.disposeCustomOverlays();
        mOverlayManager.setCustomOverlay(new DefaultPreVideoOverlay(mOverlayPlaybackInterface),
                YCustomOverlayType.PRE_PLAY);
        mOverlayManager.setCustomOverlay(new DefaultErrorVideoOverlay(mOverlayPlaybackInterface),
                YCustomOverlayType.ERROR);
        mOverlayManager.setCustomOverlay(new DefaultCompletedVideoOverlay(mOverlayPlaybackInterface),
                YCustomOverlayType.COMPLETED);
    }

    /**
     * Get the current list of secondary audio tracks.
     *
     * @hide
     * */
    public List<MediaTrack> getMultiAudioTrackList() {
        return mAudioTracks;
    }

    /**
     * Use {@code VideoPresentation.isPresenting()} to determine whether the current presentation is in use.
     * @return The current {@code YVideoToolbox} object of the {@code VideoPresentation}, or null if none is set.
     */
    @Deprecated
    public YVideoToolbox getPlayer() {
        return mPlayer;
    }

    public PresentationControlListener getPresentationControlListener() {
        return mPresentationControlListener;
    }

    public VideoPresentation getPreviousPresentation() {
        return mPrevPresentation;
    }

    public int getTransitionDirection() {
        return mTransitionDirection;
    }

    public VideoPresentation getTransitioningFrom() {
        return mTransitioningFrom;
    }

    public VideoPresentation getTransitioningTo() {
        return mTransitioningTo;
    }

    public YVideoPlayer.WindowState getWindowState() {
        return windowState;
    }

    /**
     * Returns false when there is no player.
     */
    private boolean hasMediaPlayer() {
        return getPlayer() != null && getPlayer().getMediaPlayer() != null;
    }

    /**
     * Besides hiding the overlay it clears the global show flag. It requires initializeOpss to
     * have run, which isOpssInitialized reports.
     */
    public void hideOpss() {
        currentOpssOverlay.hide();
        DebugOverlayShowHelper.setShouldShowOverlay(false);
    }

    /**
     * Each call creates a new controller and replaces any earlier one. Player listeners and info
     * are attached only if a media player exists at this moment.
     */
    public void initializeOpss() {
        // OpssOverlayController is the panel (OPSSViewProvider, the flag's other version, is out of the build).
        currentOpssOverlay = new OpssOverlayController();
        currentOpssOverlay.initialize(getContext());
        setupOpss();
    }

    /**
     * Whether the presentation is active.
     *
     * @return true if presentation is currently active.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isActive() {
        return mIsActive;
    }

    /**
     * Return whether or not the video presentation will autoplay
     */
    public boolean isAutoPlay() {
        return mWillAutoPlay;
    }

    public boolean isContinuousPlayEnabled() {
        return mContinuousPlayEnabled;
    }

    public boolean isOpssInitialized() {
        return currentOpssOverlay != null;
    }

    /**
     * Requires the overlay from initializeOpss, like hideOpss.
     */
    public boolean isOpssVisible() {
        return currentOpssOverlay.isVisible();
    }

    /**
     * For example, B was pushed over A, so its prev is A; B.pop() sets direction FROM and the
     * target A, so this returns true until endingTransition clears the target.
     */
    public boolean isPopping() {
        return (getTransitionDirection() == TRANSITION_FROM &&
                getTransitioningTo() == getPreviousPresentation());
    }

    /**
     * Presentation is in use when its player is the current player for the video player.
     * @return true if the current player in the video player is currently linked to the current presentation, else false.
     */
    public boolean isPresenting() {
        return getPlayer() != null && getPlayer().getPresentation() == this;
    }

    /**
     * True during a push or a swap, where the source was set to mPrevPresentation. It is false
     * during present, which does not set mPrevPresentation from the source.
     */
    public boolean isPushing() {
        return (getTransitionDirection() == TRANSITION_TO &&
                getTransitioningFrom() == getPreviousPresentation());
    }

    /**
     * Also true when nothing is animating but another presentation is linked above this one while
     * the player still points here.
     */
    public boolean isTransitioning() {
        return (getTransitionDirection() != TRANSITION_STATE_NONE)
                || (mNextPresentation != null && isPresenting());
    }

    /**
     * Expects a player with a MediaPlayerManager, because both items are read from it directly.
     */
    public void logAdMoreInfoButtonTapEvent() {
        AdMoreInfoButtonTapEvent adMoreInfoTapEvent = new AdMoreInfoButtonTapEvent(getMediaPlayerManager(getPlayer()).getCurrentMediaItem(),
                getMediaPlayerManager(getPlayer()).getCurrentBreakItem());
        logWhenMediaPlayerAvailable(adMoreInfoTapEvent, getPlayer());
    }

    public void logPopoutStatus(YVideoToolbox player) {
        final NotInPopoutEvent notInPopoutEvent = new NotInPopoutEvent();
        logWhenMediaPlayerAvailable(notInPopoutEvent, player);
    }

    /**
     * The event is dropped when there is no player or no manager; otherwise it goes to the
     * manager's method of the same name.
     */
    public void logWhenMediaPlayerAvailable(TelemetryEvent telemetryEvent, YVideoToolbox player) {
        final MediaPlayerManager mediaPlayerManager = getMediaPlayerManager(player);
        if (mediaPlayerManager == null) {
            return;
        }
        mediaPlayerManager.logWhenMediaPlayerAvailable(telemetryEvent);
    }

    @CallSuper
    public void nowPresenting(final YVideoToolbox player, VideoPresentation prevPresentation) {
        if (mContainer == null) {
            logViewChangedEvent(prevPresentation.getContainer(), player);
        } else {
            logViewChangedEvent(mContainer, player);
        }
        logExperienceUpdateEvent(player);
        if (mContainer != null) {
            removeOnLayoutChangeListener();
            // The listener uses the player captured here for the container size and for the
            // manager lookup, but it logs the event against getPlayer() as it is when the layout
            // changes.
            onLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view,
                                           int left,
                                           int top,
                                           int right,
                                           int bottom,
                                           int oldLeft,
                                           int oldTop,
                                           int oldRight,
                                           int oldBottom) {
                    withLayoutChangeSetContainerWidthHeightToMediaItem(player);
                    // The event reports both the display size and the container size, along with
                    // the container's old and new bounds.
                    DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
                    int displayWidth = metrics.widthPixels;
                    int displayHeight = metrics.heightPixels;
                    int containerWidth = view.getWidth();
                    int containerHeight = view.getHeight();
                    if (getCurrentMediaItem() != null) {
                        getCurrentMediaItem().setContainerHeight(containerHeight);
                        getCurrentMediaItem().setContainerWidth(containerWidth);
                    }
                    MediaPlayerManager mediaPlayerManager = getMediaPlayerManager(player);
                    final Rect oldRect = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                    final Rect newRect = new Rect(left, top, right, bottom);

                    logWhenMediaPlayerAvailable(
                            new ContainerLayoutChangedEvent(
                                    getCurrentMediaItem(),
                                    mediaPlayerManager != null ? mediaPlayerManager.getCurrentBreakItem() : null,
                                    displayWidth,
                                    displayHeight,
                                    containerWidth,
                                    containerHeight,
                                    oldRect,
                                    newRect), getPlayer());


                }
            };
            mContainer.addOnLayoutChangeListener(onLayoutChangeListener);
        }
        if (prevPresentation != null) {
            // For example, if the previous presentation had reached COMPLETE, this one enters
            // COMPLETE too and its listeners are notified.
            enterContentState(prevPresentation.getContentState());
        }
        if (mAutoPopOut && shouldPopBack) {
            shouldPopBack = false;
        }
        enforceContinuousPlayVideo(player);
        logPopoutStatus(player);
    }

    @CallSuper
    public void onContentStateChanged(int contentState, int prevContentState) {

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onContentStateChanged(this, contentState, prevContentState);
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        // Clearing the request means the next setPosterUrl call does not cancel an already
        // finished load.
        CastLogger.instance.logError(TAG, "load failed", e);
        imageRequest = null;
    }

    @Override
    public void onLoadingComplete(String uri, Bitmap loadedImage) {
        // With no sink, for example after destroy, the bitmap is dropped and imageRequest is left
        // as it was.
        if (getMainContentSink() == null) {
            return;
        }
        imageRequest = null;
        getMainContentSink().setFallbackPlaceholderImage(loadedImage, true);
    }

    public void onPause() {
        // Pause and resume are only forwarded to the sink; nothing is done without one.
        if (getMainContentSink() == null) {
            return;
        }
        getMainContentSink().onPause();
    }

    @CallSuper
    public void onPopped() {
        if (mPrevPresentation != null) {
            mPrevPresentation.wasPoppedTo(this);
        }
        mPrevExperienceName = null;

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onPopped(this, mPrevPresentation);
        }
    }

    @CallSuper
    public void onPopping() {

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onPopping(this, mPrevPresentation);
        }
    }

    @CallSuper
    public void onPushed() {

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onPushed(this, mPrevPresentation);
        }
    }

    @CallSuper
    public void onPushing() {
        if (mPrevPresentation != null) {
            mPrevPresentation.beingPushedFrom(this);
            mPrevExperienceName = mPrevPresentation.getExperienceName();
        }

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onPushing(this, mPrevPresentation);
        }
    }

    public void onResume() {
        if (getMainContentSink() == null) {
            return;
        }
        getMainContentSink().onResume();
    }

    @CallSuper
    public void onTransitionedFrom() {

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onTransitionedFrom(this, getTransitioningTo());
        }
    }

    @CallSuper
    public void onTransitionedTo() {

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onTransitionedTo(this, getTransitioningFrom());
        }
    }

    @CallSuper
    public void onTransitioningFrom() {

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onTransitioningFrom(this, getTransitioningTo());
        }
    }

    @CallSuper
    public void onTransitioningTo() {

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onTransitioningTo(this, getTransitioningFrom());
        }
    }

    /**
     * The default runs all three steps in a row and stops at the first one that returns false. An
     * override may keep the controller and call its steps later; the ID checks then ignore it if
     * the transition was cancelled meanwhile.
     */
    public void performTransition(TransitionController controller) {
        // Default blocking way to transition
        if (controller.start()) {
            if (controller.swapSurfaces()) {
                controller.end();
            }
        }
    }

    /**
     * Pop current video presentation
     * @return the presentation being returned to
     */
    @CallSuper
    public VideoPresentation pop() {
        // A second pop during a pop changes nothing and just returns the target again.
        if (isPopping()) {
            // already popping, return my pop target
            return mPrevPresentation; // already popping
        }
        // Popping during a push reverses the push through cancelTransition. The previous
        // presentation is read before the call because the reversed transition ends by dropping
        // mPrevPresentation.
        if (isPushing()) {
            //--------------------------------------------------------
            // still pushing, but our target was popped, so reverse
            //--------------------------------------------------------
            VideoPresentation prevPresentation = mPrevPresentation;
            cancelTransition();
            return prevPresentation; // abort push with reverse
        }

        //--------------------------------------------------------
        // go back to whoever pushed me
        //--------------------------------------------------------
        VideoPresentation prevPresentation = mPrevPresentation;
        VideoPresentation nextPresentation = mNextPresentation;
        // With nothing above, this is the top presentation, so a FROM transition back to prev
        // begins. With something above, this presentation is only unlinked from the middle and no
        // transition runs.
        if (nextPresentation == null) {
            // note: from POV of prevPresentation: "to"
            //       from POV of this            : "from"
            mTransitionDirection = TRANSITION_FROM;
            mTransitioningTo = prevPresentation;
            mTransitionState = TRANSITION_STATE_BEFORE_START;
            onPopping();
            executeTransition();
        } else {
            // For example, calling B.pop() on A ↔ B ↔ C links A ↔ C and returns A. B's own links
            // are left as they were.
            mNextPresentation.mPrevPresentation = mPrevPresentation;
            if (mPrevPresentation != null) {
                mPrevPresentation.mNextPresentation = mNextPresentation;
            }
        }

        return prevPresentation;
    }

    @CallSuper
    public void present(YVideoToolbox player) {
        // A null player starts a FROM transition with no target. Since mPlayer is already null,
        // the player calls inside the steps are skipped.
        if (player == null) {
            mPlayer = null;
            mTransitionDirection = TRANSITION_FROM;
            mTransitioningTo = null;
        } else {
            // Presenting the player's current presentation again returns at once, without starting
            // a transition.
            if (player.getPresentation() == this) {
                // avoid re-entrant presentations
                return;
            }

            mPlayer = player;
            mTransitionDirection = TRANSITION_TO;
            // The source is recorded but, unlike push, not linked as mPrevPresentation, so this
            // presentation does not join the chain and isPushing stays false.
            mTransitioningFrom = player.getPresentation();
            mPrevExperienceName = (mTransitioningFrom != null) ? mTransitioningFrom.getExperienceName() : null;
        }
        mTransitionState = TRANSITION_STATE_BEFORE_START;
        executeTransition();
    }

    @CallSuper
    public void push(YVideoToolbox player) {
        mPlayer = player;
        mTransitionDirection = TRANSITION_TO;
        mTransitioningFrom = mPrevPresentation = player.getPresentation();
        mTransitionState = TRANSITION_STATE_BEFORE_START;
        onPushing();
        executeTransition();
    }

    public void registerCastPlaybackListener(CastPlaybackListener castPlaybackListener) {
        // Stores the listener and adds it to the CastManager; destroy removes it again through
        // unregisterCastPlaybackListener.
        mCastPlaybackListener = castPlaybackListener;
        CastManager.getInstance().addCastPlaybackListener(mCastPlaybackListener);
    }

    public void releaseOpss() {
        // Requires initializeOpss to have run; destroy calls it only after checking
        // isOpssInitialized.
        currentOpssOverlay.onRelease();
    }

    public void removeOpssListener() {
        if (hasMediaPlayer()) {
            currentOpssOverlay.removePlayerListener(getPlayer().getMediaPlayer());
        }
    }

    public void removePresentationListener(PresentationListener presentationListener) {
        mPresentationListeners.remove(presentationListener);
    }

    /**
     * Default implementation does nothing; subclasses may override it.
     */
    public void requestFocus() {
        // can be override by subclass
    }

    public void setActiveStateListener(ActiveStateListener listener) {
        mActiveStateListener = listener;
    }

    public void setAutoPopOut(boolean inTray) {
        mAutoPopOut = inTray;
    }

    public void setCastOverlay(boolean show, String message, boolean playing, Bitmap bitmap) {
        // A hide request before any overlay exists does nothing, and mCastTextMessage is set only
        // when the overlay is created.
        if (mCastTextMessage == null && !show) {
            return;
        }
        Button stopCasting = null;
        // The view, its bitmap and its playing style are set only on creation; later calls change
        // only the text, the visibility and the click wiring.
        if (mCastOverlay == null) {
            mCastOverlay = (FrameLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.yahoo_videosdk_view_overlay_cast,
                    getContainer(), false);
            AppCompatImageView castImage = mCastOverlay.findViewById(R.id.yahoo_videosdk_image);
            castImage.setImageBitmap(bitmap);

            mCastTextMessage = (TextView)
                    mCastOverlay.findViewById(R.id.yahoo_videosdk_text_cast_message);
            mediaRouteButton = mCastOverlay
                    .findViewById(R.id.yahoo_videosdk_chrome_cast);
            if (playing) {
                PercentRelativeLayout relative = (PercentRelativeLayout) mCastOverlay.findViewById(R.id.yahoo_videosdk_cast_relative_layout);
                relative.setGravity(Gravity.CENTER);
                Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                mCastTextMessage.setTypeface(boldTypeface);
                mCastTextMessage.setMaxLines(2);
                TextViewCompat.setAutoSizeTextTypeWithDefaults(mCastTextMessage, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                // Text auto-sizes uniformly between 16 and 250 pixels in steps of 1, within at
                // most two lines.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mCastTextMessage, 16, 250, 1, TypedValue.COMPLEX_UNIT_PX);
            }
            getContainer().addView(mCastOverlay);
            stopCasting = (Button) mCastOverlay.findViewById(R.id.yahoo_videosdk_text_stop_casting);
            stopCasting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stop casting acts only when the cast pop-out manager reports a pop-out.
                    if (YVideoSdk.getInstance().getCastPopoutManager().hasPopout()) {
                        YVideoSdk.getInstance().getCastPopoutManager().dismissAfterStopCasting();
                    }
                }
            });
        }
        // The cast button is linked and the whole overlay forwards clicks to it only when the
        // current media item is a castable SapiMediaItem.
        if (getPlayer() != null && getPlayer().getVideoInfo() != null &&
                getPlayer().getVideoInfo().getMediaItem() instanceof SapiMediaItem) {
            final SapiMediaItem mediaItem = (SapiMediaItem) getPlayer().getVideoInfo().getMediaItem();
            if (mediaItem != null && mediaItem.getIsCastable()) {
                CastManager.getInstance().associateCastButton(mediaRouteButton);
                mCastOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View currentView) {
                        mediaRouteButton.performClick();
                    }
                });
            }
        }
        mCastTextMessage.setText(message);
        // stopCasting is set above only on the creating call, so later calls look the button up
        // again.
        if (stopCasting == null) {
            stopCasting = (Button) mCastOverlay.findViewById(R.id.yahoo_videosdk_text_stop_casting);
        }
        // Stop casting shows only while playing and the route button only while not; a hidden
        // overlay is INVISIBLE, so it keeps its layout space.
        stopCasting.setVisibility(playing ? View.VISIBLE : View.GONE);
        mediaRouteButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        mCastOverlay.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Set container
     * @param container the container to present the video in
     */
    public void setContainer(FrameLayout container) {
        // The old listener is removed while mContainer still points at the old container. The new
        // container then gets an accessibility description, becomes the overlay container and has
        // its touches fed to the gesture detector. Requires a non-null container.
        removeOnLayoutChangeListener();
        mContainer = container;
        mYAccessibilityUtilImpl.setContentDescriptionVideo(mContainer);
        mOverlayManager.setContainer(container);

        mContainer.setOnTouchListener(this::handleContainerTouch);
    }

    public void setContinuousPlayEnabled(boolean continuousPlayEnabled) {
        mContinuousPlayEnabled = continuousPlayEnabled;
    }

    public void setExperienceMode(String experienceMode) {
        mExperienceMode = experienceMode;
    }

    public void setExperienceName(String experienceName) {
        mExperienceName = experienceName;
    }

    /**
     * Set the scale type for poster or thumbnail images.
     *
     * @param scaleType The {@code ImageView.ScaleType} to set.
     * @deprecated  Use {@code setImageScaleType(int)} instead.
     */
    @Deprecated
    public void setImageScaleType(ImageView.ScaleType scaleType) {
        setImageScaleType(MeasureHelper.toResizeMode(scaleType));
    }

    public void setImageScaleType(int scale) {
        // Ignored without a sink, and the value is not kept for a sink set later.
        if (mMainContentSink != null) {
            mMainContentSink.setImageScaleType(scale);
        }
    }

    public void setInstrumentationParameters(Map<String, Object> parameters) {
        // Stores the given map itself, possibly null, and pushes it to the sink's instrumentation
        // listener. Later addInstrumentationParameter calls then edit this same map.
        mInstrumentationExtras = parameters;
        if (getMainContentSink() != null
                && getMainContentSink().getInstrumentationListener() != null) {
            getMainContentSink().getInstrumentationListener().setInstrumentationExtras(mInstrumentationExtras);
        }
    }

    public void setIsActive(boolean isActive) {
        // Repeating the current value does nothing. A change resumes or pauses the sink first and
        // then tells the ActiveStateListener the new value.
        if (isActive == mIsActive) {
            // nothing changed
            return;
        }
        mIsActive = isActive;

        if (isActive) {
            onResume();
        } else {
            onPause();
        }

        final ActiveStateListener listener = getActiveStateListener();
        if (listener != null) {
            listener.onActiveStateChanged(mIsActive);
        }
    }

    public void setMainContentSink(VideoSink mainContentSink) {
        // The listener leaves the old sink before the new one is set, so only the current sink
        // reports to it.
        if (mMainContentSink != null && mMainSinkListener != null) {
            mMainContentSink.unregisterListener(mMainSinkListener);
        }
        mMainContentSink = mainContentSink;

        if (mMainContentSink != null) {
            // One listener is created lazily and reused for every later sink; a null sink only
            // detaches it.
            if (mMainSinkListener == null) {
                mMainSinkListener = createMainSinkListener();
            }
            mMainContentSink.registerListener(mMainSinkListener);
        }
    }

    public void setPopOutVisible(boolean show) {
        // A hide request before the button exists does nothing. The button is created once as a
        // centered 64 dp square icon and then only shown or hidden, as INVISIBLE.
        if (mPopoutPlayButton == null && !show) {
            return;
        }
        if (mPopoutPlayButton == null) {
            mPopoutPlayButton = new AppCompatImageView(getContainer().getContext());
            mPopoutPlayButton.setImageResource(R.drawable.yahoo_videosdk_icon_overlay_play);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams((int) DisplayUtils.dpToPx(64.0, getContainer().getContext()),
                            (int) DisplayUtils.dpToPx(64.0, getContainer().getContext()));
            params.gravity = Gravity.CENTER;
            mPopoutPlayButton.setLayoutParams(params);
            getContainer().addView(mPopoutPlayButton);
        }
        mPopoutPlayButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPosterUrl(String posterUrl) {
        // Once the best bitmap is set, poster URLs are ignored until the media item changes.
        if (hasBestBitmap()) {
            return;
        }
        if (imageLoader == null || getMainContentSink() == null) {
            return;
        }
        // Any earlier request is cancelled before a new one starts, so only the latest load can
        // reach onLoadingComplete.
        if (imageRequest != null) {
            ((FutureImageRequest)imageRequest).future.cancel(true);
        }
        // An explicit URL wins; an empty one falls back to the poster URL in the current media
        // item's metadata. If neither exists, nothing is loaded.
        if (!TextUtils.isEmpty(posterUrl)) {
            // Use the URL provided manually
            imageRequest = imageLoader.load(posterUrl, this);
        } else {
            // Get the URL from metadata
            final VideoController player = getPlayer();

            if (player != null && player.getVideoInfo() != null) {
                final MediaItem mediaItem = player.getVideoInfo().getMediaItem();
                if (mediaItem != null && mediaItem.getMetaData() != null) {
                    posterUrl = mediaItem.getMetaData().getPosterUrl();

                    if (!TextUtils.isEmpty(posterUrl)) {
                        imageRequest = imageLoader.load(posterUrl, this);
                    }
                }
            }
        }
    }

    /**
     * Inserts prevPresentation directly before this one. For example, with X ↔ this and P.next =
     * Q: Q's prev is cleared, X.next becomes P and P.prev becomes X, then P ↔ this. P's old prev
     * is replaced only when this had a prev. Requires a non-null argument.
     */
    public void setPreviousPresentation(VideoPresentation prevPresentation) {
        // detach the presentation that currently follows prevPresentation
        if (prevPresentation.mNextPresentation != null) {
            prevPresentation.mNextPresentation.mPrevPresentation = null;
        }

        // this will move to prev's home
        if (mPrevPresentation != null) {
            mPrevPresentation.mNextPresentation = prevPresentation;
            prevPresentation.mPrevPresentation = mPrevPresentation;
        }

        // and link us up as the new home's next
        mPrevPresentation = prevPresentation;
        prevPresentation.mNextPresentation = this;

        // all subsequent members' players now point to me
        while(prevPresentation != null) {
            // If the player we were using isn't NULL and isn't the same as our current player, lets
            // destroy it...
            if (prevPresentation.mPlayer != null && prevPresentation.mPlayer != mPlayer && !prevPresentation.mPlayer.isDestroyed()) {
                prevPresentation.mPlayer.destroy();
            }
            prevPresentation.mPlayer = mPlayer;
            prevPresentation = prevPresentation.mPrevPresentation;
        }
    }

    /**
     * Set the scale type for video frames.
     *
     * @param scaleType The {@code ImageView.ScaleType} to set.
     * @deprecated  Use {@code setVideoScaleType(int)} instead.
     */
    @Deprecated
    public void setVideoScaleType(ImageView.ScaleType scaleType) {
        setVideoScaleType(MeasureHelper.toResizeMode(scaleType));
    }

    public void setVideoScaleType(int scale) {
        if (mMainContentSink != null) {
            mMainContentSink.setVideoScaleType(scale);
        }
    }

    @CallSuper
    public void swap(YVideoToolbox player) {
        mPlayer = player;
        mTransitionDirection = TRANSITION_TO;
        VideoPresentation presentation = player.getPresentation();
        mPrevPresentation = presentation.getPreviousPresentation();
        if (mPrevPresentation != null) {
            // replace the current presentation in the chain with this one
            mPrevPresentation.mNextPresentation = this;
            presentation.mPrevPresentation = null;
            presentation.mPlayer = null;
            presentation.mNextPresentation = null;
        }
        // The source is the previous presentation, not the one being replaced, so isPushing holds
        // and endingTransition calls onPushed.
        mTransitioningFrom = mPrevPresentation;
        mTransitionState = TRANSITION_STATE_BEFORE_START;
        onPushing();
        executeTransition();
    }

    public boolean shouldAutoPopOut() {
        return mAutoPopOut;
    }

    public boolean shouldCast() {
        return shouldCast;
    }

    public boolean shouldPopBack() {
        return shouldPopBack;
    }

    public void showOpss() {
        currentOpssOverlay.show();
    }

    /**
     * Used to update the video presentation when the MediaItem changes.
     * @param mediaItem the current SapiMediaItem
     */
    public void updatePresentationWithMediaItem(SapiMediaItem mediaItem) {
        // A first item, or one that isSameAs rejects, resets hasBestBitmap so that the next poster
        // URL loads. The same item again keeps the flag.
        if (currentMediaItem == null) {
            currentMediaItem = mediaItem;
            setHasBestBitmap(false);
        } else {
            if (!currentMediaItem.isSameAs(mediaItem)) {
                currentMediaItem = mediaItem;
                setHasBestBitmap(false);
            }
        }
    }

    /**
     * @hide
     * @deprecated use #updatePresentationWithMediaItem instead
     */
    @Deprecated
    public void updatePresentationWithYVideo(YVideo video) {
        // The argument is ignored: the current item is cleared and the poster lock is released.
        currentMediaItem = null;
        setHasBestBitmap(false);
    }

    // whether the best poster bitmap is already set, so a poster URL should not override it
    private boolean hasBestBitmap() {
        return hasBestBitmap;
    }

    public void setHasBestBitmap(boolean hasBestBitmap) {
        this.hasBestBitmap = hasBestBitmap;
    }

    public void setLightboxVideosMode(String lightboxVideosMode) {
        mLightboxVideosMode = lightboxVideosMode;
    }

    public void setPoppingByBackButton(boolean isPoppingWithBackNavigation) {
        mPoppedByBackButton = isPoppingWithBackNavigation;
    }

    public void setPresentationControlListener(PresentationControlListener listener) {
        mPresentationControlListener = listener;
    }

    public void setShouldCast(boolean shouldCastVideo) {
        shouldCast = shouldCastVideo;
    }

    public void setShouldPopBack(boolean pop) {
        shouldPopBack = pop;
    }

    @VisibleForTesting
    public void setTransitionDirection(int direction) {
        mTransitionDirection = direction;
    }

    /**
     * Set whether the video presentation will autoplay
     * @param autoPlay Sets if video will auto play
     */
    public void setWillAutoplay(boolean autoPlay) {
        mWillAutoPlay = autoPlay;
    }

    public void setWindowState(YVideoPlayer.WindowState windowState) {
        this.windowState = windowState;
    }

    public void unregisterCastPlaybackListener() {
        // Passes the stored listener even when none was ever registered.
        CastManager.getInstance().removeCastPlaybackListener(mCastPlaybackListener);
    }

    public boolean wasPoppedByBackButton() {
        return mPoppedByBackButton;
    }

    public void wasPoppedTo(VideoPresentation presentation) {
        // Listeners are told which presentation had been above, from mNextPresentation rather than
        // the argument, and then the next link is cleared.
        if (mWasDestroyed) {
            return;
        }

        //noinspection ForLoopReplaceableByForEach
        for (Iterator<PresentationListener> it = mPresentationListeners.iterator(); it
                .hasNext(); ) {
            PresentationListener listener = it.next();
            listener.onPoppedTo(this, mNextPresentation);
        }

        mNextPresentation = null;
    }

    /**
     * Translates sink callbacks into content states and forwards them to the overlay manager.
     * State values are compared as raw numbers.
     */
    public VideoSink.Listener createMainSinkListener() {
        return new VideoSink.Listener.Base() {
            @Override
            public void onLoadingStateChanged(VideoSink sink, int loadingState, int prevLoadingState) {
                super.onLoadingStateChanged(sink, loadingState, prevLoadingState);
                TransportController transportController = sink.getTransportController();
                // The overlays get an error flag that is true only when a transport controller
                // exists and its error code is non-zero.
                mOverlayManager.onLoadingStateChanged(loadingState, prevLoadingState,
                        transportController != null && transportController.getErrorCode() != 0);

                // Play state 6 becomes ERROR under loading state 1 and ACTIVE under loading state
                // 2; other combinations leave the content state unchanged here.
                if (loadingState == 1) {
                    if (sink.getPlayState() == 6) {
                        enterContentState(CONTENT_STATE_ERROR);
                    }
                } else if (loadingState == 2) {
                    if (sink.getPlayState() == 6) {
                        enterContentState(CONTENT_STATE_ACTIVE);
                    }
                }
            }

            @Override
            public void onPlayStateChanged(VideoSink sink, int playState, int prevPlayState) {
                super.onPlayStateChanged(sink, playState, prevPlayState);
                mOverlayManager.onPlayStateChanged(playState);

                // Play states 2 and 3, or play state 6 with loading state 2, give ACTIVE; 5 gives
                // COMPLETE; any other 6 gives ERROR; anything else gives DORMANT. For example,
                // play state 6 with loading state 1 gives ERROR.
                if (playState == 3
                        || playState == 2
                        || (sink.getLoadingState() == 2
                        && playState == 6)) {
                    enterContentState(CONTENT_STATE_ACTIVE);
                } else if (playState == 5) {
                    enterContentState(CONTENT_STATE_COMPLETE);
                } else if (playState == 6) {
                    enterContentState(CONTENT_STATE_ERROR);
                } else {
                    enterContentState(CONTENT_STATE_DORMANT);
                }
            }
        };
    }

    /**
     * Called by setIsActive only on a real change, after the sink has been resumed or paused, with
     * the new value.
     */
    public interface ActiveStateListener {
        void onActiveStateChanged(boolean active);
    }
}
