/*
 * Supplies the KSerializer for AdSessionHistoryMetrics, returning
 * AdSessionHistoryMetricsSerializer.INSTANCE on every call.
 */
package com.quatador.mobile.ads.sponsoredmoments.prefetch;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SessionMetricsCompanion {
    @NotNull
    public final KSerializer serializer() {
        return AdSessionHistoryMetricsSerializer.INSTANCE;
    }
}
