/*
 * Returns AxidFeatureConfigSerializer.INSTANCE as the kotlinx serializer for AxidFeatureConfig
 * instead of building a new one.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.axid;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AxidFeatureConfigCompanion {
  @NotNull
  public final KSerializer serializer() {
    return AxidFeatureConfigSerializer.INSTANCE;
  }
}
