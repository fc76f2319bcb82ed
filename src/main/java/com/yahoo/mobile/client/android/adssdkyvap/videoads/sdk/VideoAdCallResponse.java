package com.yahoo.mobile.client.android.adssdkyvap.videoads.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Model holding the ad attributes of a video ad call response.
 */
public class VideoAdCallResponse implements Parcelable
{

    public static final String TAG = VideoAdCallResponse.class.getSimpleName();

    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor below.
     */
    public static final Parcelable.Creator<VideoAdCallResponse> CREATOR
            = new Parcelable.Creator<VideoAdCallResponse>()
    {
        @Override
        public VideoAdCallResponse createFromParcel(Parcel in)
        {
            return new VideoAdCallResponse(in);
        }

        @Override
        public VideoAdCallResponse[] newArray(int size)
        {
            return new VideoAdCallResponse[size];
        }
    };

    // ad URL
    public URL adUrl;
    // ad unique identifier
    public String adId;
    // ad creative identifier
    public String creativeAdId;
    // ad duration
    public Long duration;
    // flag to show whether the ad video is 360 or not
    public boolean is360;
    // flag to show whether the ad video is gemini or not
    public boolean isGeminiAd;
    // ad click through URL
    public URL clickThroughUrl;
    // ad choice url
    public String adChoiceUrl;
    // ad choice icon
    public String adChoiceIcon;

    public VideoAdCallResponse() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    public VideoAdCallResponse(Parcel in) {
        try {
            // A null string here means the URL field was left null when written.
            String adUrl = in.readString();
            if (adUrl != null) {
                this.adUrl = new URL(adUrl);
            }

            // If the ad URL fails to parse, this read is skipped, so the click-through string is
            // left unread and every later field reads the wrong slot.
            String clickThroughUrl = in.readString();
            if (clickThroughUrl != null) {
                this.clickThroughUrl = new URL(clickThroughUrl);
            }
        } catch (MalformedURLException e) {
            // a malformed URL leaves the remaining URL fields unset
            e.getMessage();
        }

        adId = in.readString();
        creativeAdId = in.readString();
        // Unboxed into a Long; always non-null after unparceling, even if it was null before.
        duration = in.readLong();
        // Booleans travel as ints: 1 means true, any other value false.
        is360 = in.readInt() == 1;
        isGeminiAd = in.readInt() == 1;
        adChoiceUrl = in.readString();
        adChoiceIcon = in.readString();
    }

    /**
     * Get ad choice icon to display
     */
    public String getAdChoiceIcon() {
        return adChoiceIcon;
    }

    /**
     * Get adChoice url to open
     */
    public String getAdChoiceUrl() {
        return adChoiceUrl;
    }

    /**
     * Get ad Id.
     */
    public String getAdId() {
        return adId;
    }

    /**
     * Get ad url.
     */
    public URL getAdUrl() {
        return adUrl;
    }

    /**
     * Get click-through url.
     */
    public URL getClickThroughUrl() {
        return clickThroughUrl;
    }

    /**
     * Get creative adId from ad object, not unique if duplicate ad
     */
    public String getCreativeAdId() {
        return creativeAdId;
    }

    /**
     * Get ad duration.
     */
    public Long getDuration() {
        return duration;
    }

    /**
     * Check if video ad is 360.
     */
    public boolean is360(){
        return this.is360;
    }

    /**
     * Set ad choice icon
     */
    public void setAdChoiceIcon(String val) {
        adChoiceIcon = val;
    }

    /**
     * Set ad choice url
     */
    public void setAdChoiceUrl(String val) {
        adChoiceUrl = val;
    }

    /**
     * Set adId.
     */
    public void setAdId(String val) {
        adId = val;
    }

    /**
     * Set Ad URL.
     */
    public void setAdUrl(URL val) {
        adUrl = val;
    }

    /**
     * Set click-through url.
     */
    public void setClickThroughUrl(URL val) {
        this.clickThroughUrl = val;
    }

    public void setCreativeAdId(String val) {
        this.creativeAdId = val;
    }

    /**
     * Set duration.
     */
    public void setDuration(Long val) {
        this.duration = val;
    }

    /**
     * Set boolean to flag whether the ad video is 360.
     */
    public void setIs360(boolean val){
        this.is360 = val;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // URLs are written as their external-form string, or null, so the reader can tell a
        // missing URL from a present one.
        if (adUrl != null) {
            dest.writeString(adUrl.toExternalForm());
        } else {
            dest.writeString(null);
        }

        if (clickThroughUrl != null) {
            dest.writeString(clickThroughUrl.toExternalForm());
        } else {
            dest.writeString(null);
        }

        dest.writeString(adId);
        dest.writeString(creativeAdId);
        // Unboxing a null duration throws NullPointerException, so duration must be set before
        // parceling.
        dest.writeLong(duration);
        // Encoded as 1 or 0 to match the reader's comparison with 1.
        dest.writeInt(is360 ? 1 : 0);
        dest.writeInt(isGeminiAd ? 1 : 0);
        dest.writeString(adChoiceUrl);
        dest.writeString(adChoiceIcon);
    }
}
