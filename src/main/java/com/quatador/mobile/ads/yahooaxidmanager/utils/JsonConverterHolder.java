/*
 * Holds one shared kotlinx.serialization Json instance and wraps it in a Retrofit converter
 * factory, so Retrofit bodies are read and written as JSON under that configuration.
 */
package com.quatador.mobile.ads.yahooaxidmanager.utils;

import kotlin.Unit;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.MediaType;

import retrofit2.Converter;
import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

public final class JsonConverterHolder {

    /** Unknown keys are skipped and lenient input is accepted. */
    public static final Json json = JsonKt.Json(Json.Default, builder -> {
        builder.setIgnoreUnknownKeys(true);
        builder.setLenient(true);
        return Unit.INSTANCE;
    });

    /**
     * Each call builds a new factory, but every factory shares the same json instance.
     */
    public static Converter.Factory createConverterFactory() {
        MediaType mediaType = MediaType.get("application/json");
        return KotlinSerializationConverterFactory.create(json, mediaType);
    }
}
