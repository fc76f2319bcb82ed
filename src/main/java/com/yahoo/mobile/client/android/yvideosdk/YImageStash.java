package com.yahoo.mobile.client.android.yvideosdk;

import android.graphics.Bitmap;

/** Where a saved state's captured frame may be kept (YVideoPlayer's ImageStashProxy). */
public interface YImageStash {
    Bitmap get();

    void put(Bitmap bitmap);
}
