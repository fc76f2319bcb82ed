package com.yahoo.doubleplay.vibe.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity;

/**
 * Identifies a Vibe channel.
 */
public class VibeId implements Parcelable {
    public final String id;
    public final String namespace;
    public final ImageEntity image;
    public final boolean isPrivate;
    /** The channel's name, which is its id. */
    public final String name;
    /** Whether the vibe's name is kept from the user. */
    public boolean hidden;

    /**
     * Constructor for {@link VibeId}.
     *
     * @param id the id for the vibe.
     * @param namespace the namespace for the vibe.
     * @param isPrivate the boolean value if it's private vibe
     */
    public VibeId(String id, String namespace, boolean isPrivate) {
        // Null id and namespace become empty strings, so equals can call id.equals without a null
        // check.
        this.id = id == null ? "" : id;
        this.namespace = namespace == null ? "" : namespace;
        this.image = null;
        this.isPrivate = isPrivate;
        this.name = this.id;
    }

    /**
     * Constructor for {@link VibeId}
     *
     * @param id the id for vibe id.
     * @param namespace the namespace for vibe id.
     * @param image the image info carried with vibe id.
     * @param isPrivate the boolean value if it's private vibe
     */
    public VibeId(String id, String namespace, ImageEntity image, boolean isPrivate) {
        this.id = id == null ? "" : id;
        this.namespace = namespace == null ? "" : namespace;
        // The image may be null and is never written to the parcel, so it is always null after
        // unparceling.
        this.image = image == null ? null : image;
        this.isPrivate = isPrivate;
        this.name = this.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id, namespace and isPrivate are parceled, in this order, matching the reads in
        // CREATOR.
        dest.writeString(id);
        dest.writeString(namespace);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
    }

    public static final Parcelable.Creator<VibeId> CREATOR = new Parcelable.Creator<VibeId>() {
        @Override
        public VibeId createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads happen in the same order as
            // writeToParcel.
            return new VibeId(source.readString(), source.readString(), source.readByte() != 0);
        }

        @Override
        public VibeId[] newArray(int size) {
            return new VibeId[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        VibeId vibeId = (VibeId) obj;
        // Equality uses only id; namespace, image and isPrivate do not affect it.
        return id.equals(vibeId.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
