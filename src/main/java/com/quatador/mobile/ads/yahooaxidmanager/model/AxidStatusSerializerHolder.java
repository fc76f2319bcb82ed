/*
 * serializer() returns the shared AxidStatusSerializer.INSTANCE, so every call yields the same
 * kotlinx serializer object.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model;

import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

public final class AxidStatusSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return AxidStatusSerializer.INSTANCE;
    }
}
