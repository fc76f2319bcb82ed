/*
 * Returns the kotlinx serializer of AdUnitConfigList by delegating to that type's own companion
 * object.
 */
package com.quatador.mobile.ads.sponsoredmoments.models;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SettingsSerializerCompanion {
  @NotNull
  public final KSerializer serializer() {
    return AdUnitConfigList.Companion.serializer();
  }
}
