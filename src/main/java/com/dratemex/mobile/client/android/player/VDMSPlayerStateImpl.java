/*
 * Holds one immutable snapshot of a player's position, duration, window index, paused flag,
 * telemetry decorator, id and media items, and gives it value equality and a parcel round trip.
 * writeToParcel and the Parcel constructor must keep the same field order, and equals and hashCode
 * cover all seven fields, so a field added in one of these places must be added to all of them.
 */
package com.dratemex.mobile.client.android.player;

import android.os.Parcel;

import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.mediaitemprovider.base.TypedParcelCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link VDMSPlayerState}.
 *
 */
public final class VDMSPlayerStateImpl extends VDMSPlayerState {

    public final long position;
    public final long duration;
    public final int windowIndex;
    public final boolean paused;
    public final TelemetryEventDecorator telemetryEventDecorator;
    public final String id;
    /**
     * Stored by reference, not copied, so later changes to the passed list show through this
     * snapshot; may be null.
     */
    public final List mediaItems;

    public VDMSPlayerStateImpl(long position,
                        long duration,
                        int windowIndex,
                        boolean paused,
                        TelemetryEventDecorator telemetryEventDecorator,
                        String id,
                        ArrayList mediaItems) {
        this.position = position;
        this.duration = duration;
        this.windowIndex = windowIndex;
        this.paused = paused;
        this.telemetryEventDecorator = telemetryEventDecorator;

        // id is the only argument checked for null; equals and hashCode call id's methods directly
        // and rely on this check.
        if (id == null) {
            throw new NullPointerException("Null id");
        }

        this.id = id;
        this.mediaItems = mediaItems;
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public VDMSPlayerStateImpl(Parcel in) {
        // The paused flag comes back from an int, any nonzero value meaning true, which matches
        // the 1 or 0 that writeToParcel writes.
        this(in.readLong(), in.readLong(), in.readInt(), in.readInt() != 0,
            (TelemetryEventDecorator) in.readParcelable(TelemetryEventDecorator.class.getClassLoader()),
            in.readString(), in.readArrayList(VDMSPlayerStateImpl.class.getClassLoader()));
    }

    @Override
    public final long getPosition() {
        return position;
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    @Override
    public final List getMediaItems() {
        return mediaItems;
    }

    @Override
    public final boolean isPaused() {
        return paused;
    }

    @Override
    public final int getWindowIndex() {
        return windowIndex;
    }

    @Override
    public final TelemetryEventDecorator getTelemetryEventDecorator() {
        return telemetryEventDecorator;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String toString() {
        return "VDMSPlayerState{"
            + "position=" + position + ", "
            + "duration=" + duration + ", "
            + "windowIndex=" + windowIndex + ", "
            + "paused=" + paused + ", "
            + "telemetryEventDecorator=" + telemetryEventDecorator + ", "
            + "id=" + id + ", "
            + "mediaItems=" + mediaItems
            + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any VDMSPlayerState is compared through its getters, so an instance of another subclass
        // with equal values counts as equal to this one.
        if (o instanceof VDMSPlayerState) {
            VDMSPlayerState that = (VDMSPlayerState) o;
            return (this.position == that.getPosition())
                && (this.duration == that.getDuration())
                && (this.windowIndex == that.getWindowIndex())
                && (this.paused == that.isPaused())
                && ((this.telemetryEventDecorator == null) ? (that.getTelemetryEventDecorator() == null) : this.telemetryEventDecorator.equals(that.getTelemetryEventDecorator()))
                && (this.id.equals(that.getId()))
                && ((this.mediaItems == null) ? (that.getMediaItems() == null) : this.mediaItems.equals(that.getMediaItems()));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and XORs in one field's hash, with int overflow
        // wrapping; longs fold their high and low 32 bits, so position 5000 contributes 5000,
        // booleans contribute 1231 or 1237, and null fields contribute 0.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (int) ((position >>> 32) ^ position);
        h$ *= 1000003;
        h$ ^= (int) ((duration >>> 32) ^ duration);
        h$ *= 1000003;
        h$ ^= windowIndex;
        h$ *= 1000003;
        h$ ^= paused ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= (telemetryEventDecorator == null) ? 0 : telemetryEventDecorator.hashCode();
        h$ *= 1000003;
        h$ ^= id.hashCode();
        h$ *= 1000003;
        h$ ^= (mediaItems == null) ? 0 : mediaItems.hashCode();
        return h$;
    }

    /**
     * Android finds a Parcelable's creator through this public static field named CREATOR.
     */
    public static final Creator<VDMSPlayerStateImpl> CREATOR = new TypedParcelCreator(6);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(position);
        dest.writeLong(duration);
        dest.writeInt(windowIndex);
        dest.writeInt(paused ? 1 : 0);
        dest.writeParcelable(telemetryEventDecorator, flags);
        dest.writeString(id);
        // writeList needs each element to be a type Parcel can write, such as a Parcelable or
        // String, or it throws at run time.
        dest.writeList(mediaItems);
    }
}
