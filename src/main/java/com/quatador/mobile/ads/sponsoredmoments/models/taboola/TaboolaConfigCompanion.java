/*
 * Supplies the kotlinx serialization KSerializer for TaboolaConfig by delegating to
 * TaboolaConfig's companion serializer.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TaboolaConfigCompanion {
    @NotNull
    public final KSerializer serializer() {
        return TaboolaConfig.Companion.serializer();
    }
}
