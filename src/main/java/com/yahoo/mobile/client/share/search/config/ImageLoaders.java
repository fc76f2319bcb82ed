/*
 * Keeps one app-wide image loader, created lazily, and fixed answers for the in-app YouTube
 * player. The loader checks a small in-memory cache keyed by URI and size. On a miss it fetches
 * and decodes on a worker thread, opening the source twice to pick a sample size. It caches the
 * result and posts it to the listener on the main thread.
 */
package com.yahoo.mobile.client.share.search.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.yahoo.mobile.client.share.search.interfaces.ImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The search library's shared image loader, and its settings of the in-app YouTube player. No file gives the host app's
 * settings: the player is off and there is no developer key, so YouTube links open in the browser.
 */
public final class ImageLoaders {
    private static final ImageLoaders INSTANCE = new ImageLoaders();

    private ImageLoader imageLoader;

    private ImageLoaders() {
    }

    public static ImageLoaders getInstance() {
        return INSTANCE;
    }

    /** The loader that views use when none was set on them; one for the whole app. */
    public synchronized ImageLoader getImageLoader(final Context context) {
        // Synchronized, so concurrent first calls still create just one loader. It keeps the
        // application context rather than the passed one, so the shared loader holds no view's
        // context.
        if (imageLoader == null) {
            imageLoader = new CachingImageLoader(context.getApplicationContext());
        }
        return imageLoader;
    }

    public static boolean isYoutubePlayerEnabled() {
        return false;
    }

    public static String getYoutubeApiKey() {
        return null;
    }

    /**
     * Fetches images over http(s) or through the content resolver (content, file and
     * android.resource URIs) on two threads, scales them down to the asked size and keeps the
     * last ones in memory.
     */
    private static final class CachingImageLoader implements ImageLoader {
        private final Context context;
        /**
         * At most two images download and decode at once; further requests wait in the pool's
         * queue.
         */
        private final ExecutorService executor = Executors.newFixedThreadPool(2);
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * sizeOf is not overridden, so the limit counts entries: at most 32 drawables, with the
         * least recently used evicted first.
         */
        private final LruCache<String, Drawable> cache = new LruCache<>(32);

        CachingImageLoader(final Context context) {
            this.context = context;
        }

        @Override
        public Future<Drawable> loadImage(final Uri uri, final ImageLoadListener listener, final int[] size) {
            // The same URI at another size is a separate entry. A URI with size {100, 50} gets
            // "[100, 50]" appended, and a null size gets "null".
            final String key = uri + Arrays.toString(size);
            final Drawable cached = cache.get(key);
            if (cached != null) {
                // On a hit the task is run at once, so get() returns without blocking. The
                // listener is still told, through a post to the main thread.
                final FutureTask<Drawable> done = new FutureTask<>(() -> cached);
                done.run();
                if (listener != null) {
                    mainHandler.post(() -> listener.onImageLoaded(cached));
                }
                return done;
            }
            // Any exception from decode ends up in the returned future. In that case nothing is
            // cached and the listener is not called.
            return executor.submit(() -> {
                final Drawable drawable = new BitmapDrawable(context.getResources(), decode(uri, size));
                cache.put(key, drawable);
                if (listener != null) {
                    mainHandler.post(() -> listener.onImageLoaded(drawable));
                }
                return drawable;
            });
        }

        private Bitmap decode(final Uri uri, final int[] size) throws IOException {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Scaling applies only when size holds exactly two positive numbers; otherwise the
            // image decodes at full size. The first pass reads only the bounds.
            if (size != null && size.length == 2 && size[0] > 0 && size[1] > 0) {
                options.inJustDecodeBounds = true;
                try (InputStream in = open(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inJustDecodeBounds = false;
                int sample = 1;
                // Doubles the sample while the halved image still covers the asked size. For
                // 1000x800 asked at 200x150: 2 gives 500x400 and 4 gives 250x200, but 8 would give
                // 125, so it stops at 4.
                while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1]) {
                    sample *= 2;
                }
                options.inSampleSize = sample;
            }
            // The bounds pass used up the first stream, so the source is opened again for the
            // pixels.
            try (InputStream in = open(uri)) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + uri);
                }
                return bitmap;
            }
        }

        /**
         * http and https go through URLConnection with 15-second connect and read timeouts; every
         * other scheme goes to the content resolver.
         */
        private InputStream open(final Uri uri) throws IOException {
            final String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                final URLConnection connection = new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                return connection.getInputStream();
            }
            final InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Can't open " + uri);
            }
            return in;
        }
    }
}
