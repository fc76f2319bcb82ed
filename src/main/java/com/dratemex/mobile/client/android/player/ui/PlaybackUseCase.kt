package com.dratemex.mobile.client.android.player.ui

import android.media.AudioAttributes
import android.os.Parcel
import android.os.Parcelable

/**
 * What a player view plays, and the audio attributes its audio focus request carries: audio
 * (music), video or a cast session (movie). Parcelled by name ([PlaybackUseCaseCreator]).
 */
enum class PlaybackUseCase(val audioAttributes: AudioAttributes) : Parcelable {
    AUDIO(attributes(AudioAttributes.CONTENT_TYPE_MUSIC)),
    VIDEO(attributes(AudioAttributes.CONTENT_TYPE_MOVIE)),
    CAST(attributes(AudioAttributes.CONTENT_TYPE_MOVIE));

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaybackUseCase> = PlaybackUseCaseCreator()
    }
}

private fun attributes(contentType: Int): AudioAttributes =
    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(contentType).build()
