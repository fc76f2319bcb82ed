package com.yahoo.mobile.client.share.search.ui.view;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.interfaces.ImageLoadListener;

/**
 * Shows an image that finished loading on its {@link AsyncImageView}, fading it in over what the
 * view shows, unless the view has since asked for another image.
 */
class ImageLoadCallback implements ImageLoadListener {
    private final AsyncImageView view;
    private final Uri uri;

    ImageLoadCallback(final AsyncImageView view, final Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    @Override
    public void onImageLoaded(final Drawable drawable) {
        if (drawable == null || uri == null || !uri.equals(view.pendingUri)) {
            return;
        }
        view.loadTask = null;
        view.currentDrawable = drawable;
        final Drawable shown = view.getDrawable();
        final Drawable tiled = view.wrapTiled(drawable);
        view.setImageDrawable(shown == null ? tiled : view.crossFade(shown, tiled));
        if (view.loadListener != null) {
            view.loadListener.onImageLoaded(drawable);
        }
    }
}
