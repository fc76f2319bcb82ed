/*
 * Iterates a ReadableMapBuffer's entries by index, wrapping each entry's key offset in a
 * MapBufferEntry.
 */
package com.facebook.react.common.mapbuffer

internal class MapBufferIterator(private val mapBuffer: ReadableMapBuffer) : Iterator<MapBufferEntry> {

  private var index = 0
  /**
   * For an empty buffer this is -1, so hasNext is false from the start.
   */
  private val lastIndex = mapBuffer.count - 1

  override fun hasNext(): Boolean = index <= lastIndex

  override fun next(): MapBufferEntry {
    val currentIndex = index++
    val offset = mapBuffer.getKeyOffset(currentIndex)
    return MapBufferEntry(mapBuffer, offset)
  }
}
