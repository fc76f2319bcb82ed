/*
 * Returns the kotlinx serializer of AdPlacementConfig by delegating to that type's own companion
 * object.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ConfigSerializerCompanion {
  @NotNull
  public final KSerializer serializer() {
    return AdPlacementConfig.Companion.serializer();
  }
}
