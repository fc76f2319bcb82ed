/*
 * Holds ad call responses keyed by ad key and steps through the playable ones in order. The
 * constructor asks YVideoAdsUtil whether each response has a streaming URL. Using the map's
 * iteration order, it sorts each key into adKeys (has a URL) or noAdKeys (has none). A cursor,
 * currentAdKeyIndex, starts at -1, before any ad. pointAtNextAd moves the cursor forward, and the
 * getters read the ad at it, giving null when it is out of range. Parcelable support writes the
 * playable keys, the cursor and the whole response map, and reads them back in that order.
 */
package com.yahoo.mobile.client.android.yvideosdk.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallMetadata;
import com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk.VideoAdCallResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class VideoAdCallResponseContainer implements Parcelable {

    public ArrayList<String> adKeys;
    public ArrayList<String> noAdKeys;
    /**
     * -1 means no ad is current yet; the first pointAtNextAd call makes it 0.
     */
    public int currentAdKeyIndex = -1;
    
    /**
     * The iteration order of this map sets the order of adKeys, and so the order in which ads are
     * stepped through.
     */
    public LinkedHashMap<String, VideoAdCallResponse> adCallResponse;

    public VideoAdCallResponseContainer(YVideoAdsUtil videoAdsUtil,
                                 LinkedHashMap<String, VideoAdCallResponse> adCallResponse,
                                 VideoAdCallMetadata videoAdCallMetadata,
                                 AdBreakState adBreakState) {

        this.adCallResponse = adCallResponse;

        adKeys = new ArrayList<>();
        noAdKeys = new ArrayList<>();

        // Split the keys into ads with a playable URL and ones without
        if (adCallResponse != null) {
            for (String adKey : adCallResponse.keySet()) {
                VideoAdCallResponse adResponse = adCallResponse.get(adKey);
                // Example: keys A, B, C where only B has a non-empty URL give adKeys [B] and
                // noAdKeys [A, C].
                if (videoAdsUtil.adCallResponseHasValidStreamingURL(adResponse)) {
                    this.adKeys.add(adKey);
                } else {
                    this.noAdKeys.add(adKey);
                }
            }
        }
    }

    /**
     * Counts only ads with a streaming URL; YVideoAdsUtil.getAdSlug uses this as the total in its
     * multiple-ad text.
     */
    public int getAdCount() {
        return adKeys.size();
    }

    public VideoAdCallResponse getCurrentAd() {

        // The range check covers the unstarted cursor (-1) and a cursor moved past the end; for
        // example, index 2 with two ads returns null.
        if (currentAdKeyIndex > -1 && currentAdKeyIndex < adKeys.size()) {
            String adKey = adKeys.get(currentAdKeyIndex);
            return adCallResponse.get(adKey);
        }

        return null;
    }

    public int getCurrentAdIndex() {
        return currentAdKeyIndex;
    }

    public String getCurrentAdKey() {
        if (currentAdKeyIndex > -1 && currentAdKeyIndex < adKeys.size()) {
            return adKeys.get(currentAdKeyIndex);
        }
        return null;
    }

    /**
     * There is no upper bound here, so callers see the end of the list as getCurrentAd returning
     * null.
     */
    public void pointAtNextAd() {
        currentAdKeyIndex += 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: keys, cursor, map size, then key and
        // response pairs.
        dest.writeStringList(adKeys);
        dest.writeInt(currentAdKeyIndex);
        
        if (adCallResponse != null) {
            dest.writeInt(adCallResponse.size());
            for (Map.Entry<String, VideoAdCallResponse> entry : adCallResponse.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }        
        } else {
            // A null map is written as size 0, so it is read back as an empty map, not null.
            dest.writeInt(0);
        }
    }

    public static final Parcelable.Creator<VideoAdCallResponseContainer> CREATOR = new Parcelable.Creator<VideoAdCallResponseContainer>() {
        @Override
        public VideoAdCallResponseContainer createFromParcel(Parcel in) {
            return new VideoAdCallResponseContainer(in);
        }

        @Override
        public VideoAdCallResponseContainer[] newArray(int size) {
            return new VideoAdCallResponseContainer[size];
        }
    };

    /**
     * Entries are re-inserted in the order they were written, so the map keeps its iteration
     * order.
     */
    public VideoAdCallResponseContainer(Parcel in) {
        this.adKeys = in.createStringArrayList();
        this.currentAdKeyIndex = in.readInt();
        int size = in.readInt(); 
        this.adCallResponse = new LinkedHashMap<>();
        for(int i = 0; i < size; i++){
            String key = in.readString();
            // Passing VideoAdCallResponse's class loader lets the parcel find that class while
            // unmarshalling.
            VideoAdCallResponse response = in.readParcelable(VideoAdCallResponse.class.getClassLoader());
            this.adCallResponse.put(key, response);
        }
    }
}
