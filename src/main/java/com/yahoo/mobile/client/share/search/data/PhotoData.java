/*
 * Holds one image search result, with its sizes, several URLs, credit, license and display flags,
 * and can be stored in a Parcel. The display and full-size lookups use largeUrl or fullSizeUrl
 * when their flag is set and otherwise fall back to url or mediumUrl. The Valid variants pass the
 * chosen URL through TextFormatter.formatUrl and then URLUtil.isValidUrl, and return null if it is
 * null or fails the check. The parcel holds timestamp and the fixed fields first, then each
 * optional URL as a presence byte followed by the string only when it is present.
 */
package com.yahoo.mobile.client.share.search.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.search.util.TextFormatter;

public class PhotoData implements Parcelable {

    private String largeUrl = null;
    private String fullSizeUrl = null;
    private String altText = null;
    /**
     * credit and license start empty rather than null; credit is then overwritten from the parcel,
     * while license keeps "" there.
     */
    private String credit = "";
    private String license = "";
    /**
     * -1 means no position has been assigned yet; only setIndex changes it.
     */
    private int index = -1;
    private String sourceName = null;
    private String url;
    private int width;
    private int height;
    private String mediumUrl;
    private int thumbnailWidth;
    private int thumbnailHeight;
    /**
     * These flags decide whether largeUrl and fullSizeUrl take priority; the public constructor
     * sets both to false, and only the Parcel constructor can set them to true.
     */
    private boolean hasLargeUrl;
    private boolean hasFullSizeUrl;
    private long timestamp;
    private boolean enabled;
    private String title;
    private String description;
    private String sourceUrl;
    private String pageUrl;

    public PhotoData(String url, int width, int height, String mediumUrl,
                     int thumbnailWidth, int thumbnailHeight, String altText,
                     long timestamp, String sourceUrl, String pageUrl) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.mediumUrl = mediumUrl;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.hasLargeUrl = false;
        this.hasFullSizeUrl = false;
        this.altText = altText;
        this.enabled = false;
        this.sourceUrl = sourceUrl;
        this.pageUrl = pageUrl;
        this.timestamp = timestamp;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getIndex() {
        return this.index;
    }
    public void setIndex(int index) { this.index = index; }

    public String getDisplayUrl() {
        // When hasLargeUrl is true this returns largeUrl even if that is null; otherwise it
        // returns url.
        return hasLargeUrl ? largeUrl : url;
    }

    public String getSourceUrl(){
        return this.sourceUrl;
    }

    public String getPageUrl(){
        return this.pageUrl;
    }

    public String getValidDisplayUrl() {
        // getDisplayUrl is called again for formatting, so the flag and field must not change
        // between the two calls.
        if (getDisplayUrl() != null) {
            String ret = TextFormatter.formatUrl(getDisplayUrl());
            if (URLUtil.isValidUrl(ret)) return ret;
        }
        return null;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public int getThumbnailWidth() {
        return this.thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return this.thumbnailHeight;
    }

    public String getFullUrl() {
        // Same rule as getDisplayUrl: fullSizeUrl when its flag is set, otherwise mediumUrl.
        return hasFullSizeUrl ? fullSizeUrl : mediumUrl;
    }

    public long getPixelCount() {
        // The cast comes before the multiplication, so the product is computed in long; 50000 x
        // 50000 would overflow an int.
        return (long) getWidth() * getHeight();
    }

    public String getValidFullUrl() {
        if (getFullUrl() != null) {
            String ret = TextFormatter.formatUrl(getFullUrl());
            if (URLUtil.isValidUrl(ret)) return ret;
        }
        return null;
    }


    public int describeContents() {
        return 0;
    }

    public String getCredit() {
        return this.credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    /**
     * The field order must match PhotoData(Parcel) exactly, since reading is by position.
     */
    public void writeToParcel(Parcel p, int flags) {
        p.writeLong(this.timestamp);
        p.writeString(this.url);
        p.writeInt(this.width);
        p.writeInt(this.height);
        p.writeString(this.mediumUrl);
        p.writeInt(this.thumbnailWidth);
        p.writeInt(this.thumbnailHeight);
        p.writeString(this.altText);
        p.writeString(this.credit);
        p.writeString(this.title);
        p.writeString(this.description);
        p.writeString(this.sourceName);
        // These two use writeValue, which adds a type tag, so they are read back with readValue
        // and not readString.
        p.writeValue(this.sourceUrl);
        p.writeValue(this.pageUrl);
        // Presence byte: 1 followed by the URL, or 0 with nothing after it.
        if (hasLargeUrl) {
            p.writeByte((byte) 1);
            p.writeString(largeUrl);
        } else {
            p.writeByte((byte) 0);
        }
        if (hasFullSizeUrl) {
            p.writeByte((byte) 1);
            p.writeString(fullSizeUrl);
        } else {
            p.writeByte((byte) 0);
        }
    }

    public boolean hasLargeUrl() {
        return hasLargeUrl;
    }

    public boolean hasFullSizeUrl() {
        return hasFullSizeUrl;
    }

    /**
     * Field initializers still run, so after reading, index is -1, license is "" and enabled is
     * false, because none of these are parcelled.
     */
    PhotoData(Parcel p) {
        this.timestamp = p.readLong();
        this.url = p.readString();
        this.width = p.readInt();
        this.height = p.readInt();
        this.mediumUrl = p.readString();
        this.thumbnailWidth = p.readInt();
        this.thumbnailHeight = p.readInt();
        this.altText = p.readString();
        this.credit = p.readString();
        this.title = p.readString();
        this.description = p.readString();
        this.sourceName = p.readString();
        this.sourceUrl = (String)p.readValue(String.class.getClassLoader());
        this.pageUrl = (String)p.readValue(String.class.getClassLoader());
        // Any positive byte counts as present; when it is absent, the flag stays false and the URL
        // stays null.
        if (p.readByte() > 0) {
            this.hasLargeUrl = true;
            this.largeUrl = p.readString();
        }
        if (p.readByte() > 0) {
            this.hasFullSizeUrl = true;
            this.fullSizeUrl = p.readString();
        }
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Parcelable requires a public static field with exactly this name for rebuilding instances.
     */
    public static final Creator<PhotoData> CREATOR = new PhotoDataCreator();

    /**
     * @param enabled whether the photo is enabled; false is the value on initialization.
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
