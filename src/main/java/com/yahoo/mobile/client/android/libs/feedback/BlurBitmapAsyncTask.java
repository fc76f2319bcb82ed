/*
 * Blurs a bitmap on a background thread with a radius of 20, then passes the result to a listener
 * on the main thread.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import shared.app.util.image.BlurUtil;

public class BlurBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap> {

    private static final Integer BLUR_RADIATION = 20;

    private final Context mAppContext;
    private Bitmap mBitmap;
    private OnScreenshotBlurredListener mListener;

    public BlurBitmapAsyncTask(final Context context, final Bitmap bitmap,
                               final OnScreenshotBlurredListener listener) {
        super();
        // Only the application context is kept, so the task holds no activity that might finish
        // before the blur completes.
        mAppContext = context.getApplicationContext();
        mBitmap = bitmap;
        mListener = listener;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        return BlurUtil.blur(mAppContext, mBitmap, BLUR_RADIATION);
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The listener is optional; with null the blurred bitmap is simply discarded.
        if (mListener != null) {
            mListener.onScreenshotBlurred(result);
        }
    }

}
