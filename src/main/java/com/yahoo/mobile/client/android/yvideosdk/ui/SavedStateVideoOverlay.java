/*
 * Overlay that shows a saved bitmap in an image view. It has no playback interface, so the base
 * play and retry calls only change the load state. A bitmap given before inflation is applied in
 * onViewInflated, and setBitmap after inflation applies it at once.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.R;

@Deprecated
public final class SavedStateVideoOverlay extends BaseDefaultVideoOverlay {
    private ImageView mImageView;
    private Bitmap mBitmap;

    public SavedStateVideoOverlay(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    @Override
    public void onViewInflated(@NonNull View view) {
        mImageView = view.findViewById(R.id.yahoo_videosdk_overlay_bitmap_initial);

        if (mBitmap != null) {
            mImageView.setImageBitmap(mBitmap);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.yahoo_videosdk_view_overlay_savedstate;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        if (mImageView != null) {
            mImageView.setImageBitmap(mBitmap);
        }
    }
}
