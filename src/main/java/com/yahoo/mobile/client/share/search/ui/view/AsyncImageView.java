package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.search.config.ImageLoaders;
import com.yahoo.mobile.client.share.search.graphics.TiledBitmapDrawable;
import com.yahoo.mobile.client.share.search.interfaces.ImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.ImageLoader;
import com.yahoo.mobile.client.share.search.ui.view.common.Resettable;
import com.yahoo.mobile.client.share.search.util.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A view that allows you to provide a URL to asynchronously load an image on top of.
 */
public class AsyncImageView extends ImageView implements Resettable {

    /**
     * Post load listener
     */
    protected ImageLoadListener loadListener;

    /**
     * Image loader for this explicit view
     */
    protected ImageLoader imageLoader;

    /**
     * Current drawable
     */
    protected Drawable currentDrawable;

    /**
     * Future for current loading task
     */
    protected Future<Drawable> loadTask;

    /**
     * Current runnable to delay
     */
    Runnable pendingRunnable;

    /**
     * Current Uri to load
     */
    Uri pendingUri;

    /**
     * Create instance of this image view
     *
     * @param context Application context
     */
    public AsyncImageView(final Context context) {
        super(context);
    }

    /**
     * Create instance of this image view
     *
     * @param context Application context
     * @param attrs   Attributes
     */
    public AsyncImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Create instance of this image view
     *
     * @param context  Application context
     * @param attrs    Attributes
     * @param defStyle The style to apply
     */
    public AsyncImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Load image with specified delay. The delay prevents the image from being loaded
     * until the delay has elapsed. Calling this method will also remove any pending
     * delayed images.
     * <p/>
     * If delay is zero or negative, the image will be loaded immediately.
     *
     * @param defaultDrawable The default drawable to overlay an image over
     * @param imageUri        The image URI
     * @param detailDrawable  Detail to show over the uri
     * @param delayMs         Delay load in MS
     * @param size            Size to load image
     */
    public void loadImageDelayed(final Drawable defaultDrawable, final Uri imageUri, final Drawable detailDrawable,
                                 final int delayMs, final int[] size) {
        // Only one delayed load may be pending at a time; a newer request always drops the older
        // queued runnable before anything else happens.
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        // A zero or negative delay loads synchronously on the calling thread instead of posting to
        // the view's message queue.
        if (delayMs <= 0) {
            loadImage(defaultDrawable, imageUri, detailDrawable, size);

        } else {
            // The runnable is kept in pendingRunnable so a later call or reset() can remove it
            // from the queue.
            pendingRunnable = new DelayedImageLoad(this, defaultDrawable, imageUri, detailDrawable, size);
            postDelayed(pendingRunnable, delayMs);
        }
    }

    /**
     * Load an image on this view
     *
     * @param defaultDrawable The default drawable to overlay an image over
     * @param imageUri        The image URI
     * @param detailDrawable  Detail to show over the uri
     * @param size            Size to load image
     */
    final void loadImage(final Drawable defaultDrawable, final Uri imageUri, final Drawable detailDrawable,
                         final int[] size) {

        //Allow for tiled mode on background or detail drawable
        Drawable detail = detailDrawable;
        // The detail layer is wrapped before loading so it keeps the same horizontal tiling rule
        // as the background.
        if (detail != null) {
            detail = wrapTiled(detail);
        }

        // Choose the loader
        ImageLoader loader;
        // A loader set on this view takes priority; otherwise the shared loader from ImageLoaders
        // is used.
        if (imageLoader != null) {
            loader = imageLoader;
        } else {
            loader = defaultImageLoader(getContext());
        }

        // Cancel current task
        if (loadTask != null) {
            // The previous task is cancelled without interrupting, so a load already running may
            // still finish and call its callback.
            loadTask.cancel(false);
        }

        // pendingUri records the latest requested image so the callback can tell which request it
        // belongs to.
        pendingUri = imageUri;
        // Load now
        loadTask = loader.loadImage(imageUri, new ImageLoadCallback(this, imageUri), size);

        // Get drawable now
        Drawable loadedBitmapDrawable = null;
        // A loader may return an already completed future, for example on a cache hit; in that
        // case the image is applied now instead of waiting for the callback.
        if (loadTask.isDone()) {
            try {
                // On failure loadedBitmapDrawable stays null and the default or current drawable
                // is shown instead.
                loadedBitmapDrawable = loadTask.get();
            } catch (InterruptedException e) {
                Logger.error("AsyncImageView", e.getMessage());
            } catch (ExecutionException e) {
                Logger.error("AsyncImageView", e.getMessage());
            }

            // Task has ended
            loadTask = null;
        }


        // If drawable has loaded allow for tiled mode
        Drawable backgroundDrawable;
        // Only a drawable loaded synchronously updates currentDrawable and notifies the listener
        // here.
        if (loadedBitmapDrawable != null) {
            currentDrawable = loadedBitmapDrawable;
            if (loadListener != null) {
                loadListener.onImageLoaded(loadedBitmapDrawable);
            }

            backgroundDrawable = wrapTiled(loadedBitmapDrawable);
        } else {
            // Otherwise use existing drawable
            if (defaultDrawable == null) {

                // If still empty, at least show something
                backgroundDrawable = getDrawable();
                // When no image, default or current drawable exists, a ColorDrawable stands in so
                // the view is never left without a drawable.
                if (backgroundDrawable == null) {
                    backgroundDrawable = new ColorDrawable(16777216);
                }
            } else {
                backgroundDrawable = defaultDrawable;
            }

            backgroundDrawable = wrapTiled(backgroundDrawable);
        }

        // Apply detail on top
        if (detail != null) {
            // The background is the bottom layer and the detail is drawn over it.
            final Drawable[] layers = {backgroundDrawable, detail};
            setImageDrawable(new LayerDrawable(layers));

        } else {
            // Set background drawable
            setImageDrawable(backgroundDrawable);
        }
    }

    /**
     * Force all items to have x-axis tiling
     *
     * @param drawable Drawable to wrap
     * @return Wrapped drawable
     */
    protected Drawable wrapTiled(final Drawable drawable) {
        // Only bitmaps still using CLAMP on the x axis are rewrapped; already tiled drawables and
        // non-bitmap drawables are returned as they are.
        if (drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getTileModeX() == Shader.TileMode.CLAMP) {
            // A TiledBitmapDrawable is never wrapped a second time.
            if (!(drawable instanceof TiledBitmapDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                return new TiledBitmapDrawable(getResources(), bitmap, null);
            }
        }

        return drawable;
    }

    /**
     * Builds a two-layer transition that fades from the base drawable to the replacement over 500
     * ms, starting as soon as it is created.
     */
    protected Drawable crossFade(Drawable drawableBase, Drawable drawableReplace) {

        Drawable[] layers = {drawableBase,
                drawableReplace
        };
        TransitionDrawable transitionDrawable = new TransitionDrawable(layers);

        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(500);
        return transitionDrawable;
    }

    /**
     * @return Image load listener
     */
    public ImageLoadListener getLoadListener() {
        return loadListener;
    }

    /**
     * Set image load listener
     *
     * @param loadListener New load listener
     */
    public void setLoadListener(final ImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * @return Image loader
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Set image loader on this view. Setting null will use the default image loader
     *
     * @param imageLoader New image loader
     */
    public void setImageLoader(final ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Clears the shown image and cancels both the queued delayed load and the running load task,
     * so a recycled view does not show an earlier image.
     */
    @Override
    public void reset() {
        currentDrawable = null;
        pendingUri = null;
        setImageDrawable(null);

        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }

        if (loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    /**
     * Returns the shared image loader used when none was set on this view.
     *
     * @param context Application context
     * @return Default image loader
     */
    protected static ImageLoader defaultImageLoader(Context context) {
        return ImageLoaders.getInstance().getImageLoader(context);
    }
}
