/*
 * Bundles the vibe, title, topic, origin and comment flag that a vibe details screen opens with,
 * filled from a field-only Builder and passed as a Parcelable. The builder constructor sets
 * referrer to null and the push flag to false, while the Parcel constructor restores whatever
 * values were written.
 */
package com.yahoo.doubleplay.vibedetails.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.stream.presentation.model.Topic;
import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

/**
 * VibeDetailsArguments class for bundle arguments of VibeDetailsFragment and VibeDetailsActivity.
 */

public class VibeDetailsArguments implements Parcelable {

    public final Vibe vibe;
    public final String referrer;
    public final boolean isLaunchedFromPush;
    public final boolean showComments;
    public final String title;
    public final Topic topic;
    public final String origin;

    /**
     * Reads the builder's public fields at construction time and accepts a null vibe.
     */
    public VibeDetailsArguments(Builder builder) {
        this.referrer = null;
        this.vibe = builder.vibe;
        this.isLaunchedFromPush = false;
        this.showComments = builder.showComments;
        this.title = builder.title;
        this.topic = builder.topic;
        this.origin = builder.origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: vibe, referrer, push byte, comments byte,
        // title, topic, origin.
        dest.writeParcelable(this.vibe, flags);
        dest.writeString(this.referrer);
        dest.writeByte(this.isLaunchedFromPush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showComments ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeParcelable(this.topic, flags);
        dest.writeString(this.origin);
    }

    public VibeDetailsArguments(Parcel in) {
        // Each nested parcelable is read with its own class's loader so it can be found when this
        // object is unparceled from a bundle.
        this.vibe = in.readParcelable(Vibe.class.getClassLoader());
        this.referrer = in.readString();
        this.isLaunchedFromPush = in.readByte() != 0;
        this.showComments = in.readByte() != 0;
        this.title = in.readString();
        this.topic = in.readParcelable(Topic.class.getClassLoader());
        this.origin = in.readString();
    }

    /**
     * Builder for {@link VibeDetailsArguments}.
     */
    public static final class Builder {
        /**
         * These are plain fields with no build method: callers set them and then pass the builder
         * to the VibeDetailsArguments constructor.
         */
        public Vibe vibe;
        public String title;
        public Topic topic;
        public String origin;
        public boolean showComments;

    }

    public static final Parcelable.Creator<VibeDetailsArguments> CREATOR = new Parcelable.Creator<VibeDetailsArguments>() {
        @Override
        public VibeDetailsArguments createFromParcel(Parcel source) {
            return new VibeDetailsArguments(source);
        }

        @Override
        public VibeDetailsArguments[] newArray(int size) {
            return new VibeDetailsArguments[size];
        }
    };
}
