package com.yahoo.mobile.client.android.yvideosdk;

import android.graphics.Bitmap;

/** Keeps the frame captured with a player's saved state, one per player (the embedding app's). */
public interface YVideoStateImageManager {
    Bitmap get(YVideoPlayer player);

    void put(YVideoPlayer player, Bitmap bitmap);
}
