/*
 * Returns GamConfig's kotlinx serializer by delegating to that type's own companion object.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class GamSubConfigSerializerCompanion {
  @NotNull
  public final KSerializer serializer() {
    return GamConfig.Companion.serializer();
  }
}
