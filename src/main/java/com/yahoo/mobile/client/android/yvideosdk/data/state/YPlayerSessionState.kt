/*
 * Holds a player's saved session for parcelling: the Parcel constructor reads back the playback
 * session and then the instrumentation session, and the companion exposes the CREATOR that
 * Android's Parcelable contract looks up, plus a factory for an empty state.
 */
package com.yahoo.mobile.client.android.yvideosdk.data.state

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.base.typedParcelCreator
import com.dratemex.mobile.client.android.player.MediaTrack
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.YVideoInstrumentationSession

/*
 * A player's saved session, its playback state and instrumentation session, that
 * the parcel creator restores.
 */
class YPlayerSessionState() : Parcelable {
    var playbackSession: YPlaybackSessionState? = null
    var instrumentationSession: YVideoInstrumentationSession? = null
    /** The content's audio tracks when it was saved (not parcelled). */
    var multiAudioList: List<MediaTrack>? = null

    constructor(parcel: Parcel) : this() {
        // The reads must stay in the same order as the writes in writeToParcel, or each field
        // would be given the other's data.
        playbackSession = parcel.readParcelable(YPlaybackSessionState::class.java.classLoader)
        instrumentationSession = parcel.readParcelable(YVideoInstrumentationSession::class.java.classLoader)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(playbackSession, flags)
        dest.writeParcelable(instrumentationSession, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YPlayerSessionState> = typedParcelCreator()

        /**
         * The factory gives a state with both sessions null.
         */
        @JvmStatic
        fun playerSessionStateInstance(): YPlayerSessionState = YPlayerSessionState()
    }
}
