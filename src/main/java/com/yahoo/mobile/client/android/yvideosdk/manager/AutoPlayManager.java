/*
 * Decides, once per display frame, which of the managed video presentations should start, preload,
 * pause, pop out or pop back. The decision uses each presentation's on-screen visibility, the
 * network preference, touch exploration, casting and display mirroring. Hosts hand containers to
 * startManagingPresentation, which tags them and builds a presentation through setupContainer;
 * attach and detach listeners then bind, borrow or release players. Every state change calls
 * presentationsAreDirty, which posts at most one Choreographer callback per frame to run
 * doUpdatePresentations. Player snapshots go into a state cache, either owned or shared, on pause,
 * surface loss or scroll-away, and are restored on resume. onResume and onPause start and stop the
 * connectivity, volume and display monitors.
 */
package com.yahoo.mobile.client.android.yvideosdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.quatador.mobile.platform.phoenix.core.DisplayUtil;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.ui.ChildContentListenerView;
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface;
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList;
import com.dratemex.mobile.client.android.player.ui.util.e;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.yahoo.mobile.client.android.yvideosdk.CastPopoutManager;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;
import com.yahoo.mobile.client.android.yvideosdk.ViewIds;
import com.yahoo.mobile.client.android.yvideosdk.VideoController;
import com.yahoo.mobile.client.android.yvideosdk.YVideoInfo;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.network.SapiMediaItemToYVideoAdapterUtil;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.AspectRatioFrameLayout;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink;
import com.yahoo.mobile.client.android.yvideosdk.util.DebugOverlayShowHelper;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.inject.Inject;

import logging.CastLogger;

/**
 * Manager that manages handling autoplay of multiple videos.  You are responsible for calling the
 * lifecycle methods {@link #onPause()}, {@link #onResume()} and {@link #onDestroy()} on any class extending
 * AutoPlayManager in the corresponding activity's lifecycle methods.
 */
@Deprecated
public abstract class AutoPlayManager<PresentationType extends VideoPresentation> {
    /**
     * Used as the log tag when DisplayMonitor reports a display exception.
     */
    private static final String TAG = AutoPlayManager.class.getSimpleName();

    /**
     * Source-retention IntDef, so lint checks that setAutoplayNetworkPreference receives one of
     * the three constants below; nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AUTOPLAY_NEVER, AUTOPLAY_WIFI_ONLY, AUTOPLAY_ALWAYS})
    public @interface AutoPlayPreference { }

    /**
     * Read by isAutoplayActiveWhenEnabled: NEVER blocks autoplay, WIFI_ONLY needs a connected,
     * unmetered Wi-Fi network, and ALWAYS needs any connected network.
     */
    public static final int AUTOPLAY_NEVER = 0;
    public static final int AUTOPLAY_WIFI_ONLY = 1;
    public static final int AUTOPLAY_ALWAYS = 2;

    /**
     * Fraction of both the view's height and its width that must be visible, strictly more than,
     * for isViewInContainer to accept it; a 400-pixel-tall view needs more than 280 visible rows.
     */
    private static final float MIN_PERCENTAGE_VISIBLE = 0.7F;

    @Inject
    MediaItemDelegate mSapiMediaItemDelegate;

    /**
     * Supplies the pop-out and cast feature switches; injected in the constructor before any
     * method reads it.
     */
    @Inject
    FeatureManager featureManager;

    /**
     * Shared pop-out manager: the update pass pushes a scrolled-away player into it and pops the
     * player back when its presentation becomes visible again.
     */
    protected final PopOutManager popOutManager;

    protected final CastPopoutManager mCastPopoutManager;

    private final Context mContext;

    /**
     * Holds player snapshots that saveState writes and restoreState or bindPlayer read back; it
     * may be shared with other managers.
     */
    protected final YVideoStateCache mStateCache;
    /**
     * True only when the constructor built its own cache; onDestroy then evicts everything, while
     * a shared cache is left for its other users.
     */
    protected boolean mStateCacheIsOwned;

    /**
     * Only stored by setContainer and returned by getContainer; nothing else in this class reads
     * it.
     */
    private View mContainer;

    @Inject
    ConnectivityManager mConnectivityManager;

    /**
     * Captured by startMonitoring and refreshed on each connectivity broadcast; null while paused,
     * so isAutoplayActiveWhenEnabled then queries ConnectivityManager directly and hasConnectivity
     * returns false.
     */
    private NetworkInfo mCurrentNetworkInfo;

    /**
     * The constructor registers this manager here and onDestroy unregisters it.
     */
    @Inject
    AutoPlayManagerRegistry autoPlayManagerRegistry;

    /**
     * While touch exploration is on, autoplay is reported inactive unless overrideAccessibility is
     * set.
     */
    @Inject
    AccessibilityManager accessibilityManager;

    @Inject
    DisplayManager mDisplayManager;

    /**
     * When true, touch exploration no longer suppresses autoplay.
     */
    private boolean overrideAccessibility;

    /**
     * Follows the host lifecycle: set by onResume and cleared by onPause. The update pass does
     * nothing while it is false, and it keeps the receivers from being registered or unregistered
     * twice.
     */
    private boolean mIsActive = false;

    /**
     * Remembers whether the debug overlay was showing when a presentation last detached, so the
     * next attach can show it again after an orientation change.
     */
    private boolean mVisible = false;

    /**
     * Set by DisplayMonitor when more than one display is present; while set, the update pass
     * pauses each player it reaches.
     */
    private boolean isMirroring = false;

    /* Configuration */
    private boolean mAutoplayEnabled = true;
    /**
     * Starts at AUTOPLAY_NEVER, so nothing autoplays until a preference is set, even though
     * mAutoplayEnabled starts true.
     */
    private int mAutoplayNetworkPreference = AUTOPLAY_NEVER;

    /**
     * Coalesces the many presentationsAreDirty calls made within one frame into a single posted
     * callback.
     */
    private boolean mCallbackIsPosted = false;

    private Choreographer.FrameCallback mUpdateCallback =
            new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // Cleared before the pass runs, so presentationsAreDirty calls made inside
                    // doUpdatePresentations post a new callback for the next frame instead of
                    // being swallowed.
                    mCallbackIsPosted = false;
                    doUpdatePresentations();
                }
            };

    /**
     * This manager's own extras; created lazily as a sorted map, and null means none are set.
     */
    private Map<String, Object> mInstrumentationExtras = null;
    /**
     * Extras handed down by a parent; gatherInstrumentationParameters lets the manager's own
     * values override them.
     */
    private Map<String, Object> mParentInstrumentationExtras = null;

    /**
     * Presentations owned by this manager, held weakly; iteratorStrong yields only those still
     * reachable, in insertion order, and that order decides which one starts first.
     */
    private final WeakCopyOnWriteList<PresentationType> mPresentations = new WeakCopyOnWriteList<>();
    /**
     * Presentations from elsewhere whose presenting player a newly attached container may borrow;
     * filled by addCachedPresentation and searched by findCachedPresentationFor.
     */
    private final WeakCopyOnWriteList<VideoPresentation> mCachedPresentations = new WeakCopyOnWriteList<>();

    /**
     * Scratch rectangle reused by isViewInContainer so no object is allocated per frame.
     */
    private final Rect visibilityRect = new Rect();

    /**
     * Scratch list of preload candidates, cleared at the start of each pass; only its first entry
     * is ever loaded.
     */
    private final ArrayList<VideoPresentation> tmpPresoList = new ArrayList<>();

    private ConnectivityAndAudioMonitor mConnectivityAndAudioMonitor;

    private DisplayMonitor displayMonitor;

    /**
     * Flags orientation changes for the debug overlay; enabled in onResume and disabled in
     * onPause.
     */
    private OrientationEventListener orientationEventListener;

    /**
     * Uses its own state cache and the SDK-wide pop-out and cast managers.
     */
    public AutoPlayManager(Context context) {
        this(context, null);
    }

    /**
     * Builds and initializes a fresh player; used when an attached container has no player and no
     * cached presentation to borrow one from.
     */
    private YVideoToolbox createPlayer() {
        YVideoToolbox player = VideoController.newInstance(getContext());
        player.initialize();
        return player;
    }

    /**
     * Releases the player only while the presentation is presenting it. A player pushed over a
     * previous presentation is handed back with pop rather than destroyed; otherwise the
     * presentation is emptied first and the player destroyed after. A presentation without a
     * player, or not presenting, is left untouched.
     */
    private void disposePlayer(PresentationType presentation) {
        YVideoToolbox player = presentation.getPlayer();
        if (player == null) return;

        if (presentation.isPresenting()) {
            if (presentation.isOpssInitialized()) {
                presentation.removeOpssListener();
            }
            if (presentation.getPreviousPresentation() != null) {
                presentation.pop();
            } else {
                presentation.present(null);
                player.destroy();
            }
        }
    }

    /**
     * One update pass. It walks the reachable presentations in list order, noting whether any is
     * playing or loading, picking the first visible idle one to start and collecting preload
     * candidates. A presentation that must stop or pop back ends the pass early and schedules
     * another. Example: A is off screen and idle, B and C are visible and idle; B is chosen to
     * start, C is skipped, and A becomes the preload candidate if it is ready to load.
     */
    private void doUpdatePresentations() {
        // Nothing is started or paused while the host is paused; the callback flag is already
        // cleared, so the next dirty call will schedule again.
        if (!isActive()) {
            return;
        }

        boolean hasPlayingVideo = false;
        boolean hasLoadingVideo = false;
        VideoPresentation shouldStartVideo = null;
        tmpPresoList.clear();
        for (PresentationType presentation : mPresentations.iteratorStrong()) {
            YVideoToolbox player = presentation.getPlayer();

            // A visible debug overlay on any presentation sets the global flag, so the
            // presentation started later in this pass shows its overlay too.
            if (presentation.isOpssInitialized() && presentation.isOpssVisible()) {
                DebugOverlayShowHelper.setShouldShowOverlay(true);
            }

            // Presentations without a player are neither counted, started nor preloaded.
            if (player == null) continue;

            // When this check on the current media item holds, the whole pass ends here, so later
            // presentations and the start and preload steps wait for another pass.
            if (player.getMediaPlayerManager() != null &&
                    player.getMediaPlayerManager().getCurrentMediaItem() != null &&
                    e.a(player.getMediaPlayerManager().getCurrentMediaItem())) {
                return;
            }

            // While mirroring to another display, each player reached is paused before its other
            // checks.
            if (isMirroring) {
                player.pause();
            }

            boolean canPresentationPlay = shouldPresentationPlay(presentation);
            boolean hasPopout = popOutManager.hasPopout();
            boolean isCasting = mCastPopoutManager.isCasting();
            boolean isPlaying = player.isPlaying();
            // Asked to play but not yet playing, for example while it is still buffering.
            boolean isLoading = !isPlaying && player.getWillPlayWhenReady();
            boolean isReadyToLoad = player.isReadyToLoad();
            player.isLoaded();

            // Pop-back case: a visible, unmuted presentation that earlier pushed its player into
            // the pop-out, with no cast in progress. The player is pulled back only if the current
            // pop-out came from this presentation and can continue here; either way the pass
            // stops, so nothing else starts this frame.
            if (isPopOutEnabled() && presentation.shouldPopBack() && presentation.shouldAutoPopOut() && !player.getIsMuted() && canPresentationPlay && !isCasting) {
                if (hasPopout && popOutManager.previousPopoutPresentationIs(presentation) &&
                        presentation.canContinuePlaying(player)) {
                    // The pop-out came from this presentation, so move the player back into it
                    popOutManager.pop();
                    presentation.setShouldPopBack(false);
                    presentationsAreDirty();
                }
                return;
            }

            // Refreshes the active flag and the pop-out and cast overlays before this
            // presentation's play decision.
            updatePresentationActiveState(presentation, isActive());

            hasPlayingVideo |= isPlaying;
            hasLoadingVideo |= isLoading;

            // Only presenting presentations take part in the start, preload and stop decisions.
            if (presentation.isPresenting()) {
                // Kept running when its player is idle, or when it is visible with no pop-out and
                // no cast. A playing or loading presentation that fails those checks, such as one
                // scrolled below the 70% threshold, falls to the stop branch below.
                if (!isPlaying && !isLoading || (canPresentationPlay && !hasPopout && !isCasting && (isAutoplayActiveWhenEnabled()
                        || canPresentationPlay))) {
                    // The first playable presentation in the list is the one to start
                    if (canPresentationPlay && !hasPopout && !isCasting && !isPlaying) {
                        presentation.setShouldCast(false);
                        if (shouldStartVideo == null) {
                            shouldStartVideo = presentation;
                        }
                    } else if (isCastEnabled() && isCasting) {
                        presentation.setShouldCast(true);
                        presentation.setShouldPopBack(false);
                    }
                    // Candidate for preloading
                    else if (isReadyToLoad) {
                        tmpPresoList.add(presentation);
                    }
                } else {
                    // Stops the player unless the pop-out can take it over. Taking over needs
                    // pop-out enabled, no pop-out already showing, the presentation opting into
                    // auto pop-out, an unmuted player and no cast; then the player is pushed into
                    // the pop-out and the presentation marked to pop back.
                    if (!isPopOutEnabled() || hasPopout || !presentation.shouldAutoPopOut() ||
                            player.getIsMuted() || isCasting) {
                        // Pause the everything
                        player.pause();

                        // The snapshot is taken only when the player is not in the loading state.
                        if (!isLoading) {
                            saveState(player);
                        }
                        presentation.setShouldCast(false);
                    } else {
                        presentation.setShouldPopBack(true);
                        popOutManager.push(presentation.getPlayer());
                    }
                    // Exit from the updatePresentation
                    presentationsAreDirty();
                    return;
                }
            }
        }

        // Starting and preloading need full autoplay, that is, enabled, network preference met and
        // no touch exploration; the pausing and pop-out steps above run regardless.
        if (!isAutoplayActive()) return;

        // At most one video starts per pass, and only when none is already playing; a player stuck
        // in a fatal error is retried instead of played. Marking loading afterwards stops this
        // pass from also preloading.
        if (!hasPlayingVideo && shouldStartVideo != null) {
            VideoController videoPlayer = shouldStartVideo.getPlayer();
            if (videoPlayer.getVideoInfo() != null) {
                videoPlayer.getVideoInfo().getVideoId();
            }
            if (videoPlayer.getInFatalErrorState()) {
                retryAfterError((PresentationType) shouldStartVideo);
            } else {
                startPlaying((PresentationType) shouldStartVideo);
                shouldStartVideo.initializeOpss();
                if (DebugOverlayShowHelper.shouldShowOverlay()) {
                    showDebugOverlay((PresentationType) shouldStartVideo);
                }
            }
            hasLoadingVideo = true;
        }
        // Preloads only the first candidate, and only when nothing is loading or being started, so
        // at most one load is begun per frame.
        if (!hasLoadingVideo && tmpPresoList.size() > 0) {
            VideoPresentation vp = tmpPresoList.get(0);
            vp.getPlayer().loadVideo();
            vp.initializeOpss();
            if (DebugOverlayShowHelper.shouldShowOverlay()) {
                vp.showOpss();
            }
        }
    }


    /**
     * Finds a cached presentation whose player a container with these options can reuse. Cached
     * presentations whose container or an ancestor carries options match by unique id only; those
     * without options match when the video UUID equals their current media item's id, ignoring
     * case. The first match in list order wins, and null means none.
     */
    private VideoPresentation findCachedPresentationFor(InputOptions inputOptions) {
        String uniqueId = inputOptions.getUniqueId();
        String videoUUID = inputOptions.getVideoUUid();

        for (VideoPresentation p : mCachedPresentations.iteratorStrong()) {
            InputOptions otherOptions = findInputOptions(p.getContainer());
            if (otherOptions != null) {
                // An argument without a unique id matches no cached presentation here.
                if (uniqueId != null && uniqueId.equals(otherOptions.getUniqueId())) {
                    return p;
                }
            } else if (videoUUID != null) {
                VideoController player = p.getPlayer();
                if (player == null || player.getMediaPlayer() == null) continue;
                MediaItem item = player.getMediaPlayer().getCurrentMediaItem();
                if (item != null && item.getMediaItemIdentifier() != null
                        && videoUUID.equalsIgnoreCase(item.getMediaItemIdentifier().getId())) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Walks from the view up through its parents and returns the options of the first one, itself
     * included, tagged by startManagingPresentation. It stops with null at the first parent that
     * is not a View, such as the view root; tags that are not a Pair are skipped.
     */
    @Nullable
    public static InputOptions findInputOptions(View view) {
        View ancestor = view;
        while (ancestor != null) {
            Object tag = ancestor.getTag(ViewIds.autoplay_manager_options_tag_key);
            if (tag instanceof Pair) {
                return ((Pair<InputOptions, SapiMediaItem>) tag).first;
            }
            ancestor = ancestor.getParent() instanceof View ? (View) ancestor.getParent() : null;
        }
        return null;
    }

    /**
     * Compares the visible part of the view with its full size. Example: a 1000x500 view showing
     * 1000x300 gives a height ratio of 0.6, not above 0.7, so it is rejected. A fully clipped view
     * returns false straight away.
     */
    private boolean isViewInContainer(View view) {
        // grab the visible container rect so we can compare our own visible bounds
        if (!view.getLocalVisibleRect(visibilityRect)) {
            return false;
        }

        float height = ((float) visibilityRect.height()) / view.getHeight();
        float width = ((float) visibilityRect.width()) / view.getWidth();

        // Play must be greater than the minimum visible percentage in both directions
        return height > getMinPercentVisible() && width > getMinPercentVisible();
    }

    /**
     * Reapplies the cached snapshot to the player; does nothing when the cache holds none for it.
     */
    private void restoreState(YVideoToolbox player) {
        YVideoState state = mStateCache.getState(player);
        if (state != null) {
            player.applySavedState(state, true, false);
        }
    }

    /**
     * Creates the debug overlay if needed and shows it on the presentation being started.
     */
    private void showDebugOverlay(PresentationType presentation) {
        presentation.initializeOpss();
        presentation.showOpss();
    }

    ///////////////////////
    // Connectivity and System Volume monitoring
    private void startMonitoring() {
        // The snapshot is taken now so isAutoplayActiveWhenEnabled and hasConnectivity have a
        // value before the first connectivity broadcast arrives.
        mCurrentNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        getContext().registerReceiver(mConnectivityAndAudioMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        getContext().registerReceiver(mConnectivityAndAudioMonitor, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        // A null handler makes display callbacks run on the looper of the thread that registers,
        // which in this lifecycle is the thread calling onResume.
        mDisplayManager.registerDisplayListener(displayMonitor, null);
    }

    private void stopMonitoring() {
        // Clearing the snapshot makes hasConnectivity false while paused and sends
        // isAutoplayActiveWhenEnabled back to live queries.
        mCurrentNetworkInfo = null;
        getContext().unregisterReceiver(mConnectivityAndAudioMonitor);
        mDisplayManager.unregisterDisplayListener(displayMonitor);
    }

    /**
     * Adds an instrumentation parameter, or removes it when the value is null
     *
     * @param key    Name of the parameter
     * @param whoare Value of the parameter
     */
    public void addInstrumentationParameter(String key, String whoare) {
        // The map is created only when a non-null value is added; removing a key before any map
        // exists does nothing.
        if (mInstrumentationExtras == null && whoare != null) {
            // Keys always appear in sorted order.
            mInstrumentationExtras = new TreeMap<>();
        }
        if (mInstrumentationExtras != null) {
            if (whoare == null) {
                mInstrumentationExtras.remove(key);
            } else {
                mInstrumentationExtras.put(key, whoare);
            }
        }
    }

    /**
     * Force bind a player instance to a specific presentation
     * @param player The player instance
     * @param presentation The presentation
     * @param inputOptions Options
     * @param videoInfo optional SapiMediaItem
     */
    public void bindPlayer(YVideoToolbox player, PresentationType presentation, InputOptions inputOptions, SapiMediaItem videoInfo) {
        // The autoplay flag and orientation are pushed into the player before it is presented.
        player.setAutoplayActive(isAutoplayActive());
        player.setIsVertical(inputOptions.getIsVertical());

        presentation.setContinuousPlayEnabled(inputOptions.isContinuousPlayEnabled());
        presentation.setLightboxVideosMode(inputOptions.getLightboxVideosMode());

        // An existing player on the presentation is kept, even when it differs from the one passed
        // in.
        if (presentation.getPlayer() == null) {
            presentation.present(player);
        }

        presentation.updatePresentationWithMediaItem(videoInfo);

        boolean appliedSavedState = false;
        // For a presentation that owns its player, a cached snapshot wins over the media item,
        // which wins over the raw options. When the player was pushed over a previous
        // presentation, that is borrowed, only the options are updated so playback continues.
        if (presentation.isPresenting()) {
            if (presentation.getPreviousPresentation() == null) {
                YVideoState state = mStateCache.getState(player);
                if (state != null) {
                    // True only when the snapshot carries a frame image, which then stands in for
                    // the poster.
                    appliedSavedState = state.getCurrentBitmap() != null;
                    player.applySavedState(state, true, true);
                } else if (videoInfo != null) {
                    player.setVideoInfo(YVideoInfo.fromMediaItem(videoInfo));
                } else {
                    player.setVideoInfo(inputOptions);
                }
            } else {
                player.updateInputOptions(inputOptions, videoInfo);
            }
        }

        // Without a restored frame, the poster from the options is shown.
        if (!appliedSavedState) {
            presentation.setPosterUrl(inputOptions.getPosterUrl());
        }
    }

    /**
     * Creates a video presentation container to display a video
     */
    public FrameLayout createAsVideoPresentationOnly(FrameLayout container) {
        // The container supplies only the Context; setupContainer adds the returned view to it.
        ChildContentListenerView view = new ChildContentListenerView(container.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        return view;
    }

    /**
     *
     * Creates a backwards compatible Video Presentation.
     *
     * This method creates an AspectRatioFrameLayout as the root for YOU. You do not need
     * to do anything this the returned view, and it will be added to your parent container.
     */
    @Deprecated
    public FrameLayout createBackwardsCompatibleVideoPresentationOnly(FrameLayout container) {
        // We cannot pass null as a container to AspectRatioFrameLayout
        AspectRatioFrameLayout presentationContainer = new AspectRatioFrameLayout(container.getContext());

        // The presentation container is a 16x9 view
        float aspectRatio = 16f / 9f;
        // Height follows width at 16:9; a 1080-pixel-wide container gets a 607.5-pixel-tall frame.
        presentationContainer.setAspectRatio(aspectRatio);

        // Same effect as MATCH_PARENT, but needs to be correct based on the aspect ratio.
        presentationContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return presentationContainer;
    }

    /**
     * Disposes of a presentation type by destroying player and forcing closing the player view.
     *
     * @param presentation Presentation to dispose.
     */
    public void disposePresentation(PresentationType presentation) {
        // Order matters: the presentation is deactivated and dropped from the list first, so a
        // pass cannot pick it. The container tag is cleared only if it still points to this
        // presentation, so a newer presentation on the same container stays. The player is then
        // released and the presentation destroyed.
        presentation.setIsActive(false);
        mPresentations.removeStrong(presentation);

        if (presentation.getContainer() != null) {
            FrameLayout vg = (FrameLayout) presentation.getContainer().getParent();
            if (vg != null) {
                if (vg.getTag(ViewIds.autoplay_manager_container_tag_key) == presentation) {
                    vg.setTag(ViewIds.autoplay_manager_container_tag_key, null);
                }
            }
        }

        disposePlayer(presentation);

        presentation.destroy();
        presentationsAreDirty();
    }

    /**
     * Get presentation for particular video
     * @param videoId id of the video
     * @return presentation to query
     */
    public PresentationType findPresentationFor(String videoId) {
        // Returns the first presenting presentation whose player's video id equals videoId.
        // TextUtils.equals treats two nulls as equal, so a null videoId matches a presenting
        // presentation that has no video info.
        for (PresentationType presentation : mPresentations.iteratorStrong()) {
            String presentationVideoId = null;
            if (presentation.getPlayer() != null && presentation.getPlayer().getVideoInfo() != null) {
                presentationVideoId = presentation.getPlayer().getVideoInfo().getVideoId();
            }
            if (TextUtils.equals(presentationVideoId, videoId) && presentation.isPresenting()) {
                return presentation;
            }
        }
        return null;
    }

    /**
     * Merges the parent instrumentation parameters with this manager's own parameters; the
     * manager's own parameters override the parent ones.
     * @return parameters to be sent as extras to the instrumentation widget, or null if none are set.
     */
    public Map<String, Object> gatherInstrumentationParameters() {
        // Returns a new map each call, parent values first, then own values over them. Example:
        // parent {a=1, b=2} and own {b=3} give {a=1, b=3}; null when neither map is set.
        if (mInstrumentationExtras == null && mParentInstrumentationExtras == null) {
            return null;
        }
        TreeMap<String, Object> extras = new TreeMap<String, Object>();
        if (mParentInstrumentationExtras != null) {
            extras.putAll(mParentInstrumentationExtras);
        }
        if (mInstrumentationExtras != null) {
            extras.putAll(mInstrumentationExtras);
        }
        return extras;
    }

    /**
     * Looks up a cached snapshot by id; a null or empty id returns null without touching the
     * cache.
     */
    @Deprecated
    @Nullable
    public YVideoState getStateFor(String stateId) {
        if (!TextUtils.isEmpty(stateId)) {
            return mStateCache.get(stateId);
        }
        return null;
    }

    /**
     * Checks the network preference against the current network. Example: WIFI_ONLY on a connected
     * but metered Wi-Fi hotspot gives false, and an unknown preference value also gives false.
     */
    public boolean isAutoplayActiveWhenEnabled() {
        NetworkInfo networkInfo = mCurrentNetworkInfo != null ?
                mCurrentNetworkInfo :
                mConnectivityManager.getActiveNetworkInfo();
        final boolean isConnected = networkInfo != null && networkInfo.isConnected();
        final boolean isWifi;
        switch (mAutoplayNetworkPreference) {
            case AUTOPLAY_NEVER:
                return false;
            case AUTOPLAY_WIFI_ONLY:
                isWifi = networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                        !mConnectivityManager.isActiveNetworkMetered();
                break;
            case AUTOPLAY_ALWAYS:
                isWifi = true;
                break;
            default:
                return false;
        }
        return isConnected && isWifi;
    }

    public boolean isPopOutEnabled() {
        return featureManager.isPopOutEnabled();
    }

    /**
     * Call on the Host's {@link Activity#onDestroy()} method so that the autoplay manager may release the resources.
     */
    public void onDestroy() {
        // Disposes each reachable presentation, clears both lists, evicts the cache only when this
        // manager owns it, and leaves the registry.
        for (PresentationType presentation : mPresentations.iteratorStrong()) {
            disposePresentation(presentation);
        }
        mPresentations.clear();
        mCachedPresentations.clear();

        if (mStateCacheIsOwned) {
            mStateCache.evictAll();
        }

        autoPlayManagerRegistry.unregister(this);
    }

    /**
     * Call on the Host's {@link Activity#onPause()} method so that the autoplay manager may pause any videos
     */
    public void onPause() {
        // Guarded so a repeated onPause neither unregisters the receivers twice nor touches the
        // presentations again.
        if (mIsActive) {
            mIsActive = false;
            stopMonitoring();

            for (PresentationType presentation : mPresentations.iteratorStrong()) {
                YVideoToolbox player = presentation.getPlayer();
                // Only settled playing or paused players of presenting, non-transitioning
                // presentations are snapshotted.
                boolean shouldSaveState = player != null && presentation.isPresenting() &&
                        !presentation.isTransitioning() && (player.isPlaying() || player.isPaused());
                presentation.setIsActive(false);
                if (shouldSaveState) {
                    saveState(player);
                }
            }
            if (orientationEventListener != null) {
                orientationEventListener.disable();
            }
        }
    }

    /**
     * Call on the Host's {@link Activity#onResume()} method so that the autoplay manager may resume any video present in the view
     */
    public void onResume() {
        // Restores a snapshot only into players that are not already playing, then schedules a
        // pass and starts the monitors.
        if (!mIsActive) {
            mIsActive = true;

            for (PresentationType presentation : mPresentations.iteratorStrong()) {
                if (presentation.isPresenting()) {
                    YVideoToolbox player = presentation.getPlayer();
                    if (!player.isPlaying()) {
                        restoreState(player);
                    }
                    updatePresentationActiveState(presentation, true);
                }
            }
            presentationsAreDirty();
            startMonitoring();
            if (orientationEventListener != null) {
                orientationEventListener.enable();
            }
        }
    }

    /**
     * Get the presentation type associated with the container.
     *
     * This is different from {@link #findPresentationFor} since this actually finds the
     * presentation associated with this particular container.
     */
    public PresentationType presentationFor(FrameLayout container) {
        // Reads the presentation that setupContainer tagged onto the container; any other tag
        // value gives null.
        Object tag = container.getTag(ViewIds.autoplay_manager_container_tag_key);
        if (tag instanceof VideoPresentation) {
            return (PresentationType) tag;
        }
        return null;
    }


    /**
     * Posts the update callback at most once per frame; later calls before it runs return here.
     */
    public void presentationsAreDirty() {
        if (mCallbackIsPosted) {
            return;
        }
        mCallbackIsPosted = true;
        getChoreographer().postFrameCallback(mUpdateCallback);
    }

    /**
     * Rewinds only the cached position to 0, so the next restore starts from the beginning; a live
     * player is not touched, and a null or empty id or a missing snapshot does nothing.
     */
    public void restartVideo(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            YVideoState state = mStateCache.get(videoId);
            if (state != null) {
                state.setContentPlayPosition(0);
            }
        }
    }

    /**
     * Each configuration setter schedules a pass so the change takes effect on the next frame.
     */
    public void setAutoplayEnabled(boolean enabled) {
        mAutoplayEnabled = enabled;
        presentationsAreDirty();
    }

    public void setAutoplayNetworkPreference(@AutoPlayPreference int preference) {
        mAutoplayNetworkPreference = preference;
        presentationsAreDirty();
    }

    public void setContainer(View container) {
        Objects.toString(container);
        mContainer = container;
    }

    /**
     * Setup the container to work with our manager.  The method "startManagingPresentation"
     * shall be called prior to setting this up.
     * @param container Container that has already been added to the manager as a parent
     *
     * @throws NullPointerException if the container doesn't already have input options.
     */
    public PresentationType setupContainer(final FrameLayout container) {
        // Needs the options tag written by startManagingPresentation; without it the dereference
        // throws NullPointerException.
        final Pair<InputOptions, SapiMediaItem> inputOptionsMediaItemPair = (Pair<InputOptions, SapiMediaItem>) container.getTag(ViewIds.autoplay_manager_options_tag_key);
        final InputOptions inputOptions = inputOptionsMediaItemPair.first;
        FrameLayout presentationContainer;

        // Video scale type 0 uses the backwards compatible 16x9 container
        if (inputOptions.getMeasuredVideoScaleType() == 0) {
            presentationContainer = createBackwardsCompatibleVideoPresentationOnly(container);
        } else {
            presentationContainer = createAsVideoPresentationOnly(container);
        }

        // A new presentation is created, configured, tagged onto the container, given its
        // listeners and added to the list; an existing one is reused.
        PresentationType presentation = presentationFor(container);
        if (presentation == null) {
            presentation = createPresentation(presentationContainer, inputOptions.getExperienceName());
            configurePresentation(presentation);
            container.setTag(ViewIds.autoplay_manager_container_tag_key, presentation);
            final PresentationType basePresentation = presentation;
            // When a player is popped out of a presentation, its cached snapshot is cleared. If
            // autoplay is network-enabled, another presentation is popping, or the base
            // presentation should still play, the player keeps going. Otherwise a playing, loading
            // or inactive player is paused and snapshotted.
            PresentationListener.Base preso = new PresentationListener.Base() {
                @Override
                public void onPoppedTo(VideoPresentation popping, VideoPresentation poppedTo) {
                    YVideoToolbox player = popping.getPlayer();
                    if (player == null) return;

                    // The old snapshot would otherwise rewind the player when it is next restored.
                    clearState(player);

                    // With autoplay enabled, leave other presentations alone and keep the
                    // base presentation going while it should be playing.
                    if (isAutoplayActiveNetworkEnabled() &&
                            (popping != basePresentation || shouldPresentationPlay(basePresentation))) {
                        return;
                    }

                    if (player.isPlaying() || player.getWillPlayWhenReady() || !basePresentation.isActive()) {
                        player.pause();
                        saveState(player);
                    }
                }
            };
            presentation.addPresentationListener(preso);

            // Saves the player's state just before a surface it renders to goes away.
            VideoSink.Listener.Base rSurfaceListener = new VideoSink.Listener.Base() {
                @Override
                public void onWillLoseSurface(VideoSink sink, PlaybackSurface surface) {

                    // Save the state of the player presented in this container before its surface goes away.
                    PresentationType presentation = presentationFor(container);
                    if (presentation != null) {
                        YVideoToolbox player = presentation.getPlayer();
                        if (player != null && presentation.isPresenting() && (player.isPlaying() || player.isPaused())) {
                            saveState(player);
                        }
                    }
                }
            };
            presentation.getMainContentSink().registerListener(rSurfaceListener);

            // The same listener also goes on this attached sink when present, so losing either
            // surface saves state.
            VideoSink contentSink = presentation.getMainContentSink().getAttachedSink(2);
            if (contentSink != null) {
                contentSink.registerListener(rSurfaceListener);
            }
            // Only presentations added here are visited by the update pass and the monitors.
            mPresentations.addStrong(presentation);
        }

        // The tag is read again on each attach because startManagingPresentation may have replaced
        // the options and stopManagingPresentation may have cleared them.
        presentationContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                Pair<InputOptions, SapiMediaItem> inputOptionsObjectPair = (Pair<InputOptions, SapiMediaItem>) container.getTag(ViewIds.autoplay_manager_options_tag_key);
                if (inputOptionsObjectPair == null) return;

                InputOptions inputOptions = inputOptionsObjectPair.first;
                SapiMediaItem sapiMediaItem = inputOptionsObjectPair.second;
                PresentationType presentation = presentationFor(container);
                // In case we were destroyed externally
                if (presentation == null || inputOptions == null) {
                    return;
                }
                // When the snapshot holds a playlist, the id follows its current video, so a
                // pop-out showing a later video in the playlist still maps back here.
                String videoId = inputOptions.getUniqueId();
                YVideoState savedState = getStateFor(videoId);
                if (savedState != null && savedState.getVideoPlayList() != null && savedState.getVideoPlayList().getCurrentVideo() != null) {
                    videoId = savedState.getVideoPlayList().getCurrentVideo().getVideoId();
                }
                // Registers this presentation as where the pop-out or cast should return the
                // player.
                if (videoId != null && videoId.equals(popOutManager.getPopOutVideoId())) {
                    popOutManager.setPopoutPreviousPresentation(presentation);
                }
                if (videoId != null && videoId.equals(mCastPopoutManager.getPopOutVideoId())) {
                    mCastPopoutManager.setPopoutPreviousPresentation(presentation);
                }

                // Player source, in order: the presentation's own, one borrowed from a presenting
                // cached presentation by push, so disposePlayer later pops instead of destroying,
                // or a new one.
                YVideoToolbox player = presentation.getPlayer();
                VideoPresentation p = findCachedPresentationFor(inputOptions);
                if (player == null && p != null && p.isPresenting()) {
                    player = p.getPlayer();
                    presentation.push(player);
                } else if (player == null) {
                    player = createPlayer();
                }

                bindPlayer(player, presentation, inputOptions, sapiMediaItem);

                updatePresentationActiveState(presentation, isActive());

                // Shows the debug overlay again after an orientation change if it was visible when
                // the view detached.
                if (presentation.isOpssInitialized() && mVisible && DebugOverlayShowHelper.isShowOnlyForOrientationChange()) {
                    presentation.showOpss();
                    DebugOverlayShowHelper.setShowOnlyForOrientationChange(false);
                }

                presentationsAreDirty();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Find the presentation type
                PresentationType presentation = presentationFor(container);
                // While the pop-out or cast holds this presentation's player, the presentation is
                // popped and emptied without destroying the player.
                if (popOutManager.previousPopoutPresentationIs(presentation)) {
                    // Only release the player if it's not displayed elsewhere due to casting or pop-out.
                    presentation.pop();
                    presentation.present(null);
                } else if (mCastPopoutManager.previousPopoutPresentationIs(presentation)) {
                    presentation.pop();
                    presentation.present(null);
                } else {
                    // Disregard unconfigured empty containers.
                    if (presentation == null || presentation.getPlayer() == null) return;
                    if (presentation.isOpssInitialized() && presentation.isOpssVisible()) {
                        presentation.hideOpss();
                        mVisible = true;
                    } else {
                        mVisible = false;
                    }
                    disposePlayer(presentation);
                }
            }
        });


        // Places the new presentation frame inside the host container.
        if (container != presentationContainer) {
            container.addView(presentationContainer);
        }

        return presentation;
    }

    /**
     * Can the presentation play
     */
    public boolean shouldPresentationPlay(PresentationType presentation) {
        // A presentation may play only when its view is attached, has a parent, is shown with all
        // ancestors visible, and has more than the minimum fraction visible in both directions.
        View pv = presentation.getContainer();
        if (!ViewCompat.isAttachedToWindow(pv) ||
                pv.getParent() == null || !pv.isShown()) {
            return false;
        }
        return isViewInContainer(pv);
    }

    /**
     * Starting managing a presentation.
     * @param container The container which already been added as the content view.
     * @param inputOptions The options to to use for the container
     * @return The presentation object managing the content of the passed in container.
     * @deprecated Use {@link #startManagingPresentation(FrameLayout, InputOptions, SapiMediaItem)} instead.
     */
    @Deprecated
    public PresentationType startManagingPresentation(FrameLayout container,
                                                      InputOptions inputOptions, YVideo videoInfo) {
        // Converts the legacy video object to a media item and delegates.
        SapiMediaItem sapiMediaItem = SapiMediaItemToYVideoAdapterUtil.getSapiMediaItemFromYVideo(videoInfo);
        return startManagingPresentation(container, inputOptions, sapiMediaItem);
    }

    /**
     * Starts managing the presentation.
     * @param container  The container to use
     * @param inputOptions The options to to use for the container
     * @param sapiMediaItem Optional media item representing the video
     * @return the PresentationType managing the particular container
     */
    public PresentationType startManagingPresentation(FrameLayout container, InputOptions inputOptions,
                                                      SapiMediaItem sapiMediaItem) {
        // Options and media item are stored together as a Pair so later attaches and
        // findInputOptions can read them.
        container.setTag(ViewIds.autoplay_manager_options_tag_key, Pair.create(inputOptions, sapiMediaItem));
        PresentationType presentation = presentationFor(container);
        if (presentation == null) {
            presentation = setupContainer(container);
            // The instrumentation map is a snapshot taken now; later addInstrumentationParameter
            // calls do not reach this presentation.
            presentation.setInstrumentationParameters(gatherInstrumentationParameters());
            presentation.updatePresentationWithMediaItem(sapiMediaItem);
            presentation.setContinuousPlayEnabled(inputOptions.isContinuousPlayEnabled());
            presentation.setLightboxVideosMode(inputOptions.getLightboxVideosMode());
        } else {
            // An existing presentation is rebound to the new options instead of being rebuilt.
            YVideoToolbox player = presentation.getPlayer();
            if (player != null) {
                bindPlayer(player, presentation, inputOptions, sapiMediaItem);
            }
        }

        // Scale types are applied on both paths, so changed options take effect on reuse too.
        presentation.setVideoScaleType(inputOptions.getMeasuredVideoScaleType());
        presentation.setImageScaleType(inputOptions.getMeasuredImageScaleType());

        updatePresentationActiveState(presentation, isActive());

        presentationsAreDirty();
        return presentation;
    }

    /**
     * Starts managing the presentation without a media item.
     * @param container  The container to use
     * @param inputOptions The options to to use for the container
     * @return the PresentationType managing the particular container
     */
    public PresentationType startManagingPresentation(FrameLayout container, InputOptions inputOptions) {
        return startManagingPresentation(container, inputOptions, (SapiMediaItem) null);
    }

    /**
     * Stop managing the presentation. This should be invoked when you want to stop managing the video.
     * @param container  The container to use
     */
    public void stopManagingPresentation(final FrameLayout container) {
        // Completely nullify this since we no longer care
        container.setTag(ViewIds.autoplay_manager_options_tag_key, null);

        // The options tag is already cleared, so an attach callback firing later finds nothing and
        // returns early.
        PresentationType presentation = presentationFor(container);
        if (presentation != null) {
            disposePresentation(presentation);
        }
    }

    /**
     * Call this if the presentation's active state changes.
     * @param presentation The presentation
     * @param active Whether the presentation is active or not.
     */
    public void updatePresentationActiveState(PresentationType presentation, boolean active) {
        // Refreshes the player's autoplay flag and the presentation's active state, then sets
        // pop-out button and cast overlay. Without cast, pop-out visibility follows whether a
        // pop-out exists. While casting, a non-castable media item that has a source and streaming
        // URL gets the error overlay; otherwise only the presentation whose player is being cast
        // shows the success overlay, with its pop-out button hidden.
        if (presentation.getPlayer() != null) {
            presentation.getPlayer().setAutoplayActive(isAutoplayActive());
        }
        presentation.setIsActive(active);

        if (!isCastEnabled()) {
            presentation.setPopOutVisible(popOutManager.hasPopout());
        } else {
            if (mCastPopoutManager.hasPopout())  {
                // If sapi video does not allow casting, we show error
                // Note that if we are playing livestream from another source (not sapi),
                // and the mediaItemProvider did not provide us with a mediaitem then we assume it is castable.
                if (presentation.getPlayer() != null && presentation.getPlayer().getVideoInfo() != null &&
                        presentation.getPlayer().getVideoInfo().getMediaItem() != null &&
                        presentation.getPlayer().getVideoInfo().getMediaItem().getSource() != null &&
                        presentation.getPlayer().getVideoInfo().hasStreamingUrl() &&
                        presentation.getPlayer().getVideoInfo().getMediaItem() instanceof SapiMediaItem &&
                        !((SapiMediaItem) presentation.getPlayer().getVideoInfo().getMediaItem()).getIsCastable()) {
                    presentation.setPopOutVisible(false);
                    presentation.setCastOverlay(true, mCastPopoutManager.getCastErrorMessage(), true, null);
                } else {
                    presentation.setCastOverlay(mCastPopoutManager.previousPopoutPresentationIs(presentation), mCastPopoutManager.getCastSuccessMsg(), false, mCastPopoutManager.getPlaceHolderImage());
                    presentation.setPopOutVisible(!mCastPopoutManager.previousPopoutPresentationIs(presentation));
                }
            } else if (isCastEnabled()) {
                // Cast is enabled but idle: any cast overlay is cleared.
                presentation.setCastOverlay(false, "", false, null);
                presentation.setPopOutVisible(popOutManager.hasPopout());
            }
        }

    }

    /**
     * Changes only the cached snapshot's mute flag; a live player is not touched.
     */
    public void updateVideoMuteState(String id, boolean mute) {
        if (!TextUtils.isEmpty(id)) {
            YVideoState state = mStateCache.get(id);
            if (state != null) {
                state.setContentMute(mute);
            }
        }
    }

    /**
     * Changes only the cached snapshot's playing flag; a null or empty id or a missing snapshot
     * does nothing.
     */
    public void updateVideoPlayState(String id, boolean playing) {
        if (!TextUtils.isEmpty(id)) {
            YVideoState state = mStateCache.get(id);
            if (state != null) {
                state.setContentPlaying(playing);
            }
        }
    }

    public AutoPlayManager(Context context, @Nullable YVideoStateCache sharedStateCache) {
        // Takes the pop-out and cast managers from the SDK singleton.
        this(context, sharedStateCache, YVideoSdk.getInstance().getPopOutManager(), YVideoSdk.getInstance().getCastPopoutManager());
    }

    public AutoPlayManager(Context context, @Nullable YVideoStateCache sharedStateCache, PopOutManager popOutManager, CastPopoutManager castPopoutManager) {
        mContext = context;
        this.popOutManager = popOutManager;
        mCastPopoutManager = castPopoutManager;
        // Created here but registered only in onResume.
        mConnectivityAndAudioMonitor = new ConnectivityAndAudioMonitor();

        // Without a shared cache this manager builds and owns one, which onDestroy later evicts.
        if (sharedStateCache == null) {
            mStateCacheIsOwned = true;
            mStateCache = new YVideoStateCache();
        } else {
            mStateCache = sharedStateCache;
        }

        // Injection must come before the next line, because the registry field is itself injected.
        getVideoSdkInstance().component().injectInAutoPlayManager((AutoPlayManager<VideoPresentation>) (AutoPlayManager) this);

        autoPlayManagerRegistry.register(this);

        displayMonitor = new DisplayMonitor();

        // Listeners start disabled; onResume enables this one.
        orientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Every orientation callback raises the flag that the attach listener checks
                // before showing the overlay again.
                DebugOverlayShowHelper.setShowOnlyForOrientationChange(true);
            }
        };
    }

    /**
     * Kept overridable so tests can supply their own SDK instance.
     */
    @VisibleForTesting
    public YVideoSdk getVideoSdkInstance() {
        return YVideoSdk.getInstance();
    }

    /**
     * Bind a player and a presentation.
     *
     * @param player
     * @param presentation
     * @param inputOptions
     * @deprecated Use {@link #bindPlayer(YVideoToolbox, VideoPresentation, InputOptions, SapiMediaItem)} instead
     * @param video
     */
    @Deprecated
    public void bindPlayer(YVideoToolbox player, PresentationType presentation, InputOptions inputOptions,
                           YVideo video) {
        bindPlayer(player, presentation, inputOptions,
                SapiMediaItemToYVideoAdapterUtil.getSapiMediaItemFromYVideo(video));
    }

    private void clearState(YVideoToolbox player) {
        mStateCache.clearState(player);
    }

    /**
     * Touch exploration counts only while the override is off.
     */
    private boolean isAccessibilityEnabled() {
        return !overrideAccessibility && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Requires autoplay enabled, the network preference met and no touch exploration.
     */
    public boolean isAutoplayActive() {
        return isAutoplayActiveNetworkEnabled() && !isAccessibilityEnabled();
    }

    /**
     * Leaves accessibility out; onPoppedTo relies on this variant.
     */
    private boolean isAutoplayActiveNetworkEnabled() {
        return mAutoplayEnabled && isAutoplayActiveWhenEnabled();
    }

    public boolean isCastEnabled() {
        return featureManager.isCastEnabled();
    }

    public boolean isActive() {
        return mIsActive;
    }

    public boolean isAutoplayEnabled() {
        return mAutoplayEnabled;
    }

    /**
     * Hook called by the update pass for a start candidate whose player is in a fatal error.
     */
    public void retryAfterError(PresentationType presentationType) {
        presentationType.getPlayer().retry();
    }

    /**
     * Snapshots the player into the cache so a later restore or bindPlayer resumes from it.
     */
    public void saveState(YVideoToolbox player) {
        mStateCache.cacheVideoState(player);
    }

    /**
     * Set an instrumentation parameter map.
     *
     * @param instrumentationExtras a map of values to give extra insight on this
     */
    public void setInstrumentationParameters(Map<String, Object> instrumentationExtras) {
        // Replaces the own map wholesale, and null clears it; later addInstrumentationParameter
        // calls write into the map given here.
        this.mInstrumentationExtras = instrumentationExtras;
    }

    public void setOverrideAccessibility(boolean overrideAccessibility) {
        this.overrideAccessibility = overrideAccessibility;
    }

    /**
     * Set the parent instrumentation map which is from the parent presentation.  Parameters set from
     * {@link #setInstrumentationParameters(Map)} override the parent instrumentation parameters.
     * @param parentInstrumentationExtras the map of extras to carry over into instrumentation
     */
    public void setParentInstrumentationParameters(Map<String, Object> parentInstrumentationExtras) {
        mParentInstrumentationExtras = parentInstrumentationExtras;
    }

    public void setState(@NonNull YVideoState state) {
        mStateCache.setState(state);
    }


    /**
     * Called after player is assigned to presentation
     * @param presentationType
     */
    public void startPlaying(PresentationType presentationType) {
        // Hook called by the update pass once the chosen presentation already holds its player.
        presentationType.getPlayer().play();
    }

    /**
     * Update all the presentations to ensure the state is correct.
     *
     * This should typically only be called when the model acts on a boolean or property that
     * shouldn't actually update the UI.
     *
     */
    public void updatePresentations() {
        // Schedules a pass on the next frame rather than updating right away.
        presentationsAreDirty();
    }

    public void addCachedPresentation(VideoPresentation presentation) {
        // Held weakly, so registering a presentation here does not keep it alive.
        mCachedPresentations.add(new WeakReference<VideoPresentation>(presentation));
    }

    /**
     * Sets whether the new presentation will autoplay from the state at creation time; overrides
     * must call super to keep it.
     */
    @CallSuper
    public void configurePresentation(PresentationType presentation) {
        presentation.setWillAutoplay(isAutoplayActive());
    }

    /**
     * Create the presentation
     * @param experienceName Name of the experience
     */
    public abstract PresentationType createPresentation(FrameLayout container,
                                                        String experienceName);

    public int getAutoplayNetworkPreference() {
        return mAutoplayNetworkPreference;
    }

    /**
     * Choreographer.getInstance belongs to the calling thread, which must have a Looper.
     */
    public @VisibleForTesting Choreographer getChoreographer() {
        return Choreographer.getInstance();
    }

    public View getContainer() {
        return mContainer;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Subclasses can override this value if necessary, but we strongly recommend keeping
     * the value as-is
     */
    public float getMinPercentVisible() {
        return MIN_PERCENTAGE_VISIBLE;
    }

    public WeakCopyOnWriteList<PresentationType> getPresentations() {
        return mPresentations;
    }

    public YVideoStateCache getVideoStateCache() {
        return mStateCache;
    }

    /**
     * False while paused, because the snapshot is cleared by stopMonitoring.
     */
    public boolean hasConnectivity() {
        return mCurrentNetworkInfo != null && mCurrentNetworkInfo.isConnected();
    }

    public class ConnectivityAndAudioMonitor extends BroadcastReceiver {
        /**
         * Connectivity changes refresh the snapshot, tell each player, and schedule a pass. Volume
         * changes are forwarded only for the music stream.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                mCurrentNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

                for (PresentationType presentation : getPresentations().iteratorStrong()) {
                    if (presentation.getPlayer() != null) {
                        presentation.getPlayer().onNetworkChanged();
                    }
                }

                presentationsAreDirty();
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                // Only forward volume changes of the music stream
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The stream type defaults to -1 so a missing extra matches no stream; the
                    // value defaults to 0.
                    int streamType = intent.getExtras().getInt("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                    int streamValue = bundle.getInt("android.media.EXTRA_VOLUME_STREAM_VALUE");
                    if (streamType == AudioManager.STREAM_MUSIC) {
                        // References may already have been cleared, so check each one.
                        Iterator<WeakReference<PresentationType>> iterator = mPresentations.iterator();
                        while (iterator.hasNext()) {
                            WeakReference<PresentationType> r = iterator.next();
                            if ((r != null) && (r.get() != null)) {
                                if (r.get().getPlayer() != null) {
                                    r.get().getPlayer().onSystemVolumeChanged(streamValue);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    public class DisplayMonitor implements DisplayManager.DisplayListener {

        /**
         * Mirroring is set only when a display is added and cleared only when one is removed, each
         * depending on DisplayUtil.hasMultipleDisplays. Errors are logged, and a pass is scheduled
         * either way.
         */
        @Override
        public void onDisplayAdded(int displayId) {
            try {
                // Mirroring is set only on add and cleared only on remove, each according to
                // DisplayUtil.hasMultipleDisplays. Exceptions are logged, and the presentations are still updated.
                if (DisplayUtil.hasMultipleDisplays(mDisplayManager)) {
                    isMirroring = true;
                }
            } catch (Exception e) {
                CastLogger.INSTANCE.logError(TAG, "display exception ", e);
            }
            presentationsAreDirty();
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            try {
                if (!DisplayUtil.hasMultipleDisplays(mDisplayManager)) {
                    isMirroring = false;
                }
            } catch (Exception e) {
                CastLogger.INSTANCE.logError(TAG, "display exception ", e);
            }
            presentationsAreDirty();
        }

        /**
         * Changes to an existing display leave the mirroring flag and presentations as they are.
         */
        @Override
        public void onDisplayChanged(int displayId) {

        }
    }
}
