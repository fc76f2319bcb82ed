package com.dratemex.mobile.client.android.player;

import android.graphics.Bitmap;

/** Told the frame that a player captured of its surface. */
public interface BitmapListener {
    void onBitmapAvailable(Bitmap bitmap);
}
