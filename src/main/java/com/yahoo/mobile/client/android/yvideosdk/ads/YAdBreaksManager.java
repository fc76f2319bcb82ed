package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * initializeAdBreakCollections must run after setAdBreaksContentMap and before the watched-state
 * methods, or adBreaksTimeWatched is null.
 */
public class YAdBreaksManager implements Parcelable {

    public LinkedHashMap<Integer, String> adBreaksContentMap;

    /**
     * Key is a break time in milliseconds; value is the matching key of adBreaksContentMap.
     */
    public LinkedHashMap<Integer, Integer> adBreaksMap;

    // Distinct time stamps (keys in adBreaksMap), kept in ascending order
    public ArrayList<Integer> adBreaksTime;

    // Time stamps of ad breaks already watched
    public ArrayList<Integer> adBreaksTimeWatched;

    public YAdBreaksManager() { }

    public ArrayList<Integer> getAdBreaksTime() {
        return adBreaksTime;
    }

    /**
     * Integer equality via contains, so the time must match a stored value exactly.
     */
    public boolean hasWatchedAdBreak(Integer time) {
        return adBreaksTimeWatched.contains(time);
    }

    @VisibleForTesting
    public void initializeAdBreakCollections() {
        // Convert the raw ad break content map to key(Integer time)-value(Integer) map
        adBreaksMap = YAdBreaksUtil.getAdBreaksMap(adBreaksContentMap);

        // Convert the raw ad break content map to a distinct, sorted time list
        adBreaksTime = YAdBreaksUtil.getAdBreaksTime(adBreaksContentMap);

        // Empty list, added to as ad breaks are watched
        adBreaksTimeWatched = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @VisibleForTesting
    public void setAdBreaksContentMap(LinkedHashMap<Integer, String> adBreaksContentMap) {
        this.adBreaksContentMap = adBreaksContentMap;
    }

    /**
     * Duplicates are not filtered; watching the same time twice adds it twice.
     */
    public void setHasWatchedAdBreak(Integer time) {
        adBreaksTimeWatched.add(time);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // adBreaksContentMap is not parcelled, so a restored manager cannot rebuild its
        // collections by calling initializeAdBreakCollections. Field order must match the Parcel
        // constructor.
        dest.writeMap(adBreaksMap);
        dest.writeList(adBreaksTime);
        dest.writeList(adBreaksTimeWatched);
    }

    public static Parcelable.Creator<YAdBreaksManager> CREATOR
            = new Parcelable.Creator<YAdBreaksManager>() {
        public YAdBreaksManager createFromParcel(Parcel in) {
            return new YAdBreaksManager(in);
        }

        public YAdBreaksManager[] newArray(int size) {
            return new YAdBreaksManager[size];
        }
    };

    private YAdBreaksManager(Parcel in) {
        adBreaksMap = new LinkedHashMap<>();
        in.readMap(adBreaksMap, YAdBreaksManager.class.getClassLoader());
        adBreaksTime = in.readArrayList(YAdBreaksManager.class.getClassLoader());
        adBreaksTimeWatched = in.readArrayList(YAdBreaksManager.class.getClassLoader());
    }
}
