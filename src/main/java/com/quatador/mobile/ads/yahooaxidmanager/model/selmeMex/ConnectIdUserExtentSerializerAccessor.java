/*
 * Exposes a serializer() method returning the static ConnectIdUserExtent.instance as a raw
 * KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ConnectIdUserExtentSerializerAccessor {
    @NotNull
    public final KSerializer serializer() {
        return ConnectIdUserExtent.instance;
    }
}
