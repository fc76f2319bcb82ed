/*
 * Supplies the KSerializer for IntelligentPrefetchFactors, returning the shared
 * IntelligentPrefetchFactorsSerializer.INSTANCE on every call.
 */
package com.quatador.mobile.ads.sponsoredmoments.prefetch;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class IntelligentPrefetchFactorsCompanion {
    @NotNull
    public final KSerializer serializer() {
        return IntelligentPrefetchFactorsSerializer.INSTANCE;
    }
}
