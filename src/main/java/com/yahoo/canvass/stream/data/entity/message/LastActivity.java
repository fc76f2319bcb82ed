/*
 * Holds when an activity happened and who did it. Gson fills the fields from the JSON keys named
 * in the annotations, and the class is passed between Android components as a Parcelable. The
 * Parcel constructor reads the timestamp and then the author, in the same order that writeToParcel
 * writes them.
 */
package com.yahoo.canvass.stream.data.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LastActivity implements Parcelable {

    @SerializedName(value = "activityAt")
    public long activityAt;
    @SerializedName(value = "activityAuthor")
    public Author activityAuthor;

    public long getActivityAt() {
        return activityAt;
    }

    public Author getActivityAuthor() {
        return activityAuthor;
    }

    /**
     * The read order must match writeToParcel exactly (long first, then author), or the bytes
     * would be read into the wrong fields.
     */
    public LastActivity(Parcel in) {
        activityAt = in.readLong();
        activityAuthor = (Author) in.readParcelable(Author.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(activityAt);
        dest.writeParcelable(activityAuthor, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LastActivity> CREATOR = new Parcelable.Creator<LastActivity>() {
        @Override
        public LastActivity createFromParcel(Parcel in) {
            return new LastActivity(in);
        }

        @Override
        public LastActivity[] newArray(int size) {
            return new LastActivity[size];
        }
    };
}
