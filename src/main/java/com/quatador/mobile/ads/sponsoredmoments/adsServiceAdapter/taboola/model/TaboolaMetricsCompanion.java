/*
 * Supplies this companion's kotlinx serializer by returning the one exposed by
 * TaboolaApiThumbnail's companion.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model;

import org.jetbrains.annotations.NotNull;

public final class TaboolaMetricsCompanion {

    @NotNull
    public kotlinx.serialization.KSerializer serializer() {
        return TaboolaApiThumbnail.Companion.serializer();
    }
}
