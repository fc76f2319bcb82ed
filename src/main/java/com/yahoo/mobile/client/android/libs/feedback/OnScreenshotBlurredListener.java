package com.yahoo.mobile.client.android.libs.feedback;

import android.graphics.Bitmap;

/** Told, on the main thread, the blurred copy of a screenshot. */
public interface OnScreenshotBlurredListener {
    void onScreenshotBlurred(Bitmap blurred);
}
