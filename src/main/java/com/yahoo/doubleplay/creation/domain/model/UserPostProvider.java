/*
 * Carries no fields: writeToParcel writes nothing and the Parcel constructor reads nothing, so a
 * parceled instance comes back through CREATOR as a fresh empty object.
 */
package com.yahoo.doubleplay.creation.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * The site that a linked story comes from, as a post's content carries it.
 */
@ApiSerializable
public class UserPostProvider implements Parcelable {

    public UserPostProvider() {
    }

    protected UserPostProvider(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Parcelable needs this public static field named CREATOR, which the framework uses to rebuild
     * single instances and arrays of them.
     */
    public static final Parcelable.Creator<UserPostProvider> CREATOR = new Parcelable.Creator<UserPostProvider>() {
        @Override
        public UserPostProvider createFromParcel(Parcel source) {
            return new UserPostProvider(source);
        }

        @Override
        public UserPostProvider[] newArray(int size) {
            return new UserPostProvider[size];
        }
    };
}
