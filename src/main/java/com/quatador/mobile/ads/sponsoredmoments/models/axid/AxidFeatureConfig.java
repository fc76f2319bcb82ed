/*
 * Serializable feature config with two storage flags and a cache expiration. Its constructor takes
 * a bit mask of the fields seen during decoding and refuses to build unless all three were
 * present. equals, hashCode and toString all use the same three values.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.axid;

import android.support.v4.media.d;

import androidx.compose.foundation.contextmenu.l;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

import org.jetbrains.annotations.NotNull;

@Serializable
public final class AxidFeatureConfig {
  public final boolean axidUseLocalStorage;
  public final boolean axidUseInstanceStorage;
  public final long axidCacheExpiration;

  /**
   * seenFields is a bit mask whose low three bits must all be set, which is why it is compared
   * against 7; for example, 5 (binary 101) fails the check and reaches the missing-field
   * exception.
   */
  public AxidFeatureConfig(long axidCacheExpiration, int seenFields, boolean axidUseLocalStorage, boolean axidUseInstanceStorage) {
    // All three properties must have been present.
    if (7 != (seenFields & 7)) {
      PluginExceptionsKt.throwMissingFieldException(seenFields, 7, AxidFeatureConfigSerializer.INSTANCE.getDescriptor());
      // The throw null ends this branch, so construction cannot go on past a missing field.
      throw null;
    }
    this.axidUseLocalStorage = axidUseLocalStorage;
    this.axidUseInstanceStorage = axidUseInstanceStorage;
    this.axidCacheExpiration = axidCacheExpiration;
  }

  /**
   * The companion object is what supplies this type's kotlinx serializer.
   */
  @NotNull
  public static final AxidFeatureConfigCompanion Companion = new AxidFeatureConfigCompanion();

  @Override
  public final int hashCode() {
    // The hash mixes the local-storage flag, then the instance-storage flag, then the expiration,
    // which is the same order equals compares them in.
    int hash = d.g(Boolean.hashCode(axidUseLocalStorage) * 31, 31, axidUseInstanceStorage);
    return Long.hashCode(axidCacheExpiration) + hash;
  }

  @Override
  public final String toString() {
    StringBuilder builder = l.v("AxidFeatureConfig(axidUseLocalStorage=", ", axidUseInstanceStorage=",
        ", axidCacheExpiration=", axidUseLocalStorage, axidUseInstanceStorage);
    return d.n(axidCacheExpiration, ")", builder);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AxidFeatureConfig)) {
      return false;
    }
    AxidFeatureConfig other = (AxidFeatureConfig) o;
    if (axidUseLocalStorage != other.axidUseLocalStorage) {
      return false;
    }
    if (axidUseInstanceStorage != other.axidUseInstanceStorage) {
      return false;
    }
    return axidCacheExpiration == other.axidCacheExpiration;
  }
}
