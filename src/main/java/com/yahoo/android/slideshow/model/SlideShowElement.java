/*
 * Carries one slide's text and images, and flattens it into a Parcel so an array of slides can
 * travel in Intent extras to the slideshow screen. The Parcel constructor reads the fields back in
 * exactly the order that writeToParcel writes them.
 */
package com.yahoo.android.slideshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SlideShowElement implements Parcelable {
    public static final Parcelable.Creator<SlideShowElement> CREATOR = new Parcelable.Creator<SlideShowElement>() {
        @Override
        public SlideShowElement createFromParcel(Parcel source) {
            return new SlideShowElement(source);
        }

        @Override
        public SlideShowElement[] newArray(int size) {
            return new SlideShowElement[size];
        }
    };
    public String caption;
    public Image coverImage;
    public Image[] images;
    public String imageProvider;
    public String title;

    public SlideShowElement() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. Reordering or adding a field means changing the
        // Parcel constructor to match.
        dest.writeString(this.title);
        dest.writeString(this.caption);
        dest.writeString(this.imageProvider);
        dest.writeTypedArray(this.images, flags);
        dest.writeParcelable(this.coverImage, flags);
    }

    public SlideShowElement(Parcel in) {
        this.title = in.readString();
        this.caption = in.readString();
        this.imageProvider = in.readString();
        // A null images array is written as a marker length and read back as null, so a missing
        // array survives the round trip.
        this.images = in.createTypedArray(Image.CREATOR);
        this.coverImage = (Image) in.readParcelable(SlideShowElement.class.getClassLoader());
    }
}
