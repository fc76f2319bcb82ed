/*
 * Turns one layout callback argument into a named event with a payload map and hands it to
 * callback; mode, fixed at construction, decides whether the argument is read as an IntSize or as
 * LayoutCoordinates.
 */
package expo.modules.ui

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * Forwards layout changes to [callback] as events with values in dp.
 * Mode 0 reports size changes; any other mode reports the global position and size.
 */
class LayoutEventListener(
  private val density: Density,
  private val callback: (eventName: String, payload: Map<String, Any?>) -> Unit,
  private val mode: Int
) : (Any?) -> Unit {
  override fun invoke(coordinates: Any?) {
    when (mode) {
      0 -> {
        // size.a packs two 32-bit ints in one Long, with width in the high half and height in the
        // low half; for example, 0x00000064000000C8 yields 100 and 200.
        val size = coordinates as IntSize
        callback(
          "onSizeChanged",
          mapOf(
            "width" to density.t0((size.a shr 32).toInt()),
            "height" to density.t0((size.a and 0xFFFFFFFFL).toInt())
          )
        )
      }
      else -> {
        coordinates as LayoutCoordinates
        val position = coordinates.y(0L)
        // The position Long packs two float bit patterns, so Float.fromBits restores x from the
        // high 32 bits and y from the low 32 bits.
        val rawX = Float.fromBits((position shr 32).toInt())
        val rawY = Float.fromBits((position and 0xFFFFFFFFL).toInt())
        callback(
          "onGloballyPositioned",
          mapOf(
            "x" to density.v0(rawX),
            "y" to density.v0(rawY),
            "width" to density.t0((coordinates.g() shr 32).toInt()),
            "height" to density.t0((coordinates.g() and 0xFFFFFFFFL).toInt())
          )
        )
      }
    }
  }
}
