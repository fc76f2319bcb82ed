package com.dratemex.mobile.client.android.player;

import android.os.Parcelable;

import androidx.appcompat.widget.x3;

import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.analytics.ViewEventListener;

import java.util.List;
import java.util.UUID;

/**
 * Snapshot of the state of a {@link VDMSPlayer} instance.
 *
 */
public abstract class VDMSPlayerState implements Parcelable {

    public abstract String getId();

    /**
     * @return the playback position in milliseconds.
     */
    public abstract long getPosition();

    /**
     * @return the duration in milliseconds.
     */
    public abstract long getDuration();

    /**
     * @return Returns the index of the currently playing media item.
     */
    public abstract int getWindowIndex();

    /**
     * @return Returns the snapshot of the collection of media items set on the player.
     */
    public abstract List getMediaItems();

    /**
     * @return Returns the snapshot of the paused state of the {@link VDMSPlayer}.
     */
    public abstract boolean isPaused();

    /**
     * @return Returns the cached {@link TelemetryEventDecorator}.
     */
    public abstract TelemetryEventDecorator getTelemetryEventDecorator();

    /**
     * Returns a builder with a fresh random id and an empty telemetry decorator already set.
     * Callers still have to fill in the remaining fields.
     */
    public static x3 newBuilder() {
        x3 builder = new x3();
        String id = UUID.randomUUID().toString();
        // randomUUID().toString() never returns null, so this check only mirrors the null rule in
        // the constructor.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        builder.f_2 = id;
        builder.e = new TelemetryEventDecorator((ViewEventListener) null);
        // unset time
        builder.b = -9223372036854775807L;
        return builder;
    }
}
