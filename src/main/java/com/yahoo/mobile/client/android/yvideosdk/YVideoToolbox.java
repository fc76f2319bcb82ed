package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.List;

/** The SDK's toolbox: a video controller whose continuous play fetches related SAPI videos. */
public class YVideoToolbox extends VideoController {
    public YVideoToolbox(Context context) {
        super(context);
    }

    @Override
    public YVideoContinuousPlayDelegate createContinuousPlayDelegate(List<SapiMediaItem> sapiMediaItems) {
        return new YVideoContinuousPlayDelegate(mSapiMediaItemDelegate, sapiMediaItems, this);
    }
}
