/*
 * Supplies this companion's kotlinx serializer by returning the one exposed by
 * TaboolaApiCoordinates's companion.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model;

import org.jetbrains.annotations.NotNull;

public final class TaboolaUnitCompanion {

    @NotNull
    public kotlinx.serialization.KSerializer serializer() {
        return TaboolaApiCoordinates.Companion.serializer();
    }
}
