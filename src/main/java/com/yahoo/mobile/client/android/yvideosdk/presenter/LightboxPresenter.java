package com.yahoo.mobile.client.android.yvideosdk.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.VideoItem;
import com.yahoo.mobile.client.android.yvideosdk.VideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PlayerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the lightbox's list: each bound row gets a player for its video; the row that is first
 * fully in view becomes the active one and plays when autoplay is on, the one before it stops.
 * It keeps the players' saved states by video id and hands a given state to the player of its
 * position.
 */
public class LightboxPresenter {

    private final Context context;
    private final List<VideoItem> videos = new ArrayList<>();
    private final SparseArray<PlayerItem> items = new SparseArray<>();
    private final Map<String, YVideoState> states = new HashMap<>();
    private RecyclerView recyclerView;
    private int mode;
    private boolean autoplay;
    private int activePosition = -1;
    private int selectedPosition = -1;
    private YVideoState pendingState;

    public LightboxPresenter(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    /** Adds the videos it does not hold yet, after those it holds. */
    public void setVideos(List<VideoItem> newVideos) {
        for (VideoItem video : newVideos) {
            if (indexOf(video.getId()) == -1) {
                videos.add(video);
            }
        }
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    /** Gives the state to the player at its position, now or once that row is bound. */
    public void setState(YVideoState state) {
        PlayerItem item = items.get(state.getPosition());
        if (item != null) {
            item.getPlayer().setPlayerState(state);
            pendingState = null;
        } else {
            pendingState = state;
        }
    }

    public void setItemVisible(int position, boolean visible) {
        if (visible) {
            selectedPosition = position;
        } else if (selectedPosition == position) {
            selectedPosition = -1;
        }
    }

    public void setItemActive(int position, boolean active) {
        if (active) {
            activePosition = position;
            PlayerItem item = items.get(position);
            if (item != null && autoplay) {
                item.play();
            }
        } else if (position == activePosition) {
            PlayerItem item = items.get(position);
            if (item != null) {
                item.getPlayer().pause();
            }
            activePosition = -1;
        }
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Drops the players of rows whose frame has left the list. */
    public void refresh() {
        for (int i = items.size() - 1; i >= 0; i--) {
            PlayerItem item = items.valueAt(i);
            if (item.getLayout().getParent() == null && items.keyAt(i) != activePosition) {
                item.getPlayer().pause();
                items.removeAt(i);
            }
        }
    }

    /** Makes the row first fully in view (else the first in view) the visible and active one. */
    public void updateVisibleItems() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        if (position == RecyclerView.NO_POSITION || position == activePosition) {
            return;
        }
        if (activePosition != -1) {
            setItemActive(activePosition, false);
        }
        setItemVisible(position, true);
        setItemActive(position, true);
    }

    public PlayerItem getActiveItem() {
        return activePosition == -1 ? null : items.get(activePosition);
    }

    public PlayerItem getSelectedItem() {
        return selectedPosition == -1 ? null : items.get(selectedPosition);
    }

    /** Makes the player of a bound row; the active row's plays at once when autoplay is on. */
    public void bindVideo(FrameLayout layout, InputOptions options, YVideo video) {
        int position = indexOf(video.getId());
        if (position == -1) {
            return;
        }
        PlayerItem item = new PlayerItem(layout, new VideoPlayer(videos.get(position), null));
        items.put(position, item);
        if (pendingState != null && pendingState.getPosition() == position) {
            item.getPlayer().setPlayerState(pendingState);
            pendingState = null;
        }
        if (position == activePosition && autoplay) {
            item.play();
        }
    }

    public void resume() {
        PlayerItem item = getActiveItem();
        if (item != null && autoplay) {
            item.play();
        }
    }

    public void pause() {
        PlayerItem item = getActiveItem();
        if (item != null) {
            item.getPlayer().pause();
        }
    }

    /** Plays the active row's player again, on the video it was last given. */
    public void reloadItem() {
        PlayerItem item = getActiveItem();
        if (item != null) {
            item.getPlayer().pause();
            item.play();
        }
    }

    /** Whether a bound row is active. */
    public boolean isReady() {
        return getActiveItem() != null;
    }

    public void saveState(VideoPlayer player) {
        states.put(player.getVideoItem().getId(), player.getPlayerState());
    }

    public YVideoState getStateFor(String videoId) {
        return states.get(videoId);
    }

    private int indexOf(String videoId) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId().equals(videoId)) {
                return i;
            }
        }
        return -1;
    }
}
