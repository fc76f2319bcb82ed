/*
 * Supplies this companion's kotlinx serializer by returning the one exposed by
 * RemoteAdUnitConfig's companion.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model;

import org.jetbrains.annotations.NotNull;

public final class GamRequestCompanion {

    @NotNull
    public kotlinx.serialization.KSerializer serializer() {
        return RemoteAdUnitConfig.Companion.serializer();
    }
}
