/*
 * Holds one image's metadata and resolution variants, and answers which URL and size to show.
 * getUrl, getWidth and getHeight use a resolution picked lazily by selectResolution, while the
 * getPreferred methods use values that onParseComplete stores after JSON parsing; both prefer a
 * fit-width-640 variant, then an original one, then fall back to the original URL and sizes.
 * Parcel transfer carries only the five scalar fields, so a parcelled copy answers from those
 * alone.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Image implements Parcelable, Serializable {
    @JsonField
    private String provider;

    @JsonField
    private String caption;

    @JsonField(name = "original_width")
    private int originalWidth;
    @JsonField(name = "original_height")
    private int originalHeight;
    @JsonField(name = "original_url")
    private String originalUrl;

    @JsonField(name = "resolutions")
    private List<Resolution> resolutions;

    /**
     * Caches selectResolution's choice; it stays null when no entry matched, so the search reruns
     * on each call.
     */
    private Resolution selectedResolution;

    // Preferred resolution
    private String secondaryUrl;
    /**
     * Set only by assignResolutionGroups, so these stay 0 or null for an Image not built by
     * parsing.
     */
    private int secondaryHeight;
    private int secondaryWidth;

    /**
     * Values of the last "original" resolution, used as defaults by the preferred-value helpers.
     */
    private String primaryUrl;
    private int primaryHeight;
    private int primaryWidth;

    private String tertiaryUrl;
    private int tertiaryHeight;
    private int tertiaryWidth;

    public Image() {
        // Starts non-null so selectResolution and getResolutions work on an Image built by hand.
        resolutions = new ArrayList<Resolution>();
    }

    public int getWidth() {
        Resolution preferredResolution = selectResolution();
        // Falls back to the original width when no fit-width-640 or original resolution exists.
        return preferredResolution != null ? preferredResolution.getWidth() : originalWidth;
    }

    public int getHeight() {
        Resolution preferredResolution = selectResolution();
        return preferredResolution != null ? preferredResolution.getHeight() : originalHeight;
    }

    public String getUrl() {
        Resolution preferredResolution = selectResolution();
        return preferredResolution != null ? preferredResolution.getUrl() : originalUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getProvider() {
        return provider;
    }

    private Resolution selectResolution() {
        // Once a match is cached, later changes to resolutions through setResolutions no longer
        // affect the result.
        if (selectedResolution == null && resolutions != null) {
            Resolution preferred = null;
            Resolution fallback = null;

            for (Resolution res : resolutions) {
                // The last fit-width-640 entry wins over any original one. A parsed list holds no
                // null element.
                if (res.isFitWidth640()) {
                    preferred = res;
                } else if (res.isOriginal()) {
                    // The last original entry is kept, but it is used only when no fit-width-640
                    // entry exists.
                    fallback = res;
                }
            }
            selectedResolution = (preferred != null) ? preferred : fallback;
        }
        return selectedResolution;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public List<Resolution> getResolutions() {
        // Returns an empty list when the list is null, as after a JSON null or Parcel creation.
        return resolutions != null ? resolutions : Collections.<Resolution>emptyList();
    }

    public void setResolutions(List<Resolution> resolutions) {
        this.resolutions = resolutions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Image(Parcel); resolutions and the derived
        // fields are not written.
        dest.writeInt(originalWidth);
        dest.writeInt(originalHeight);
        dest.writeString(originalUrl);
        dest.writeString(provider);
        dest.writeString(caption);
    }

    public static final Parcelable.Creator<Image> CREATOR = new ImageParcelCreator();

    /**
     * Does not run the no-arg constructor, so resolutions stays null and getUrl returns
     * originalUrl.
     */
    Image(Parcel in) {
        originalWidth = in.readInt();
        originalHeight = in.readInt();
        originalUrl = in.readString();
        provider = in.readString();
        caption = in.readString();
    }

    public String getPreferredUrl() {
        // Uses the fit-width-640 URL when parsing found one, otherwise the original resolution's
        // URL.
        return urlOrDefault(secondaryUrl);
    }

    public int getPreferredHeight() {
        return heightOrDefault(secondaryHeight);
    }

    public int getPreferredWidth() {
        return widthOrDefault(secondaryWidth);
    }

    @OnJsonParseComplete
    void onParseComplete() {
        // A non-object entry of the array is read as null; it is dropped here.
        if (resolutions != null) {
            // Runs before assignResolutionGroups because that loop calls methods on every entry.
            resolutions.removeAll(Collections.singleton(null));
        }
        assignResolutionGroups();
    }

    private void assignResolutionGroups() {
        if (resolutions != null) {
            for (Resolution res : resolutions) {
                // Checks run in this order and the last entry of each tag wins; for [original A,
                // original B] the primary values come from B.
                if (res.isOriginal()) {
                    primaryUrl = res.getUrl();
                    primaryHeight = res.getHeight();
                    primaryWidth = res.getWidth();
                } else if (res.isFitWidth640()) {
                    secondaryUrl = res.getUrl();
                    secondaryHeight = res.getHeight();
                    secondaryWidth = res.getWidth();
                } else if (res.isSquare140x140()) {
                    tertiaryUrl = res.getUrl();
                    tertiaryHeight = res.getHeight();
                    tertiaryWidth = res.getWidth();
                }
            }
        }
    }

    private String urlOrDefault(String url) {
        // For an Image that was not parsed, both URLs are null, so this returns null.
        return (url == null) ? primaryUrl : url;
    }

    private int heightOrDefault(int height) {
        // A fit-width-640 entry with height 0 takes the original's height, for example 0 becomes
        // 480 when the original is 480 high, while its URL is still used.
        return (height == 0) ? primaryHeight : height;
    }

    private int widthOrDefault(int width) {
        return (width == 0) ? primaryWidth : width;
    }
}
