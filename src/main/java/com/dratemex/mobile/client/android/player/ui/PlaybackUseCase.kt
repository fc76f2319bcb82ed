package com.dratemex.mobile.client.android.player.ui

import android.os.Parcel
import android.os.Parcelable

/** What a player view plays: video, audio only, or a cast session; parcelled by its name. */
enum class PlaybackUseCase : Parcelable {
    VIDEO, AUDIO, CAST;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackUseCase> = PlaybackUseCaseCreator()
    }
}
