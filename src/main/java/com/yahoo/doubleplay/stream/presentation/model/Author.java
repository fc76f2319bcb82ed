/*
 * Holds an author's four strings, fixed at construction, and carries them across a Parcel.
 * writeToParcel and CREATOR must stay in step, because values are read back in the order they were
 * written. Adding or reordering a field needs the same change in both places, or values land in
 * the wrong fields.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of a post or a vibe's contributor: id, name, image and byline, written to a parcel in
 * that order.
 */
public class Author implements Parcelable {

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads fill id, displayName,
            // imageUrl and byline in that order.
            return new Author(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    public final String id;
    public final String displayName;
    public final String imageUrl;
    public final String byline;

    public Author(String id, String displayName, String imageUrl, String byline) {
        this.id = id;
        this.displayName = displayName;
        this.imageUrl = imageUrl;
        this.byline = byline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so missing fields come through
        // the parcel as null.
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(imageUrl);
        dest.writeString(byline);
    }
}
