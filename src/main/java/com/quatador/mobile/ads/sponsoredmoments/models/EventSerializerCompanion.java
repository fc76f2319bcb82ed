/*
 * Returns AdUnitConfig's kotlinx serializer, taken from the companion object of AdUnitConfig.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EventSerializerCompanion {
  @NotNull
  public final KSerializer serializer() {
    return AdUnitConfig.Companion.serializer();
  }
}
