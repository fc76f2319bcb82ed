/*
 * serializer() returns the shared AxidRequestSerializer.INSTANCE, so every call yields the same
 * kotlinx serializer object.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model;

import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

public final class AxidRequestSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return AxidRequestSerializer.INSTANCE;
    }
}
