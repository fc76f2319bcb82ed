/*
 * Carries one photo size across processes as a Parcelable. writeToParcel writes the address,
 * width, height and tags, and the Parcel constructor reads them back in that same order, so the
 * two must stay matched.
 */
package com.yahoo.android.slideshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One size of a slideshow photo: its address, pixel size and the tags that name the size. */
public class Image implements Parcelable {
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
    public String url;
    public int width;
    public int height;
    public String[] tags;

    public Image() {
    }

    public Image(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // createStringArray gives null when a null array was written, so tags may be null after
        // unparcelling.
        this.tags = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeStringArray(this.tags);
    }
}
