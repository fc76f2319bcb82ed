/*
 * Exposes a serializer() method that hands back the static ConsentCriteria.instance as a raw
 * KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ConsentCriteriaSerializerAccessor {
    @NotNull
    public final KSerializer serializer() {
        return ConsentCriteria.instance;
    }
}
