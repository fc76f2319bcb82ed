package com.yahoo.mobile.client.android.yvideosdk;

/** Where a saved state's captured frame may be kept (YVideoPlayer's ImageStashProxy). */
public interface YImageStash {
}
