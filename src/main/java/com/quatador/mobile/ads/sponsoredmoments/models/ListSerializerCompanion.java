/*
 * Returns AdSlot's kotlinx serializer, taken from the companion object of AdSlot.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ListSerializerCompanion {
  @NotNull
  public final KSerializer serializer() {
    return AdSlot.Companion.serializer();
  }
}
