/*
 * Supplies this companion's kotlinx serializer by returning the one exposed by TaboolaApiDevice's
 * companion.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model;

import org.jetbrains.annotations.NotNull;

public final class TaboolaTimeCompanion {

    @NotNull
    public kotlinx.serialization.KSerializer serializer() {
        return TaboolaApiDevice.Companion.serializer();
    }
}
