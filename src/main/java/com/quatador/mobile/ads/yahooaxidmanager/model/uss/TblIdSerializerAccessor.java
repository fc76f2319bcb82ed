/*
 * Exposes a serializer() method returning the static TblIdSerializer.instance as a raw
 * KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TblIdSerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return TblIdSerializer.instance;
    }
}
