/*
 * Parcelable implementation of a cue value. writeToParcel flattens the nine fields into a Parcel,
 * and CREATOR rebuilds them in the same order through the superclass constructor. The nullable
 * type, parsed JSON content and raw byte data are each preceded by an int flag, 0 for present and
 * 1 for null. The JSON object passes through a single shared type adapter.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.mediaitemprovider.data.autoparcel.JsonObjectTypeAdapter;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata;

final class AutoValue_SapiCue extends $AutoValue_SapiCue {
    public static final Parcelable.Creator<AutoValue_SapiCue> CREATOR = new Parcelable.Creator<AutoValue_SapiCue>() {
        @Override
        public AutoValue_SapiCue createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so the reads run in exactly the
            // order writeToParcel writes; reordering either side shifts every later field.
            return new AutoValue_SapiCue(
                    in.readInt() == 0 ? in.readString() : null,
                    in.readString(),
                    in.readLong(),
                    in.readLong(),
                    in.readLong(),
                    in.readInt() == 0 ? getJsonObjectTypeAdapter().fromParcel(in) : null,
                    in.readInt() == 0 ? in.createByteArray() : null,
                    (AdMetadata)in.readParcelable(SapiCue.class.getClassLoader()),
                    in.readInt()
            );
        }

        @Override
        public AutoValue_SapiCue[] newArray(int size) {
            return new AutoValue_SapiCue[size];
        }
    };
    /**
     * Shared by CREATOR and writeToParcel through getJsonObjectTypeAdapter.
     */
    private static final JsonObjectTypeAdapter JSON_OBJECT_TYPE_ADAPTER = new JsonObjectTypeAdapter();

    public AutoValue_SapiCue(
            @Nullable String type,
            String underlyingType,
            long startTimeMS,
            long rawStartTimeMS,
            long durationMS,
            @Nullable JsonObject parsedContent,
            @Nullable byte[] rawData,
            @Nullable AdMetadata adMetadata,
            int cueIndex) {
        super(
            type,
            underlyingType,
            startTimeMS,
            rawStartTimeMS,
            durationMS,
            parsedContent,
            rawData,
            adMetadata,
            cueIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag 1 alone marks a null type; flag 0 is followed by the string itself.
        if (getType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getType());
        }
        // Written without a flag, because the creator reads it back directly.
        dest.writeString(getUnderlyingType());
        dest.writeLong(getStartTimeMS());
        dest.writeLong(getRawStartTimeMS());
        dest.writeLong(getDurationMS());

        if (getParsedContent() == null) {
            dest.writeInt(1); // Indicating null reference
        } else {
            dest.writeInt(0);
            getJsonObjectTypeAdapter().toParcel(getParsedContent(), dest);
        }

        if (getRawData() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeByteArray(getRawData());
        }

        // adMetadata carries no flag, because writeParcelable and readParcelable encode a null
        // value themselves.
        dest.writeParcelable(getAdMetadata(), flags);
        // Written last, matching the final readInt in createFromParcel.
        dest.writeInt(getCueIndex());
    }

    public static JsonObjectTypeAdapter getJsonObjectTypeAdapter() {
        return JSON_OBJECT_TYPE_ADAPTER;
    }
}
