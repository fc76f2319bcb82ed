package com.quatador.mobile.ads.yahooaxidmanager.utils;

import kotlin.text.Regex;

import kotlinx.serialization.json.q;

import okhttp3.b0;

/**
 * Holds one shared Json instance so every converter factory built here uses the same serialization
 * settings.
 */
public final class JsonConverterHolder {

    public static final q json$delegate = com.facebook.drawee.backends.pipeline.a.e(new SwitchFunction(0));

    /**
     * Builds a Retrofit converter that reads and writes bodies as application/json using the
     * shared Json instance.
     */
    public static retrofit2.converter.kotlinx.serialization.a createConverterFactory() {
        Regex pattern = b0.e;
        b0 mediaType = okhttp3.d.f("application/json");
        return com.google.android.gms.dynamite.e.l(json$delegate, mediaType);
    }
}
