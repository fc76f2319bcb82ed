/*
 * Supplies this companion's kotlinx serializer by returning the one exposed by
 * TaboolaCampaignSignals's companion.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model;

import org.jetbrains.annotations.NotNull;

public final class TaboolaResponseCompanion {

    @NotNull
    public kotlinx.serialization.KSerializer serializer() {
        return TaboolaCampaignSignals.Companion.serializer();
    }
}
