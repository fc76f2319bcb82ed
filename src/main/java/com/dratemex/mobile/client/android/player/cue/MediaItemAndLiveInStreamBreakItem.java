package com.dratemex.mobile.client.android.player.cue;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.mediaitemprovider.base.TypedParcelCreator;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem;

public class MediaItemAndLiveInStreamBreakItem implements IMediaItemAndLiveInStreamBreakItem {

    public final MediaItem mediaItem;
    public final LiveInStreamBreakItem breakItem;

    @Override
    public final LiveInStreamBreakItem getLiveInStreamBreakItem() {
        return breakItem;
    }

    @Override
    public final MediaItemAndHlsLiveInStreamBreakItem getHlsLiveInStreamBreakItem() {
        if (breakItem instanceof HlsLiveInStreamBreakItem) {
            return new MediaItemAndHlsLiveInStreamBreakItem(mediaItem, (HlsLiveInStreamBreakItem) breakItem);
        }
        return null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mediaItem, flags /* parcelableFlags */);
        out.writeParcelable(breakItem, flags /* parcelableFlags */);
    }

    public MediaItemAndLiveInStreamBreakItem(Parcel in) {
        mediaItem = in.readParcelable(MediaItem.class.getClassLoader());
        breakItem = in.readParcelable(LiveInStreamBreakItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<MediaItemAndLiveInStreamBreakItem> CREATOR =
            new TypedParcelCreator(11);

}
