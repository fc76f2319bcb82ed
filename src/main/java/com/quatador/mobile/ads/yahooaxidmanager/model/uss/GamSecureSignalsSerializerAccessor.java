/*
 * Exposes a serializer() method that delegates to GamSecureSignals.Companion.serializer() and
 * returns its result unchanged.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class GamSecureSignalsSerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return GamSecureSignals.Companion.serializer();
    }
}
