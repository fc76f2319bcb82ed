/*
 * Supplies the kotlinx serialization KSerializer for BorderStyle by delegating to BorderStyle's
 * companion serializer.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TaboolaCompanion {
    @NotNull
    public final KSerializer serializer() {
        return BorderStyle.Companion.serializer();
    }
}
