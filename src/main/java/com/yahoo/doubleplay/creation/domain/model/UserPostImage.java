/*
 * An image attached to a post, serialized by Gson and also passable between Android components as
 * a Parcelable. Width and height are boxed so that unknown sizes can be null. writeToParcel and
 * the Parcel constructor must handle the same three values in the same order.
 */
package com.yahoo.doubleplay.creation.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class UserPostImage implements Parcelable {
    public String originalUrl;
    private Integer originalHeight;
    private Integer originalWidth;

    public UserPostImage(String url, int height, int width) {
        originalUrl = url;
        // Zero or negative sizes are stored as null. For example, height 0 and width 640 give
        // originalHeight null and originalWidth 640.
        originalHeight = height > 0 ? height : null;
        originalWidth = width > 0 ? width : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalUrl);
        // writeValue is used instead of writeInt so that a null dimension survives the round trip.
        dest.writeValue(originalHeight);
        dest.writeValue(originalWidth);
    }

    protected UserPostImage(Parcel in) {
        originalUrl = in.readString();
        // Values are read back in the order written: url, then height, then width.
        originalHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        originalWidth = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserPostImage> CREATOR = new Parcelable.Creator<UserPostImage>() {
        @Override
        public UserPostImage createFromParcel(Parcel source) {
            return new UserPostImage(source);
        }

        @Override
        public UserPostImage[] newArray(int size) {
            return new UserPostImage[size];
        }
    };
}
