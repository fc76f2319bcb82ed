/*
 * Rebuilds a PlaybackUseCase from a parcel by reading its enum constant name. A missing string
 * throws NullPointerException, and an unknown name throws IllegalArgumentException.
 */
package com.dratemex.mobile.client.android.player.ui

import android.os.Parcel
import android.os.Parcelable

class PlaybackUseCaseCreator : Parcelable.Creator<PlaybackUseCase> {
    override fun createFromParcel(parcel: Parcel): PlaybackUseCase {
        return PlaybackUseCase.valueOf(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<PlaybackUseCase?> {
        return arrayOfNulls(size)
    }
}
