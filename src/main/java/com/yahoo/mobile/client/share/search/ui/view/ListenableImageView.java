/*
 * Shows an image and, after each setImageDrawable call, notifies a weakly held listener, so the
 * view never keeps that listener alive.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * A {@link ImageView} that inform the provided {@link ImageViewListener}
 * when ever the drawable changes.
 */
public class ListenableImageView extends ImageView {

    /**
     * The caller must keep its own strong reference, because a collected or null listener silently
     * disables the callback.
     */
    private WeakReference<ImageViewListener> listener;

    public ListenableImageView(Context context, ImageViewListener listener) {
        super(context);
        this.listener = new WeakReference<ImageViewListener>(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Set first so the listener sees the new drawable.
        super.setImageDrawable(drawable);
        if (listener.get() != null) {
            listener.get().onImageDrawableChanged(this);
        }
    }

    public void setImageViewListener(ImageViewListener listener) {
        this.listener = new WeakReference<ImageViewListener>(listener);
    }
}
