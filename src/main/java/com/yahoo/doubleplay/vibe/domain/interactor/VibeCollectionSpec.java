/*
 * Describes which topic collection to show, by type, id and title, and passes between Android
 * components as a Parcelable. The parcel holds three strings in a fixed order, and the writer and
 * the parcel constructor must keep that order in step.
 */
package com.yahoo.doubleplay.vibe.domain.interactor;

import android.os.Parcel;
import android.os.Parcelable;

public class VibeCollectionSpec implements Parcelable {

    /**
     * Android uses this creator to rebuild specs from a parcel and to size arrays of them.
     */
    public static final Creator<VibeCollectionSpec> CREATOR = new Creator<VibeCollectionSpec>() {
        @Override
        public VibeCollectionSpec createFromParcel(Parcel parcel) {
            return new VibeCollectionSpec(parcel);
        }

        @Override
        public VibeCollectionSpec[] newArray(int i) {
            return new VibeCollectionSpec[i];
        }
    };
    public String collectionTitle = "";
    public CollectionType collectionType;
    String collectionId = "";

    public VibeCollectionSpec() {
        // The default spec has the NONE type until a type is set.
        this.collectionType = CollectionType.NONE;
        this.collectionId = "";
        this.collectionTitle = "";
    }

    public VibeCollectionSpec(CollectionType collectionType, String collectionId) {
        // The title defaults to an empty string.
        this(collectionType, collectionId, "");
    }

    private VibeCollectionSpec(CollectionType collectionType, String collectionId,
                               String collectionTitle) {
        this.collectionType = collectionType;
        this.collectionId = collectionId;
        this.collectionTitle = collectionTitle;
    }

    public VibeCollectionSpec(Parcel parcel) {
        // valueOf throws IllegalArgumentException if the stored name is not a CollectionType
        // constant.
        this.collectionType = CollectionType.valueOf(parcel.readString());
        this.collectionId = parcel.readString();
        this.collectionTitle = parcel.readString();
    }

    // Parcelable Methods
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The enum's constant name is written, not its getId value, so the parcel constructor can
        // read it back with valueOf; a null type fails here.
        parcel.writeString(collectionType.name());
        parcel.writeString(collectionId);
        parcel.writeString(collectionTitle);
    }

    public enum CollectionType {

        USER("user"),
        CATEGORY("category"),
        NONE("none");

        private final String mId;

        CollectionType(final String id) {
            mId = id;
        }

        public final String getId() {
            return mId;
        }
    }
}
