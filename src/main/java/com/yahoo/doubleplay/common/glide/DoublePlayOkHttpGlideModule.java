/*
 * Sets up image loading for the app. Method a gives the builder's f field a new h sized at 20% of
 * the b value read from j. Method b puts an OkHttpDataFetcherFactory at the front of a registry
 * list and hands a PhotoModelLoaderFactory to registry.c with the PhotoModel and InputStream
 * classes.
 */
package com.yahoo.doubleplay.common.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.d;
import com.bumptech.glide.load.engine.cache.h;
import com.bumptech.glide.load.engine.cache.j;
import com.bumptech.glide.provider.e;
import com.yahoo.doubleplay.common.ui.glide.OkHttpDataFetcherFactory;
import com.yahoo.news.common.glide.PhotoModel;
import com.yahoo.news.common.glide.PhotoModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

public class DoublePlayOkHttpGlideModule extends com.bumptech.glide.module.a {
    @Override
    public final void a(Context context, d builder) {
        j.a activityManager = new j.a(context);
        // The cast truncates, so a b of 1,000,005 gives 200,001.
        int bitmapSize = (int) (new j(activityManager).b * 0.2d);
        builder.f = new h(bitmapSize);
    }

    @Override
    public final void b(@NonNull Context context, @NonNull com.bumptech.glide.CurrentUserSession glide, @NonNull Registry registry) {
        OkHttpDataFetcherFactory okfactory = new OkHttpDataFetcherFactory(registry.d(), glide.d);
        e decoderRegistry = registry.c;
        synchronized (decoderRegistry) {
            e.a loadingFactory = new e.a(File.class, pl.droidsonroids.gif.a.class, okfactory);
            // Index 0 places this entry ahead of any already in the "legacy_prepend_all" list, and
            // the insert runs while holding the lock on decoderRegistry.
            decoderRegistry.a("legacy_prepend_all").add(0, loadingFactory);
        }

        registry.c(PhotoModel.class, InputStream.class, new PhotoModelLoaderFactory());
    }
}
