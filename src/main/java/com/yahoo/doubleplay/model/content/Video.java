/*
 * Describes one video rendition: its MIME type, url, duration, size and whether it is primary. It
 * is filled from JSON either through the annotated fields or through the static parse of an
 * org.json object. It is also passed between Android components as a Parcelable, whose constructor
 * must read fields in the order writeToParcel writes them. The hasPlayable checks pair a non-empty
 * url with a case-insensitive MIME type match.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import org.json.JSONObject;

@JsonObject
public class Video implements Parcelable {
    /**
     * Android finds this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Video> CREATOR = new VideoCreator();

    @JsonField(name = "mime_type")
    private String mimeType;

    @JsonField
    private String url;

    @JsonField
    private int duration;

    @JsonField
    private int width;

    @JsonField
    private int height;

    @JsonField
    private boolean primary;


    public Video() {
    }

    /**
     * Field order must match writeToParcel exactly: two strings, then duration, width, height,
     * primary.
     */
    public Video(Parcel in) {
        mimeType = in.readString();
        url = in.readString();
        duration = in.readInt();
        width = in.readInt();
        height = in.readInt();
        // Any nonzero int reads as true, and writeToParcel writes only 1 or 0.
        primary = in.readInt() != 0;
    }

    /**
     * Reads one entry of a video stream's JSON array, under the same keys as the mapper.
     */
    public static Video parse(JSONObject json) {
        Video video = new Video();
        // The null fallback leaves the field null when the key is missing, so every hasPlayable
        // check then returns false.
        video.mimeType = json.optString("mime_type", null);
        video.url = json.optString("url", null);
        // Missing or non-numeric values fall back to 0 for the ints and to false for primary.
        video.duration = json.optInt("duration");
        video.width = json.optInt("width");
        video.height = json.optInt("height");
        video.primary = json.optBoolean("primary");
        return video;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /** An mp4 file at a url. */
    public boolean hasPlayableUrl() {
        // Example: url "a.mp4" with mimeType "VIDEO/MP4" passes because the type match ignores
        // case, while an empty url fails whatever the type.
        return url != null && url.length() > 0 && isMp4();
    }

    /** An HLS stream at a url. */
    public boolean hasPlayableStream() {
        return url != null && url.length() > 0 && isHls();
    }

    /** A webm source at a url. */
    public boolean hasPlayableSource() {
        return url != null && url.length() > 0 && isWebm();
    }

    public boolean isWebm() {
        // Calling equalsIgnoreCase on the literal means a null mimeType yields false instead of
        // throwing.
        return "video/webm".equalsIgnoreCase(mimeType);
    }

    public boolean isMp4() {
        return "video/mp4".equalsIgnoreCase(mimeType);
    }

    public boolean isHls() {
        return "application/vnd.apple.mpegurl".equalsIgnoreCase(mimeType);
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor, so changing one without the
        // other shifts every later field.
        dest.writeString(mimeType);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(primary ? 1 : 0);
    }
}
