/*
 * Returns SelmeMexIdSet.Companion.serializer(), the same serializer LazySerializerProvider case 3
 * uses for its map values.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ConsentRequestTaskSerializerAccessor {
    @NotNull
    public final KSerializer serializer() {
        return SelmeMexIdSet.Companion.serializer();
    }
}
