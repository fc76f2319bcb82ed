/*
 * Supplies the kotlinx serialization KSerializer for Size by delegating to Size's own companion
 * serializer.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CustomSizeConfigCompanion {
    @NotNull
    public final KSerializer serializer() {
        return Size.Companion.serializer();
    }
}
