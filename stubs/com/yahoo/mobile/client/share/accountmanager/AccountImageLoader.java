package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for the sign-in SDK's avatar loader (a sign-in service is not rebuilt): Glide loads the
 * image at the URL and hands it to the callback.
 */
public class AccountImageLoader {
    /** Hears an avatar that has loaded. */
    public interface Callback {
        void onImageLoaded(Drawable image);
    }

    protected final Context context;

    public AccountImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadImage(String url, final Callback callback) {
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                callback.onImageLoaded(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
