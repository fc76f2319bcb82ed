package com.yahoo.mobile.client.share.search.ui.view.gif;

import android.graphics.Bitmap;

/** Sees each decoded GIF frame before it shows and returns the frame to show in its place. */
public interface FrameListener {
    Bitmap onFrameAvailable(Bitmap frame);
}
