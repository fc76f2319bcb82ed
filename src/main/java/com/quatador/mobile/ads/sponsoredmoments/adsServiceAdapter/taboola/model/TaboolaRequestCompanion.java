/*
 * Supplies this companion's kotlinx serializer by returning the one exposed by
 * TaboolaApiPublisherCustomParams's companion.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model;

import org.jetbrains.annotations.NotNull;

public final class TaboolaRequestCompanion {

    @NotNull
    public kotlinx.serialization.KSerializer serializer() {
        return TaboolaApiPublisherCustomParams.Companion.serializer();
    }
}
