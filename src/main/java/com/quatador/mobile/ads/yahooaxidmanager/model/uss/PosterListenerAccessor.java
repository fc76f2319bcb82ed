/*
 * Exposes a serializer() method returning the static PosterListener.instance as a raw KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class PosterListenerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return PosterListener.instance;
    }
}
