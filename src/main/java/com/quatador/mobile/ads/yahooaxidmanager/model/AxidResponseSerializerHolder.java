/*
 * serializer() returns the shared AxidResponseSerializer.INSTANCE, so every call yields the same
 * kotlinx serializer object.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model;

import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

public final class AxidResponseSerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return AxidResponseSerializer.INSTANCE;
    }
}
