package com.yahoo.mobile.client.android.yvideosdk.listeners;

import java.util.Map;

/**
 * Told when a player's video metadata has loaded (the videos by uuid) or failed to load.
 */
public interface MetadataLoadListener {

    void onMetadataLoaded(Map<String, Object> metadata);

    void onMetadataError(String uuid);
}
