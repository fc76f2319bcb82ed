/*
 * Full-screen activity that shows a player session's current video, followed by more videos, in a
 * recycler view run by a lightbox presenter. onCreate fills the list from the player's playlist
 * or, if there is none, starts a related-video fetch whose results responseListener appends later.
 * It then builds the presenter, copies the player's state into it and attaches the recycler view.
 * Portrait shows the whole list and scrolls; landscape shows only the current video with scrolling
 * off. Playback starts on the first window focus after creation.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.android.yvideosdk.SdkManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoItem;
import com.yahoo.mobile.client.android.yvideosdk.VideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.listeners.MetadataLoadListener;
import com.yahoo.mobile.client.android.yvideosdk.data.InputOptionsRelatedVideoRequester;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.VideoResponseListener;
import com.yahoo.mobile.client.android.yvideosdk.data.retrofit.YVideoFetchRequest;
import com.yahoo.mobile.client.android.yvideosdk.presenter.LightboxPresenter;
import com.yahoo.mobile.client.android.yvideosdk.utils.OrientationUtils;
import com.yahoo.mobile.client.android.yvideosdk.util.VideoListUtil;
import com.yahoo.mobile.client.android.yvideosdk.ui.android.LightboxRecyclerView;
import com.yahoo.mobile.client.android.yvideosdk.ui.android.PreCachingLayoutManager;
import com.yahoo.mobile.client.share.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LightboxActivity extends FragmentActivity {

    private static final String TAG = LightboxActivity.class.getSimpleName();

    /**
     * Index 0 holds the session's current video. Later entries come from the playlist or from the
     * related fetch.
     */
    private List<VideoItem> videos;
    private LightboxPresenter lightboxPresenter;
    private FrameLayout container;
    private LightboxRecyclerView recyclerView;
    private LightboxAdapter lightboxAdapter;
    private PreCachingLayoutManager layoutManager;
    /**
     * Never reassigned, so the first layout opens on index 0. Landscape also falls back to index 0
     * when the current video is not found.
     */
    private int startPosition = 0;
    /**
     * Set at the end of onCreate and cleared once the session starts, so it starts only once.
     */
    private boolean pendingStart = false;
    private OrientationEventListener orientationListener;
    private PlayerSession playerSession;
    /**
     * Set by a drag and cleared after the settled scroll resets the related requester. This
     * separates user scrolls from programmatic ones.
     */
    private boolean userTouched = false;
    /**
     * Kept so configureAdapter can remove the previous listeners before adding new ones.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.OnItemTouchListener touchListener;

    private MetadataLoadListener playerListener = new MetadataLoadListener() {
        @Override
        public void onMetadataLoaded(Map<String, Object> metadata) {
            // Puts the entry keyed by the current video's UUID at index 0 and redraws. A null or
            // empty map changes nothing.
            if (metadata != null && !metadata.isEmpty()) {
                VideoItem video = (VideoItem) metadata.get(getCurrentPlayer().getVideoUuid());
                videos.set(0, video);
                lightboxAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMetadataError(String uuid) {
            // Do nothing
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is passed when the intent carries no player id.
        playerSession = createPlayer(getIntent().getExtras().getLong("yahoo.video_player_id", -1L));
        final boolean autoplay = getIntent().getExtras().getBoolean("yahoo.autoplay_preference", Boolean.FALSE);

        // Must come before setupPresenter, which hands this list to the presenter.
        initVideoList();
        createContainer();

        // Must come before syncPresenterState and setupRecyclerView, since both use the presenter.
        setupPresenter(autoplay);
        syncPresenterState();

        setupRecyclerView();

        container.addView(recyclerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        recyclerView.scrollToPosition(startPosition);
        // Landscape shows a single video, so swiping is turned off.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setScrollEnabled(false);
        }

        if (playerSession != null) {
            playerSession.attach(this, container);
        }

        // Playback waits for window focus; see onWindowFocusChanged.
        pendingStart = true;

        // Created here but only switched on and off in onResume and onPause.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                applyOrientation(orientation);
            }
        };

        SdkManager.getInstance().getPlaybackManager().start();
    }

    private void syncPresenterState() {
        // Marks the player's position visible but not active. Skipped when there is no session or
        // player.
        if (lightboxPresenter != null && playerSession != null && getCurrentPlayer() != null) {
            YVideoState state = getCurrentPlayer().getPlayerState();
            lightboxPresenter.setState(state);
            lightboxPresenter.setItemVisible(state.getPosition(), true);
            lightboxPresenter.setItemActive(state.getPosition(), false);
        }
    }

    private void applyOrientation(int orientation) {
        // Skipped while finishing, so a closing activity is not rotated.
        if (!isFinishing()) {
            int screenOrientation = OrientationUtils.toScreenOrientation(orientation);
            // -1 from the converter leaves the requested orientation unchanged.
            if (screenOrientation != -1) {
                setRequestedOrientation(screenOrientation);
            }
        }
    }

    PlayerSession createPlayer(long id) {
        return PlayerSession.forId(id);
    }

    private void initVideoList() {
        videos = new ArrayList<VideoItem>();
        if (playerSession != null) {
            VideoPlayer currentPlayer = getCurrentPlayer();
            if (currentPlayer != null) {
                currentPlayer.addMetadataListener(playerListener);
                // The current video goes first, so the list is never empty once a player exists.
                videos.add(currentPlayer.getVideoItem());
                // A playlist is appended at once. Without one, a related fetch starts and its
                // results arrive through responseListener.
                if (currentPlayer.getPlaylist() != null) {
                    List<VideoItem> items = playerSession.getPlayer().getPlaylist().getItems();
                    videos.addAll(items);
                } else {
                    InputOptions inputOptions = InputOptions.builder().videoUUid(currentPlayer.getVideoUuid())
                            .experienceName("lightbox").build();
                    InputOptionsRelatedVideoRequester videoRequester = new InputOptionsRelatedVideoRequester(inputOptions,
                            playerSession.getPlayer().getRelatedRequester(), null, 1, null,
                            responseListener, SdkManager.getInstance());

                    YVideoFetchRequest videosFetchRequest = videoRequester.getVideosFetchRequest();
                    // Nothing starts when the requester gives no request.
                    if (videosFetchRequest != null) {
                        videosFetchRequest.start();
                    }
                }
            }
        }
    }

    private void createContainer() {
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);
        WindowManager.LayoutParams attrs = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(container, attrs);
    }

    private void setupRecyclerView() {
        recyclerView = new LightboxRecyclerView(container.getContext());
        recyclerView.setScrollEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setId(R.id.yahoo_videosdk_lightbox_recycler_view);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setClipToPadding(false);
        // Called once here in portrait form with no video index. Each call replaces the scroll
        // listener and the touch listener.
        configureAdapter(Configuration.ORIENTATION_PORTRAIT, -1);
        // Uses the default 600 pixels of extra layout space.
        layoutManager = new PreCachingLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        lightboxPresenter.attachTo(recyclerView);
    }

    private void setupPresenter(boolean autoplay) {
        lightboxPresenter = new LightboxPresenter(this);
        lightboxPresenter.setMode(2);
        lightboxPresenter.setAutoplay(autoplay);
        lightboxPresenter.setVideos(videos);
    }

    protected void configureAdapter(int orientation, int videoIndex) {
        // Removing the old listeners first keeps exactly one of each after repeated calls from
        // onConfigurationChanged.
        if (scrollListener != null) recyclerView.removeOnScrollListener(scrollListener);
        if (touchListener != null) recyclerView.removeOnItemTouchListener(touchListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                lightboxPresenter.refresh();
                lightboxPresenter.updateVisibleItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is the idle scroll state. After a user drag settles, the active player's
                // related requester is reset. With no active player, userTouched stays set and the
                // reset is tried again on the next idle.
                if (newState == 0 && userTouched) {
                    if (lightboxPresenter.getActiveItem() != null
                            && lightboxPresenter.getActiveItem().getPlayer() != null) {
                        lightboxPresenter.getActiveItem().getPlayer().getRelatedRequester().reset();
                        userTouched = false;
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        touchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only records that a drag happened. Returning false leaves the event to the
                // recycler view.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    userTouched = true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        };
        recyclerView.addOnItemTouchListener(touchListener);

        LightboxAdapter.AdapterCallback callback = new LightboxAdapter.AdapterCallback() {
            @Override
            public void onPlayClicked(int i, View view) {
                lightboxPresenter.getActiveItem().play();
            }

            @Override
            public void onVideoBound(FrameLayout layout, InputOptions opts, YVideo video) {
                lightboxPresenter.bindVideo(layout, opts, video);
            }
        };

        // clear the adapter before setting a new one
        recyclerView.setAdapter(null);

        // Landscape wraps only the video at videoIndex in a one-item list, so videos appended
        // later do not show there; portrait uses the shared list. Example: videoIndex 2 gives an
        // adapter holding just videos.get(2).
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lightboxAdapter = new LightboxAdapter(Arrays.asList(getVideos().get(videoIndex)), callback);
        } else {
            lightboxAdapter = new LightboxAdapter(videos, callback);
        }
        recyclerView.setAdapter(lightboxAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter and the orientation sensor follow the activity's foreground lifecycle.
        lightboxPresenter.resume();
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lightboxPresenter.pause();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the adapter, and with it the callback into the presenter, before teardown.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Later focus changes do nothing, because pendingStart has been cleared.
        if (hasFocus && pendingStart) {
            if (playerSession != null) playerSession.start();
            pendingStart = false;
        }
    }

    public void playNextVideo(String videoId) {
        Logger.debug(TAG, "Next video play");
        // A missing id gives -1, so nextIndex 0 means not found and nothing happens. Example: an
        // id at index 3 gives 4.
        final int nextIndex = indexOfVideo(videoId) + 1;
        if (nextIndex > 0) {
            // The landscape adapter holds one item, so the active player switches video in place
            // and reloads. Past the end of the list, nothing plays.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (nextIndex != -1) {
                    if (nextIndex < videos.size()) {
                        final VideoItem itemToPlay = videos.get(nextIndex);
                        lightboxPresenter.getActiveItem().getPlayer().setCurrentVideo(itemToPlay);
                        lightboxPresenter.getActiveItem().setVideoUuid(itemToPlay.getVideoUuid());

                        lightboxPresenter.reloadItem();
                    }
                }
            } else {
                // In portrait the list scrolls to the next row, and the scroll listener reports
                // this to the presenter.
                recyclerView.smoothScrollToPosition(nextIndex);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlayerItem activeItem = getCurrentItem();
        int currentIndex = -1;
        YVideoState videoState = null;

        // When the presenter is not ready, the selected item stands in for the active one.
        if (!lightboxPresenter.isReady()) {
            activeItem = lightboxPresenter.getSelectedItem();
        }

        if (activeItem != null && activeItem.getPlayer() != null) {
            // State and index are captured before the adapter is rebuilt, so the new layout
            // resumes the same video.
            lightboxPresenter.saveState(activeItem.getPlayer());
            final String currentVideoId = activeItem.getPlayer().getVideoItem().getId();
            videoState = lightboxPresenter.getStateFor(currentVideoId);
            currentIndex = indexOfVideo(currentVideoId);
        }

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setScrollEnabled(false);
            // Example: a current video at index 3 gives a landscape adapter of that video alone.
            // If it was not found, startPosition 0 is used.
            int videoIndex = currentIndex == -1 ? startPosition : currentIndex;
            configureAdapter(newConfig.orientation, videoIndex);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setScrollEnabled(true);
            configureAdapter(newConfig.orientation, -1);
            // Portrait restores the full list and scrolls back to the video that was showing.
            if (currentIndex != -1) {
                recyclerView.scrollToPosition(currentIndex);
            }
        }

        // The saved state is reapplied only while the presenter is still not ready.
        if (videoState != null && !lightboxPresenter.isReady()) {
            lightboxPresenter.setState(videoState);
        }
    }

    /**
     * Linear search by id. A null, empty or unknown id gives -1, and with duplicates the first
     * match wins.
     */
    protected int indexOfVideo(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getId().equals(videoId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        if (playerSession != null) {
            // Releases the session before the default back handling finishes the activity.
            playerSession.release(true);
        }
        super.onBackPressed();
    }

    protected VideoPlayer getCurrentPlayer() {
        // Expects a session; callers here check playerSession first.
        return playerSession.getPlayer();
    }

    protected List<VideoItem> getVideos() {
        return videos;
    }

    protected PlayerItem getCurrentItem() {
        return lightboxPresenter.getActiveItem();
    }

    /**
     * Receives related videos from the fetch begun in initVideoList. They are normalized,
     * converted to items and handed to the presenter as its list.
     */
    VideoResponseListener responseListener = new VideoResponseListener() {
        @Override
        public void handleVideos(List<YVideo> yVideos) {
            VideoListUtil.normalize(yVideos);
            List<VideoItem> newRelated = new ArrayList<>();
            for (YVideo video : yVideos) {
                newRelated.add(VideoItem.fromYVideo(video, 1));
            }
            lightboxPresenter.setVideos(newRelated);
            // The shared list keeps the current video ahead of the new items, while the presenter
            // got only the new ones.
            videos.addAll(newRelated);
            lightboxAdapter.notifyDataSetChanged();
        }
    };

}
