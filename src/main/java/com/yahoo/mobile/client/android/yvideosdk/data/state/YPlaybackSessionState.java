/*
 * Records where a video's playback stood (position, started, paused, completed, muted, repeat) so
 * it can be saved, copied and restored through parcels. Factories build either a fresh state or
 * one from a player's values, folding a single playing flag into the started and paused pair.
 * writeToParcel and the parcel constructor must keep the same field order.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.base.TypedParcelCreator;

public class YPlaybackSessionState implements Parcelable {
    public static final Parcelable.Creator<YPlaybackSessionState> CREATOR = new TypedParcelCreator(21);
    public long position;
    public boolean started;
    public boolean paused;
    public boolean completed;
    public boolean muted;
    public boolean repeat;

    /**
     * repeat is not set here and keeps Java's default of false, so every field of a fresh state is
     * false or 0.
     */
    private YPlaybackSessionState() {
        this.position = 0L;
        this.started = false;
        this.paused = false;
        this.completed = false;
        this.muted = false;
    }

    /**
     * Sets nothing, so the instance has the same all-default fields as a fresh one.
     */
    public YPlaybackSessionState(int i) {
    }

    /** Reads what writeToParcel writes (the creator's kind 21). */
    public YPlaybackSessionState(Parcel parcel) {
        this.position = parcel.readLong();
        // Any non-zero byte reads as true, matching the 1 and 0 that writeToParcel writes.
        this.started = parcel.readByte() != 0;
        this.paused = parcel.readByte() != 0;
        this.completed = parcel.readByte() != 0;
        this.muted = parcel.readByte() != 0;
        this.repeat = parcel.readByte() != 0;
    }

    /** A fresh session: at 0, not started, not complete. */
    public static YPlaybackSessionState playerPlaybackStateInstance() {
        return new YPlaybackSessionState();
    }

    /** A session saved from a player: playing means started and not paused. */
    public static YPlaybackSessionState createVideoSessionState(long position, boolean playing, boolean complete,
                                                                boolean muted, boolean repeat) {
        YPlaybackSessionState state = new YPlaybackSessionState();
        state.position = position;
        state.started = playing;
        // paused is always the inverse of started here, so isPlaying on the result returns exactly
        // the playing argument.
        state.paused = !playing;
        state.completed = complete;
        state.muted = muted;
        state.repeat = repeat;
        return state;
    }

    /** A copy of a saved session, or a fresh one for none. */
    public static YPlaybackSessionState createVideoSessionState(YPlaybackSessionState other) {
        // The copy carries one playing flag, so the started/paused pair is normalized: an original
        // with started false and paused false comes back with paused true, and one with both true
        // comes back with started false and paused true.
        return other == null ? playerPlaybackStateInstance()
                : createVideoSessionState(other.position, other.started && !other.paused, other.completed,
                other.muted, other.repeat);
    }

    public long getPlayPosition() {
        return position;
    }

    public void setPlayPosition(long playPosition) {
        position = playPosition;
    }

    public boolean isPlaying() {
        // Needs both flags: a session that is started but paused is not playing, and neither is a
        // fresh one.
        return started && !paused;
    }

    public boolean isComplete() {
        return completed;
    }

    public void setComplete(boolean complete) {
        completed = complete;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as one byte, 1 or 0; the reader has to follow this order: position,
     * then the five flags.
     */
    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.position);
        parcel.writeByte(this.started ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.paused ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.completed ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.muted ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.repeat ? (byte) 1 : (byte) 0);
    }
}
