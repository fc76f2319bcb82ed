/*
 * Supplies Parcelable.Creator objects for many parcelable classes from one place. The inline,
 * reified typedParcelCreator fixes the requested class into each creator it returns. Its
 * createFromParcel and newArray pick a branch by exact class match, calling that class's Parcel
 * constructor or building a typed array. TypedParcelCreator wraps a few of those typed creators
 * behind an integer kind, for callers that choose a creator by value rather than by type
 * parameter. A new parcelable class needs a branch in both methods, plus a kind entry if it is
 * reached that way.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.base

import android.os.Parcel
import android.os.Parcelable
import com.dratemex.mobile.client.android.player.MediaTrack
import com.dratemex.mobile.client.android.player.VDMSPlayerStateImpl
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import com.dratemex.mobile.client.android.player.cue.HLSManifestExtXDateRangeCue
import com.dratemex.mobile.client.android.player.cue.MediaItemAndHlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.cue.MediaItemAndLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.cue.MidrollCueData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.ChannelIDSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.ChannelNameSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.SapiMediaItemInstrumentationSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.SapiMediaItemSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.UUIDSpec
import com.yahoo.mobile.client.android.mediator.AdEventMediator
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState
import com.yahoo.mobile.client.android.yvideosdk.data.MarkerMetadata
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlaybackSessionState
import com.yahoo.mobile.client.android.yvideosdk.data.state.YPlayerSessionState
import com.yahoo.mobile.client.android.yvideosdk.instrumentation.YVideoInstrumentationSession

/*
 * Builds a Parcelable.Creator for the parcel class T by dispatching on T's class.
 */

internal inline fun <reified T> typedParcelCreator() = object : Parcelable.Creator<T> {

    // Because the function is inline and T reified, T's class is known at each call site, and each
    // branch tests it for exact equality. A subclass of a listed class does not match and falls to
    // else. That throws ClassNotFoundException only when a parcel is actually read, not when the
    // creator is built.
    override fun createFromParcel(parcel: Parcel): T? {

        // Each branch must read the parcel through the constructor that mirrors that class's
        // writeToParcel. The branches yield different types, so the result is only narrowed to T
        // below.
        val builder = when (T::class) {
            // --- MODIFY this for next Parcel class
            YVideoInstrumentationSession::class -> {
                YVideoInstrumentationSession(parcel)
            }
            YPlayerSessionState::class -> {
                YPlayerSessionState(parcel)
            }
            YPlaybackSessionState::class -> {
                YPlaybackSessionState(parcel)
            }
            MarkerMetadata::class -> {
                MarkerMetadata(parcel)
            }
            PlaybackPhaseState::class -> {
                // This class is read as a single string passed to valueOf rather than through a
                // Parcel constructor, so its writer must have stored it as that string.
                PlaybackPhaseState.valueOf(parcel.readString())
            }
            AdEventMediator::class -> {
                AdEventMediator(parcel)
            }
            UUIDSpec::class -> {
                UUIDSpec(parcel)
            }
            SapiMediaItemSpec::class -> {
                SapiMediaItemSpec(parcel)
            }
            SapiMediaItemInstrumentationSpec::class -> {
                SapiMediaItemInstrumentationSpec(parcel)
            }
            ChannelNameSpec::class -> {
                ChannelNameSpec(parcel)
            }
            ChannelIDSpec::class -> {
                ChannelIDSpec(parcel)
            }
            MidrollCueData::class -> {
                MidrollCueData(parcel)
            }
            MediaItemAndLiveInStreamBreakItem::class -> {
                MediaItemAndLiveInStreamBreakItem(parcel)
            }
            MediaItemAndHlsLiveInStreamBreakItem::class -> {
                MediaItemAndHlsLiveInStreamBreakItem(parcel)
            }
            HLSManifestExtXDateRangeCue::class -> {
                HLSManifestExtXDateRangeCue(parcel)
            }
            VDMSPlayerStateSnapshot::class -> {
                VDMSPlayerStateSnapshot(parcel)
            }
            MediaTrack::class -> MediaTrack(parcel)
            VDMSPlayerStateImpl::class -> VDMSPlayerStateImpl(parcel)
            // DefaultStream's CREATOR reaches this branch. Branch order does not matter because
            // exact class match selects at most one branch.
            DefaultStream::class -> DefaultStream(parcel)
            DefaultSourceItem::class -> DefaultSourceItem(parcel)
            DefaultSource::class -> DefaultSource(parcel)
            DefaultMetadata::class -> DefaultMetadata(parcel)
            DefaultMediaItemIdentifier::class -> DefaultMediaItemIdentifier(parcel)
            DefaultMediaItem::class -> DefaultMediaItem(parcel)
            else -> throw ClassNotFoundException("Couldn't find parcel implementation for class: ${T::class.simpleName}")
        }
        // With T reified, this cast is checked at runtime, so a branch that produced the wrong
        // class would throw ClassCastException here.
        return builder as T?
    }

    // Builds arrays whose runtime element type is the concrete class rather than Object, with
    // every slot starting null and size passed through unchanged.
    override fun newArray(size: Int): Array<T?> = when (T::class) {

        // --- MODIFY this for next Parcel class
        YVideoInstrumentationSession::class -> {
            // These branches name the element type explicitly. The shorter branches from
            // MediaTrack onward infer it from the reified T through the Array<T?> return type,
            // which gives the same typed array.
            arrayOfNulls<YVideoInstrumentationSession>(size) as Array<T?>
        }
        YPlayerSessionState::class -> {
            arrayOfNulls<YPlayerSessionState>(size) as Array<T?>
        }
        YPlaybackSessionState::class -> {
            arrayOfNulls<YPlaybackSessionState>(size) as Array<T?>
        }
        MarkerMetadata::class -> {
            arrayOfNulls<MarkerMetadata>(size) as Array<T?>
        }
        PlaybackPhaseState::class -> {
            arrayOfNulls<PlaybackPhaseState>(size) as Array<T?>
        }
        AdEventMediator::class -> {
            arrayOfNulls<AdEventMediator>(size) as Array<T?>
        }
        UUIDSpec::class -> {
            arrayOfNulls<UUIDSpec>(size) as Array<T?>
        }
        SapiMediaItemSpec::class -> {
            arrayOfNulls<SapiMediaItemSpec>(size) as Array<T?>
        }
        SapiMediaItemInstrumentationSpec::class -> {
            arrayOfNulls<SapiMediaItemInstrumentationSpec>(size) as Array<T?>
        }
        ChannelNameSpec::class -> {
            arrayOfNulls<ChannelNameSpec>(size) as Array<T?>
        }
        ChannelIDSpec::class -> {
            arrayOfNulls<ChannelIDSpec>(size) as Array<T?>
        }
        MidrollCueData::class -> {
            arrayOfNulls<MidrollCueData>(size) as Array<T?>
        }
        MediaItemAndLiveInStreamBreakItem::class -> {
            arrayOfNulls<MediaItemAndLiveInStreamBreakItem>(size) as Array<T?>
        }
        MediaItemAndHlsLiveInStreamBreakItem::class -> {
            arrayOfNulls<MediaItemAndHlsLiveInStreamBreakItem>(size) as Array<T?>
        }
        HLSManifestExtXDateRangeCue::class -> {
            arrayOfNulls<HLSManifestExtXDateRangeCue>(size) as Array<T?>
        }
        VDMSPlayerStateSnapshot::class -> {
            arrayOfNulls<VDMSPlayerStateSnapshot>(size) as Array<T?>
        }
        MediaTrack::class -> arrayOfNulls(size)
        VDMSPlayerStateImpl::class -> arrayOfNulls(size)
        DefaultStream::class -> arrayOfNulls(size)
        DefaultSourceItem::class -> arrayOfNulls(size)
        DefaultSource::class -> arrayOfNulls(size)
        DefaultMetadata::class -> arrayOfNulls(size)
        DefaultMediaItemIdentifier::class -> arrayOfNulls(size)
        DefaultMediaItem::class -> arrayOfNulls(size)
        else -> throw ClassNotFoundException("Couldn't find parcel implementation for class: ${T::class.simpleName}")
    }
}

/*
 * The creator that the Java parcel classes construct by kind (and the shrunk name
 * `a` that two of them used); each kind is the typed creator of its class.
 */
@Suppress("UNCHECKED_CAST")
class TypedParcelCreator<T>(kind: Int) : Parcelable.Creator<T> by (when (kind) {
    /**
     * Each listed kind maps to one class's typed creator. The when runs once, in the constructor,
     * so the chosen creator is fixed for the object's life and every call is delegated to it. Any
     * other kind throws IllegalArgumentException at construction. The cast is unchecked, so a
     * caller whose T differs from the kind's class gets no error here, and a mismatch surfaces
     * only later, where the value is used.
     */
    6 -> typedParcelCreator<VDMSPlayerStateImpl>()
    8 -> typedParcelCreator<VDMSPlayerStateSnapshot>()
    10 -> typedParcelCreator<MediaItemAndHlsLiveInStreamBreakItem>()
    11 -> typedParcelCreator<MediaItemAndLiveInStreamBreakItem>()
    20 -> typedParcelCreator<MarkerMetadata>()
    21 -> typedParcelCreator<YPlaybackSessionState>()
    23 -> typedParcelCreator<YVideoInstrumentationSession>()
    else -> throw IllegalArgumentException("No parcel class of kind $kind")
} as Parcelable.Creator<T>)

