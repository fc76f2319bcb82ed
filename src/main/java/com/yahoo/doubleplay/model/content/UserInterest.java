/*
 * Holds an interest's id and name, which JSON fills through the annotated fields, along with liked
 * and disliked flags that only the setters and parcels carry. writeToParcel and the parcel
 * constructor handle the same four values in the same order: id, name, liked, then disliked, with
 * each flag stored as an int.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;
import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A topic of interest that a story is tagged with, and whether the reader likes or dislikes it (kept on the device, not in JSON).
 */
@JsonObject
public class UserInterest implements Parcelable {

    /**
     * Android reads this static field to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<UserInterest> CREATOR = new Parcelable.Creator<UserInterest>() {
        @Override
        public UserInterest createFromParcel(Parcel in) {
            return new UserInterest(in);
        }

        @Override
        public UserInterest[] newArray(int size) {
            return new UserInterest[size];
        }
    };

    @JsonField(name = "id")
    String id;

    @JsonField(name = "name")
    String name;

    /**
     * It has no JSON annotation, so parsing leaves it false and serializing leaves it out. The two
     * flags are set separately, and nothing here keeps them from both being true.
     */
    boolean liked;

    boolean disliked;

    public UserInterest() {
    }


    /**
     * Reads two strings and then two ints, in the order writeToParcel writes them. A different
     * order would shift every later value.
     */
    protected UserInterest(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Any nonzero int reads as true, which matches the 1 or 0 that was written.
        liked = in.readInt() != 0;
        disliked = in.readInt() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isDisliked() {
        return disliked;
    }

    public void setDisliked(boolean disliked) {
        this.disliked = disliked;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(disliked ? 1 : 0);
    }

}
