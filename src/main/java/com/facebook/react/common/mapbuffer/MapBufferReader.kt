package com.facebook.react.common.mapbuffer

/** Read-only access of MapBuffer objects */
public interface MapBufferReader : Iterable<MapBufferEntry> {
  /** How many keys are present in this map. */
  public val count: Int
  /**
   * Typed getters read the value stored under the given key.
   */
  public fun getBoolean(key: Int): Boolean

  public fun getDouble(key: Int): Double

  public fun getInt(key: Int): Int

  public fun getMapBuffer(key: Int): MapBufferReader?

  public fun getString(key: Int): String?

  public fun contains(key: Int): Boolean

  /**
   * Empty companion object so callers can attach extension members to the interface.
   */
  public companion object
}
