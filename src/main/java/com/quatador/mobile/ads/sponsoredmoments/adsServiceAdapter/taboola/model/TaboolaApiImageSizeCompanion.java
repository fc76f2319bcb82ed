/*
 * Returns the shared TaboolaApiImageSizeSerializer instance as this companion's serializer.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model;

import org.jetbrains.annotations.NotNull;

public final class TaboolaApiImageSizeCompanion {

    @NotNull
    public kotlinx.serialization.KSerializer serializer() {
        return TaboolaApiImageSizeSerializer.INSTANCE;
    }
}
