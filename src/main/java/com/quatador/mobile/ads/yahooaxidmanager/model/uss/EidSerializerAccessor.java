/*
 * Returns Eid.Companion.serializer(), which LazySerializerProvider case 6 wraps in a list
 * serializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EidSerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return Eid.Companion.serializer();
    }
}
