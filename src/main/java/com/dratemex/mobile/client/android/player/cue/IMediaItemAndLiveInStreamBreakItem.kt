/*
 * A parcelable holder that exposes a live in-stream break item and its HLS counterpart, which may
 * be null.
 */
package com.dratemex.mobile.client.android.player.cue

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

interface IMediaItemAndLiveInStreamBreakItem: Parcelable {
    fun getLiveInStreamBreakItem(): LiveInStreamBreakItem

    fun getHlsLiveInStreamBreakItem(): MediaItemAndHlsLiveInStreamBreakItem?
}
