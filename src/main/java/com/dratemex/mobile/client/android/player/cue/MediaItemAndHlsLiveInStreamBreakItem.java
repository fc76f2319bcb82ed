package com.dratemex.mobile.client.android.player.cue;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.base.TypedParcelCreator;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem;

public class MediaItemAndHlsLiveInStreamBreakItem implements IMediaItemAndLiveInStreamBreakItem {

    public final MediaItem mediaItem;
    public final HlsLiveInStreamBreakItem hlsBreakItem;

    public MediaItemAndHlsLiveInStreamBreakItem(final MediaItem mediaItem, final HlsLiveInStreamBreakItem hlsBreakItem) {
        this.mediaItem = mediaItem;
        this.hlsBreakItem = hlsBreakItem;
    }

    @Override
    public final LiveInStreamBreakItem getLiveInStreamBreakItem() {
        return hlsBreakItem;
    }

    @Override
    public final MediaItemAndHlsLiveInStreamBreakItem getHlsLiveInStreamBreakItem() {
        return this;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mediaItem, flags /* parcelableFlags */);
        out.writeParcelable(hlsBreakItem, flags /* parcelableFlags */);
    }

    public MediaItemAndHlsLiveInStreamBreakItem(Parcel in) {
        mediaItem = in.readParcelable(MediaItem.class.getClassLoader());
        hlsBreakItem = in.readParcelable(HlsLiveInStreamBreakItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<MediaItemAndHlsLiveInStreamBreakItem> CREATOR =
        new TypedParcelCreator(10);

}
