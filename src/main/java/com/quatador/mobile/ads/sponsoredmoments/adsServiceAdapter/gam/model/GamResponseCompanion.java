/*
 * Supplies this companion's kotlinx serializer by returning the one exposed by
 * RemoteConfigGAMPrivacyConsentList's companion.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model;

import org.jetbrains.annotations.NotNull;

public final class GamResponseCompanion {

    @NotNull
    public kotlinx.serialization.KSerializer serializer() {
        return RemoteConfigGAMPrivacyConsentList.Companion.serializer();
    }
}
