/*
 * Represents one slide: a caption, a provider string and an optional Image built from a nested
 * "image" object in the JSON. writeToParcel and the Parcel constructor handle the fields in the
 * same order, caption, provider, image, with the image stored as a nested Parcelable. The caption
 * is kept raw and decoded only when read.
 */
package com.yahoo.mobile.client.android.homerun.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.homerun.io.json.JsonParsable;
import com.yahoo.mobile.common.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Content for each element in slide show
 */
public class SlideShowElement implements Parcelable, JsonParsable {

    public static final Parcelable.Creator<SlideShowElement> CREATOR = new SlideShowElementCreator();

    private String caption;

    private String provider;

    private Image image;

    public SlideShowElement() {
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        if (json != null) {
            caption = JsonHelper.getString(json, "caption");
            provider = JsonHelper.getString(json, "provider");
            // json is reused for the nested object; if there is none, image keeps its current
            // value, which is null for a new element.
            json = JsonHelper.getJSONObject(json, "image");

            if (json != null) {
                image = new Image();
                image.parse(json);
            }
        }
    }

    /**
     * HTML4 entities are decoded on every read, e.g. a stored "Tom &amp; Jerry" comes back as "Tom
     * & Jerry"; setCaption stores its text raw as well.
     */
    public String getCaption() {
        return (caption == null)
                ? null
                : StringEscapeUtils.unescapeHtml4(caption);
    }

    public Image getImage() {
        return image;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(caption);
        parcel.writeString(provider);
        parcel.writeParcelable(image, flags);
    }

    SlideShowElement(Parcel parcel) {
        caption = parcel.readString();
        provider = parcel.readString();
        // A class loader is passed so the nested Image can be re-created from the Parcel.
        image = parcel.readParcelable(SlideShowElement.class.getClassLoader());
    }

}
