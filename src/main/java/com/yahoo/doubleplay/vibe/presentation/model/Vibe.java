/*
 * Holds one vibe channel's display data as a value object and carries it between Android
 * components as a Parcelable. A Builder's fields are copied in at construction, with its id,
 * namespace and private flag folded into a VibeId. Equality and hashing go only through that
 * VibeId, so two vibes with the same id match whatever their titles or counts.
 */
package com.yahoo.doubleplay.vibe.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Vibe data class.
 */
public class Vibe implements Parcelable {

    public final VibeId vibeId;
    public final String title;
    public final String subtitle;
    public final String description;
    public final int count;
    public final boolean isLocked;
    public final String imageUrl;
    public final String deepLink;
    public final String shareUrl;
    public final boolean isEnabled;
    public final String category;
    public final boolean isFeatured;
    public final String source;
    /** Whether a tap on the vibe opens nothing. */
    public boolean clickDisabled;

    /**
     * Builder fields are copied once, so changes made to the builder after build() don't reach
     * this vibe. VibeId turns a null id or namespace into an empty string.
     */
    public Vibe(Builder builder) {
        vibeId = new VibeId(builder.id, builder.namespace, builder.isPrivate);
        title = builder.title;
        subtitle = builder.subtitle;
        description = builder.description;
        count = builder.count;
        isLocked = false;
        imageUrl = builder.imageUrl;
        deepLink = null;
        shareUrl = null;
        isEnabled = builder.isEnabled;
        category = builder.category;
        source = builder.source;
        isFeatured = builder.isFeatured;
    }

    /**
     * Builder of {@link Vibe}.
     */
    public static final class Builder {
        /**
         * The constructor used fixes id and isEnabled; every other field may be set directly
         * before build().
         */
        public final String id;
        public final boolean isEnabled;
        public String namespace;
        public boolean isPrivate;
        public String title;
        public String subtitle;
        public String description;
        public int count;
        public String imageUrl;
        public String category;
        public String source;
        public boolean isFeatured;

        /**
         * Constructor of {@link Vibe.Builder}.
         *
         * @param id the name of the {@link Vibe} channel
         */
        public Builder(String id) {
            this.id = id;
            this.source = null;
            this.isEnabled = false;
        }

        /** A builder of the vibe of this id and title. */
        public Builder(String id, String title) {
            this(id);
            this.title = title;
        }

        /** Names the vibe: its title. */
        public Builder setName(String name) {
            this.title = name;
            return this;
        }

        public Vibe build() {
            return new Vibe(this);
        }

        /**
         * Constructor of {@link Vibe.Builder}.
         *  @param id the name of the {@link Vibe} channel
         * @param count the total count of the {@link Vibe}'s content.
         */
        public Builder(String id, int count) {
            // Makes an enabled builder, and the builder's count field stays 0 until it is set
            // directly.
            this.id = id;
            this.isEnabled = true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor read for read, with each boolean stored as
        // one byte (1 for true, 0 for false). clickDisabled is not written, so an unparceled vibe
        // has it false.
        dest.writeParcelable(vibeId, flags);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(count);
        dest.writeByte((byte) (isEnabled ? 1 : 0));
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(deepLink);
        dest.writeString(shareUrl);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(source);
        dest.writeByte((byte) (isFeatured ? 1 : 0));
    }

    public Vibe(Parcel in) {
        // VibeId's class loader lets the nested VibeId be rebuilt; its parcel form keeps the id,
        // namespace and isPrivate, but not the image.
        this.vibeId = in.readParcelable(VibeId.class.getClassLoader());
        this.title = in.readString();
        this.subtitle = in.readString();
        this.count = in.readInt();
        this.isEnabled = in.readByte() != 0;
        this.isLocked = in.readByte() != 0;
        this.imageUrl = in.readString();
        this.deepLink = in.readString();
        this.shareUrl = in.readString();
        this.description = in.readString();
        this.category = in.readString();
        this.source = in.readString();
        this.isFeatured = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Vibe> CREATOR = new Parcelable.Creator<Vibe>() {
        @Override
        public Vibe createFromParcel(Parcel source) {
            return new Vibe(source);
        }

        @Override
        public Vibe[] newArray(int size) {
            return new Vibe[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Vibe)) {
            return false;
        }

        Vibe oVibe = (Vibe) o;

        // VibeId.equals compares only id strings, so a vibe with id "news" in one namespace equals
        // a vibe with id "news" in another.
        return vibeId != null ? vibeId.equals(oVibe.vibeId) : oVibe.vibeId == null;
    }

    @Override
    public int hashCode() {
        // This agrees with equals because VibeId hashes only its id.
        return vibeId != null ? vibeId.hashCode() : 0;
    }
}
