/*
 * Glide module that registers an OkHttpUrlLoader factory built on the OkHttpClient from the shared
 * CanvassHolder config, so Glide loads GlideUrl requests through that client.
 */
package com.yahoo.canvass.stream.data.service;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.yahoo.canvass.stream.ui.CanvassConfig;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide module that enables Glide and {@link okhttp3.OkHttpClient}
 * to be integrated together.
 */
public class CanvassGlideModule extends OkHttpGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // no options to apply
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        CanvassConfig canvassConfig = CanvassHolder.config;
        // Without a config or a client, nothing is registered, and the superclass
        // registerComponents is not called here, so no OkHttp loader is added in that case.
        if (canvassConfig == null || canvassConfig.getClient() == null) {
            return;
        }
        OkHttpClient clientOk = canvassConfig.getClient();
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(clientOk));
    }
}
