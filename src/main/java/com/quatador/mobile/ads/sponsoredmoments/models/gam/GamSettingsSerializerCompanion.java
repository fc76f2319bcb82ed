/*
 * Delegates to the companion object of SelmeMexFeatureConfig, so the class keeps no serializer
 * state of its own and returns whatever that companion supplies.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the kotlinx serializer for SelmeMexFeatureConfig.
 */
public final class GamSettingsSerializerCompanion {
  @NotNull
  public final KSerializer serializer() {
    return SelmeMexFeatureConfig.Companion.serializer();
  }
}
