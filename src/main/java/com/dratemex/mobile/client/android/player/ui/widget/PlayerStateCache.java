/*
 * Remembers which player id belongs to a given ordered list of media identifiers, and keeps up to
 * 50 player state snapshots keyed by player id. The PlayerView's cache policy picks where ids are
 * kept: 1 uses one shared map, 2 uses a map per activity, and any other value stores and finds
 * nothing. Each activity gets a random token pointing to its own map. The token is written into
 * the saved instance state and read back on re-creation, so the recreated activity reaches the
 * same map. That map is dropped only when the activity finishes.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.log.TinyLogger;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.behaviors.ActivityLifecycleCallbacksAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * A utility class for caching player ids and VDMSPlayer snapshots in memory.
 */
public final class PlayerStateCache extends ActivityLifecycleCallbacksAdapter {
    /**
     * Created lazily by getInstance while holding the class lock.
     */
    public static PlayerStateCache instance;

    // singleton cache policy
    public final HashMap<List<String>, String> singletonIds = new HashMap<>();
    // activity cache policy
    public final HashMap<String, Map<List<String>, String>> activityPlayerIds = new HashMap<>();

    // map the activity key and the cache key
    public final WeakHashMap<Activity, String> activityTokens = new WeakHashMap<>();

    /**
     * Holds at most 50 snapshots. Storing a 51st evicts the least recently used one, after which
     * getSnapshot returns null for its id.
     */
    public final LruCache<String, VDMSPlayerStateSnapshot> snapshots = new LruCache<>(50);

    /**
     * Registration happens at construction, so activities created before this point get no token
     * from onActivityCreated; they get one later through registerActivity.
     */
    public PlayerStateCache(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Get the instance of PlayerStateCache.
     */
    public synchronized static PlayerStateCache getInstance(Context context) {
        if (instance == null) {
            // The application context must be an Application for this cast to succeed.
            instance = new PlayerStateCache((Application) context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Create an ArrayList of all the media identifiers of the given media items
     */
    public static ArrayList<String> extractIds(List<MediaItem> mediaItems) {
        // A null item list gives an empty id list, so null and empty item lists share the same
        // key.
        ArrayList<String> ids = new ArrayList<>();
        if (mediaItems != null) {
            for (MediaItem mediaItem : mediaItems) {
                // Keys are ordered identifier lists compared by List.equals, so the same items in
                // another order form a different key.
                ids.add(mediaItem.getIdentifier());
            }
        }
        return ids;
    }

    public void registerActivity(Activity activity) {
        // A token is made only once per activity; later calls keep the existing token and its map.
        if (!activityTokens.containsKey(activity)) {
            String key = UUID.randomUUID().toString();
            activityTokens.put(activity, key);
            HashMap<List<String>, String> identifiers = new HashMap<>();
            activityPlayerIds.put(key, identifiers);
        }
    }

    /**
     * The player that plays oldItems now also plays newItems after them: its id is stored for the
     * longer list too, so that a view showing that list finds the same player.
     */
    public void append(PlayerView playerView, List<MediaItem> oldItems, List<MediaItem> newItems) {
        // When no id is cached for oldItems, nothing is stored. For example, if [a, b] maps to p
        // and newItems is [c], then [a, b, c] also maps to p, and [a, b] keeps its entry.
        String playerId = getPlayerId(playerView, oldItems);
        if (playerId != null) {
            List<MediaItem> items = new ArrayList<>(oldItems);
            items.addAll(newItems);
            storePlayerId(playerView, playerId, items);
        }
    }

    /**
     * Cache a VDMSPlayerStateSnapshot under its player id, where getSnapshot finds it
     */
    public void store(VDMSPlayerStateSnapshot snapshot) {
        // A later snapshot with the same id replaces the earlier one.
        snapshots.put(snapshot.state.getId(), snapshot);
    }

    /**
     * Retrieve a VDMSPlayerStateSnapshot from the cache stored using the playerId
     */
    public VDMSPlayerStateSnapshot getSnapshot(String playerId) {
        return snapshots.get(playerId);
    }

    /**
     * Retrieve the playerId for the given media items
     *
     * @return the playerId.  If a playerId is not found, returns null.
     */
    public String getPlayerId(@NonNull PlayerView playerView, List<MediaItem> mediaItems) {
        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.d("PlayerStateCache", "getPlayerId()... " + playerView);
        String playerId = null;
        int cachePolicy = playerView.getCachePolicy();
        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v("PlayerStateCache", "...playerView=" + playerView + ", cachePolicy= " + cachePolicy + ", identifiers=" + mediaItems);
        // Any exception inside this block is logged, and null is returned.
        try {
            // 1: singleton policy, 2: activity policy
            if (cachePolicy == 1) {
                com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v("PlayerStateCache", "...getCachePolicy() = SINGLETON");
                playerId = singletonIds.get(extractIds(mediaItems));
            } else if (cachePolicy == 2) {
                com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v("PlayerStateCache", "...getCachePolicy() = ACTIVITY");
                Activity activity = com.quatador.mobile.ads.sponsoredmoments.utils.AdUtilsKt.getActivity(playerView.getContext());
                if (activity != null) {
                    // Registering first guarantees that the activity has a token and a map before
                    // the lookup below.
                    registerActivity(activity);
                    String key = activityTokens.get(activity);
                    playerId = activityPlayerIds.get(key).get(extractIds(mediaItems));
                } else {
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.w("PlayerStateCache", "...Unable to retrieve cache, cannot determine current Activity");
                }
            }
        } catch (Exception e) {
            TinyLogger.INSTANCE.log("PlayerStateCache", "failed to get playerId ", e);
        }
        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v("PlayerStateCache", "...returning:" + playerId);
        return playerId;
    }

    /**
     * Associate the given playerId to the media items
     */
    public void storePlayerId(PlayerView playerView, String playerId, List<MediaItem> mediaItems) {
        int cachePolicy = playerView.getCachePolicy();
        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v("PlayerStateCache", "StorePlayerId()...");
        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v("PlayerStateCache", "...playerView=" + playerView + " cachePolicy =" + cachePolicy + " playerId =" + playerId + " identifiers = " + mediaItems);
        try {
            // 1: singleton policy, 2: activity policy
            if (cachePolicy == 1) {
                com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v("PlayerStateCache", "...cachePolicy = SINGLETON");
                // Storing under a list that already has an id replaces that id.
                singletonIds.put(extractIds(mediaItems), playerId);

            } else if (cachePolicy == 2) {
                com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.v("PlayerStateCache", "...cachePolicy = ACTIVITY");
                Activity activity = com.quatador.mobile.ads.sponsoredmoments.utils.AdUtilsKt.getActivity(playerView.getContext());
                if (activity != null) {
                    // Ensures a token and a map exist before the put below.
                    registerActivity(activity);

                    String key = activityTokens.get(activity);
                    activityPlayerIds.get(key).put(extractIds(mediaItems), playerId);

                } else {
                    com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.w("PlayerStateCache", "...Unable to cache playerId, cannot determine current Activity");
                }
            }
        } catch (Exception e) {
            com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.e("PlayerStateCache", "failed to store playerId ", e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Reuses the token written in onActivitySaveInstanceState, so the new activity instance
        // maps to the earlier instance's ids.
        if (savedInstanceState != null && savedInstanceState.containsKey("VIDEO_STATE_CACHE_ID")) {
            String key = savedInstanceState.getString("VIDEO_STATE_CACHE_ID");

            activityTokens.put(activity, key);
            // When this cache doesn't know the key, an empty map is made, so lookups find nothing
            // instead of failing.
            if (!activityPlayerIds.containsKey(key)) {
                activityPlayerIds.put(key, new HashMap<List<String>, String>());
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only a finishing activity drops its map. An activity destroyed without finishing keeps
        // its map for a re-created instance, which finds it through the saved token.
        if (activity.isFinishing()) {
            if (activityTokens.containsKey(activity)) {
                String key = activityTokens.get(activity);
                activityPlayerIds.remove(key);
            }
        }
        // The token entry is removed whether or not the activity is finishing.
        activityTokens.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (activityTokens.containsKey(activity)) {
            String key = activityTokens.get(activity);
            // This key name must match the one read in onActivityCreated.
            outState.putString("VIDEO_STATE_CACHE_ID", key);
        }
    }
}
