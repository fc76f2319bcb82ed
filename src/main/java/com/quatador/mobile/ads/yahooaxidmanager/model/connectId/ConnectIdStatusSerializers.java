/*
 * serializer() returns the shared ConnectIdStatusSerializer.INSTANCE, so every call yields the
 * same kotlinx serializer object.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId;

import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

public final class ConnectIdStatusSerializers {
    @NotNull
    public final KSerializer serializer() {
        return ConnectIdStatusSerializer.INSTANCE;
    }
}
