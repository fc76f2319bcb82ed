/*
 * Keeps a static, process-wide map from an ad-break key to the response container fetched for that
 * break, so later lookups for the same break reuse it. The key joins two fields of the break with
 * an underscore. Putting a container under an existing key replaces the earlier one. Lookups
 * return null when no entry exists, and purge empties everything.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.text.TextUtils;

import com.dratemex.mobile.client.android.player.a_2;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.LinkedHashMap;

public class VideoAdCallResponseContainerCacheManager {

  private static final String TAG = VideoAdCallResponseContainerCacheManager.class.getSimpleName();

  public static LinkedHashMap<String, VideoAdCallResponseContainer> adCallResponseContainerCache = new LinkedHashMap<>();
  /**
   * Raised by each accepted update, lowered by each actual removal and reset to zero by purge.
   */
  private static Integer adCallResponseCount = 0; // records number of entries currently in the cache

  /**
   * Adds the container to the cache under the key of the given ad break
   *
   */
  public static void updateAdCallResponseContainerCache(a_2 adBreak,
      VideoAdCallResponseContainer videoAdCallResponseContainer) {

    // Null containers are never stored, so a null from the getter always means no entry.
    if (videoAdCallResponseContainer == null) {
      return;
    }


    String key = generateKey(adBreak);

    adCallResponseContainerCache.put(key, videoAdCallResponseContainer);

    Log.b(TAG, "updateAdCallResponseContainerStore adding Cache Entry:" + key);

    adCallResponseCount += 1;
  }

  private static String generateKey(a_2 adBreak) {
    // Joins the fields e and d with "_"; breaks with equal values for both share one entry.
    return adBreak.e + "_" + adBreak.d;
  }

  public static VideoAdCallResponseContainer getVideoAdCallResponseContainerWithAdBreak(a_2 adBreak) {
    String key = generateKey(adBreak);
    if (!TextUtils.isEmpty(key) && !adCallResponseContainerCache.isEmpty() &&
        adCallResponseContainerCache.containsKey(key)) {
      // The key stays in insertion order in the LinkedHashMap; reading it does not reorder
      // anything.
      return adCallResponseContainerCache.get(key);
    }

    return null;
  }

  public static void purgeAdCallResponseContainerCache() {
    adCallResponseCount = 0;
    // The counter and the map are reset together.
    adCallResponseContainerCache.clear();
  }

  public static void removeCacheEntry(a_2 adBreak) {
    String key = generateKey(adBreak);
    // Removing a key that is not present changes neither the map nor the counter.
    if (!TextUtils.isEmpty(key) && adCallResponseContainerCache.containsKey(key)) {
      Log.b(TAG, "removeCacheEntry removing Cache Entry:" + key);

      adCallResponseContainerCache.remove(key);
      adCallResponseCount -= 1;
    }

  }
}
