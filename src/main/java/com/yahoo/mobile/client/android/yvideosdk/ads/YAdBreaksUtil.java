package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class YAdBreaksUtil {
    public static final String TAG = "YAdBreaksUtil";

    /**
     * Create an ad break time map from the raw ad break content
     * Key is time stamp in milliseconds. The trigger point at which the ad should happen
     * Value is the key of that time stamp in the raw content map
     * @param adBreaksContentMap raw ad break content
     * @return mapping of time stamps to content map keys
     */
    public static LinkedHashMap<Integer, Integer> getAdBreaksMap(LinkedHashMap<Integer, String> adBreaksContentMap) {
        LinkedHashMap<Integer, Integer> adBreaksMap = new LinkedHashMap<>();
        Integer time;
        Integer offset;

        // When two content keys share a time, the later key overwrites the earlier one in the map.
        for (Integer key : adBreaksContentMap.keySet()) {
            time = timeStampToMillis(adBreaksContentMap.get(key));
            offset = key;

            // Empty or null time strings are skipped rather than mapped.
            if (time != null) {
                adBreaksMap.put(time, offset);
            }
        }

        return adBreaksMap;
    }

    /**
     * Gets a list of ad break time stamps, along the content timeline.
     * Ad break time stamps would be a trigger time for ad breaks
     *
     * @param adBreaksContentMap raw ad break content
     * @return A list of distinct (no duplicates) ad break time stamps, ordered along the
     * content video timeline
     */
    public static ArrayList<Integer> getAdBreaksTime(LinkedHashMap<Integer, String> adBreaksContentMap) {
        ArrayList<Integer> adBreaksTime = new ArrayList<>();
        Integer time;

        for (String value : adBreaksContentMap.values()) {
            // If current time stamp is already in the list, don't add
            time = timeStampToMillis(value);
            // contains makes deduplication O(n^2), acceptable for a small number of breaks.
            if (time != null && !adBreaksTime.contains(time)) {
                adBreaksTime.add(time);
            }
        }

        // Sorted by value regardless of the content map order, e.g. "0:1:0" and "0:0:30" give
        // [30000, 60000].
        Collections.sort(adBreaksTime, new Comparator<Integer>() {
            public int compare(Integer time0, Integer time1) {
                return time0.compareTo(time1);
            }
        });

        return adBreaksTime;
    }

    /**
     * Converts a timestamp string to milliseconds
     * @param adBreakTimeStamp ad break time stamp
     * @return the time stamp in milliseconds, or null if the string is empty
     */
    public static Integer timeStampToMillis(String adBreakTimeStamp) {
        if (TextUtils.isEmpty(adBreakTimeStamp)) {
            return null;
        }

        // Fields are read from the left, so "1:2" means 1 hour 2 minutes, not minutes and seconds.
        // Example: "0:1:30:500" gives 60000 + 30000 + 500 = 90500.
        int hours = 0, minutes = 0, seconds = 0, millis = 0;
        // hh:mm:ss:mmm
        // hh:mm:ss could also be passed, so be defensive about its length
        String[] timePieces = adBreakTimeStamp.split(":");
        if (timePieces.length > 0) {
            // Non-numeric pieces throw NumberFormatException to the caller; pieces beyond the
            // fourth are ignored.
            hours = Integer.parseInt(timePieces[0]);
        }
        if (timePieces.length > 1) {
            minutes = Integer.parseInt(timePieces[1]);
        }
        if (timePieces.length > 2) {
            seconds = Integer.parseInt(timePieces[2]);
        }
        if (timePieces.length > 3) {
            millis = Integer.parseInt(timePieces[3]);
        }

        // The long sum is cast to int, so totals above Integer.MAX_VALUE (about 596 hours) wrap.
        return (int) (TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes)
                + TimeUnit.SECONDS.toMillis(seconds) + millis);
    }
}
