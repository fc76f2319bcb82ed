package com.dratemex.mobile.client.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.x3;

import com.dratemex.mobile.client.android.mediaitemprovider.base.TypedParcelCreator;

import java.util.ArrayList;

/**
 * Snapshot of the state of a {@link VDMSPlayer} instance. Serves as a public facing rendition
 * of the impl.
 *
 */
public class VDMSPlayerStateSnapshot implements Parcelable {

    public VDMSPlayerState state;

    /**
     * Create a snapshot with given mediaItems and default values.
     *
     * @param mediaItems
     */
    public VDMSPlayerStateSnapshot(ArrayList mediaItems) {
        // Starts at position 0, index 0, not paused, and keeps the builder's default for every
        // other field.
        x3 builder = VDMSPlayerState.newBuilder();
        builder.g_2 = mediaItems;
        builder.a_6 = 0L;
        builder.c = 0;
        builder.d = false;

        state = new VDMSPlayerStateImpl((Long) builder.a_6, (Long) builder.b, (Integer) builder.c, (Boolean) builder.d,
                (com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator) builder.e, (String) builder.f_2,
                (ArrayList) builder.g_2);
    }

    public VDMSPlayerStateSnapshot(VDMSPlayerStateImpl state) {
        this.state = state;
    }

    public VDMSPlayerStateSnapshot() {}

    /** Reads what writeToParcel writes: the inner state. */
    public VDMSPlayerStateSnapshot(Parcel in) {
        state = in.readParcelable(VDMSPlayerState.class.getClassLoader());
    }

    /**
     * The creator is shared and keyed by an index, so this index must match the read branch for
     * this class.
     */
    public static final Creator<VDMSPlayerStateSnapshot> CREATOR = new TypedParcelCreator(8);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only the inner state is written. The creator has to read back a single parcelable.
        dest.writeParcelable(state, flags);
    }

}
