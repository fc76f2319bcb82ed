/*
 * Holds one image's width, height, URL and tag list, filled from a JSON object through parse or
 * rebuilt from a Parcel. writeToParcel writes width, height, url and tags in the same order the
 * Parcel constructor reads them, so the two must change together. The size checks each look for
 * fixed tag strings through hasTag, a case-insensitive linear scan of the tags.
 */
package com.yahoo.mobile.client.android.homerun.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.homerun.io.json.JsonParsable;
import com.yahoo.mobile.common.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of a single image
 */
public class Image implements Parcelable, JsonParsable, Serializable {
    
    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();

    private int width;
    private int height;
    private String url;
    /**
     * The no-argument and Parcel constructors start this as an empty list; it is null only if the
     * four-argument constructor is given null, and hasTag then answers false.
     */
    private List<String> tags;

    public Image() {
        tags = new ArrayList<String>();
    }

    Image(Parcel parcel) {
        width = parcel.readInt();
        height = parcel.readInt();
        url = parcel.readString();
        tags = new ArrayList<String>();
        parcel.readStringList(tags);
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * the tag checks.
     */
    public Image(String url, List<String> tags, int width, int height) {
        this.url = url;
        this.tags = tags;
        this.width = width;
        this.height = height;
    }
    
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasSquareImage() {
        // True if either of the two square tag strings is present.
        return hasTag("ios:size=square_large") || hasTag("ios:size=square");
    }

    public boolean hasLargeNewFixed() {
        return hasTag("ios:size=large_new_fixed");
    }

    public boolean hasExtraLarge() {
        return hasTag("ios:size=extra_large");
    }

    public boolean hasOriginalSize() {
        return hasTag("size=original");
    }

    /**
     * Stops at the first tag equal to str apart from case; e.g. a stored tag "SIZE=ORIGINAL"
     * matches the query "size=original".
     */
    private boolean hasTag(String str) {
        if (tags == null) {
           return false;
        }
        Iterator<String> iterator = tags.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().compareToIgnoreCase(str) == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        if (json != null) {
            width = JsonHelper.getInt(json, "width");
            height = JsonHelper.getInt(json, "height");
            url = JsonHelper.getString(json, "url");
            
            // A missing tags array leaves the list as it was. Found tags are appended to whatever
            // the list already holds, not put in its place.
            JSONArray tagsJson = JsonHelper.getJSONArray(json, "tags");
            if (tagsJson != null) {
                for (int i = 0; i < tagsJson.length(); ++i) {
                    tags.add(tagsJson.getString(i));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(url);
        // Written last, to match the Parcel constructor, which reads the tag list only after the
        // two ints and the URL.
        parcel.writeStringList(tags);
    }
}
