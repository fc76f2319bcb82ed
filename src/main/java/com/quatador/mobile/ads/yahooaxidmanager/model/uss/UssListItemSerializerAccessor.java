/*
 * Returns UssListItemSerializer.instance, which LazySerializerProvider case 7 wraps in a list
 * serializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class UssListItemSerializerAccessor {
    @NotNull
    public final KSerializer serializer() {
        return UssListItemSerializer.instance;
    }
}
