package com.yahoo.mobile.client.android.yvideosdk;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.HashMap;

/**
 * Counters for seconds watched and videos watched, keyed by content type identifier; only
 * registered identifiers are counted.
 */
public class YPlaybackTracker {

    public static final String IDENTIFIER_NON_NFL = "NON_NFL";

    /**
     * Single shared instance created eagerly; the constructor is private, so getInstance is the
     * only access. The maps are not synchronized.
     */
    private static final YPlaybackTracker INSTANCE = new YPlaybackTracker();

    private HashMap<String, Integer> secondsWatchedMap;
    private HashMap<String, Integer> numVideosWatchedMap;

    /**
     * Constructor of this class to maintain state of trackers
     * NOTE: During lifecycle of the app there should be only one instance
     * of the YPlaybackTracker which is returned by the getInstance() method
     */
    private YPlaybackTracker() {
        secondsWatchedMap = new HashMap<>();
        numVideosWatchedMap = new HashMap<>();
    }

    /**
     * Returns the number of videos watched for the specific content type that is being tracked
     *
     * @param identifier the content type identifier
     * @return number of videos watched, null if not tracked
     */
    public Integer getNumVideosWatched(String identifier) {
        // A registered identifier maps to null until its first report, so this can return null for
        // both untracked and never-reported identifiers.
        if (numVideosWatchedMap.containsKey(identifier)) {
            return numVideosWatchedMap.get(identifier);
        }
        return null;
    }

    /**
     * Returns the time in seconds for the specific content type that is being tracked
     *
     * @param identifier the content type identifier
     * @return seconds watched, null if not tracked
     */
    public Integer getSecondsWatched(String identifier) {
        if (secondsWatchedMap.containsKey(identifier)) {
            return secondsWatchedMap.get(identifier);
        }
        return null;
    }

    /**
     * Add the blank internal identifiers to tracked lists to begin tracking
     */
    public void registerInternalIdentifiers() {
        trackSecondsContentWatched(IDENTIFIER_NON_NFL);
        trackNumVideosWatched(IDENTIFIER_NON_NFL);

    }

    /**
     * Increment the tracked list for this identifier if it is currently being tracked
     *
     * @param identifier the identifier for the current content being tracked
     * @param incrementBy int representing the size of the increment
     */
    public void reportNumVideosWatched(String identifier, int incrementBy) {
        // Reports for identifiers that were never registered are silently dropped.
        if (!numVideosWatchedMap.containsKey(identifier)) {
            return;
        }

        Integer numVideosWatched = numVideosWatchedMap.get(identifier);
        // The null placeholder from registration is treated as 0, so registering then reporting 3
        // stores 3.
        numVideosWatched = numVideosWatched == null ? 0 : numVideosWatched;
        // Negative increments are added as is, and large totals wrap on int overflow.
        numVideosWatchedMap.put(identifier, numVideosWatched + incrementBy);
    }

    /**
     * Increment the tracked list for this identifier if it is currently being tracked
     *
     * @param identifier the identifier for the current content being tracked
     * @param incrementBy int representing the size of the increment
     */
    public void reportSecondsWatched(String identifier, int incrementBy) {
        if (!secondsWatchedMap.containsKey(identifier)) {
            return;
        }

        Integer secondsWatched = secondsWatchedMap.get(identifier);
        secondsWatched = secondsWatched == null ? 0 : secondsWatched;
        // Same rule as videos: unregistered identifiers are ignored and a null start counts as 0.
        secondsWatchedMap.put(identifier, secondsWatched + incrementBy);
    }

    /**
     * Reset the tracked videos watched
     * @param identifier the identifier of the tracked content
     */
    public void resetNumVideosWatched(String identifier) {
        if (numVideosWatchedMap.containsKey(identifier)) {
            // Reset stores 0, not null, and only for identifiers already registered.
            numVideosWatchedMap.put(identifier, 0);
        }
    }

    /**
     * Reset the tracked seconds of content watched
     * @param identifier the identifier of the tracked content
     */
    public void resetSecondsContentWatched(String identifier) {
        if (secondsWatchedMap.containsKey(identifier)) {
            secondsWatchedMap.put(identifier, 0);
        }
    }

    @Override
    public String toString() {
        // Lists seconds entries first, then video counts, each on its own line; never-reported
        // values print as "null".
        String result = "";
        for (String key : secondsWatchedMap.keySet()) {
            result += "\nSeconds watched for " + key + " = " + String.valueOf(secondsWatchedMap.get(key));
        }

        for (String key : numVideosWatchedMap.keySet()) {
            result += "\nNum videos watched for " + key + " = " + String.valueOf(numVideosWatchedMap.get(key));
        }

        return result;
    }

    /**
     * Add to the list of tracked videos
     * @param identifier the identifier to track
     */
    public void trackNumVideosWatched(String identifier) {
        if (!numVideosWatchedMap.containsKey(identifier)) {
            // Registers with null so an existing count is never overwritten by registering twice.
            numVideosWatchedMap.put(identifier, null);
        }
    }

    /**
     * Add to the list of tracked seconds watched
     * @param identifier the identifier to track
     */
    public void trackSecondsContentWatched(String identifier) {
        if (!secondsWatchedMap.containsKey(identifier)) {
            secondsWatchedMap.put(identifier, null);
        }
    }

    /**
     * Get the instance of this singleton class
     * @return the instance of YPlaybackTracker
     */
    public static YPlaybackTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Return the identifier for number of videos watched given the sapiMediaItem
     * @param sapiMediaItem the media item
     *
     * @return the identifier for number of videos watched, null if the item is null
     */
    public String resolveIdentifierForNumWatched(SapiMediaItem sapiMediaItem) {
        if (sapiMediaItem == null) {
            return null;
        }
        // Any non-null item maps to the same identifier, so all content shares one counter.
        return IDENTIFIER_NON_NFL;
    }

    /**
     * Return the identifier for seconds of content watched given the sapiMediaItem
     * @param sapiMediaItem the media item
     *
     * @return the identifier for seconds of content watched, null if the item is null
     */
    public String resolveIdentifierForSecondsWatched(SapiMediaItem sapiMediaItem) {
        if (sapiMediaItem == null) {
            return null;
        }
        return IDENTIFIER_NON_NFL;
    }

}
