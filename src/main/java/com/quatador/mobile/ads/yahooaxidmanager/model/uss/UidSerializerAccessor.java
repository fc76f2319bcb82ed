/*
 * Returns Uid.Companion.serializer(), which LazySerializerProvider case 4 wraps in a list
 * serializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class UidSerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return Uid.Companion.serializer();
    }
}
