/*
 * Returns SelmeMexIdSet.ResponseType.Companion.serializer(), the same serializer
 * LazySerializerProvider cases 1 and 2 produce.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SelmeMexIdSetResponseTypeCompanion {

    @NotNull
    public final KSerializer serializer() {
        return SelmeMexIdSet.ResponseType.Companion.serializer();
    }
}
