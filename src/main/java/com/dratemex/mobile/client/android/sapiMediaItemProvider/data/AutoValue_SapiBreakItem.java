package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;

import java.util.Map;

public final class AutoValue_SapiBreakItem extends $AutoValue_SapiBreakItem {

    public static final Parcelable.Creator<AutoValue_SapiBreakItem> CREATOR = new Parcelable.Creator<AutoValue_SapiBreakItem>() {
        @Override
        public AutoValue_SapiBreakItem createFromParcel(android.os.Parcel in) {
            // Fields are read in exactly the order writeToParcel wrote them; a 0 marker means a
            // string follows, any other value means null.
            return new AutoValue_SapiBreakItem(
                    in.readInt() == 0 ? in.readString() : null,
                    (Source) in.readParcelable(SapiBreakItem.class.getClassLoader()),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readFloat(),
                    (SapiInteractionConfig) in.readParcelable(SapiBreakItem.class.getClassLoader()),
                    in.readHashMap(SapiBreakItem.class.getClassLoader()));
        }

        @Override
        public AutoValue_SapiBreakItem[] newArray(int size) {
            return new AutoValue_SapiBreakItem[size];
        }
    };

    public AutoValue_SapiBreakItem(
            @Nullable String id,
            @Nullable Source source,
            @Nullable String type,
            float duration,
            @Nullable SapiInteractionConfig config,
            @Nullable Map<String, String> customInfo) {
        super(id, source, type, duration, config, customInfo);
    }

    /**
     * Flatten this value in to a {@link android.os.Parcel}
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link android.os.Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Nullable strings get a presence marker first (1 for null, 0 then the value), because
        // createFromParcel needs it to know whether a string follows.
        if (getId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getId());
        }
        // Write order is id, source, type, duration, config, customInfo and must match
        // createFromParcel; reordering shifts every later read.
        dest.writeParcelable(getSource(), flags);
        if (getType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getType());
        }
        dest.writeFloat(getDuration());
        dest.writeParcelable(getConfig(), flags);
        // writeMap and readHashMap pair up, so the map comes back as a HashMap whatever Map type
        // went in.
        dest.writeMap(getCustomInfo());
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
