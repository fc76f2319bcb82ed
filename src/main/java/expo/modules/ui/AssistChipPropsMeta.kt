/*
 * Gives untyped, index-based read and write access to the five properties of AssistChipProps, and
 * publishes a static `descriptor` that pairs each property name with the same index. A caller
 * passes an AssistChipProps and an index to the get or set method to reach a property. The index
 * in each property entry must match the branch with that number in both `when` blocks. The colors
 * and border entries embed the `descriptor` of their own types.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.views.w
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class AssistChipPropsMeta : i {
  /**
   * Only the receiver is cast before the read, and an index outside 0..4 throws
   * IndexOutOfBoundsException with the index as its message.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? = when (i) {
    0 -> (o as AssistChipProps).enabled
    1 -> (o as AssistChipProps).colors
    2 -> (o as AssistChipProps).elevation
    3 -> (o as AssistChipProps).border
    4 -> (o as AssistChipProps).modifiers
    else -> throw IndexOutOfBoundsException(i.toString())
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(o: Any?, i: Int, value: Any?) {
    when (i) {
    0 -> (o as AssistChipProps).enabled = value as Boolean
    1 -> (o as AssistChipProps).colors = value as AssistChipColors
    // elevation and border accept null, while null for enabled or colors makes the cast throw.
    // modifiers is checked only as a List because its element types are erased, so a bad element
    // fails later, when it is read as a Map.
    2 -> (o as AssistChipProps).elevation = value as Float?
    3 -> (o as AssistChipProps).border = value as ChipBorder?
    4 -> (o as AssistChipProps).modifiers = value as List<Map<String, Any?>>
    else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  companion object {
    // One accessor instance is shared by all properties
    @JvmField
    val descriptor: f = AssistChipPropsMeta().let { meta ->
      f(
        AssistChipProps::class.java,
        arrayOf(
          b(w::class.java, emptyMap()),
        ),
        arrayOf(
          h("enabled", PVisibility.PUBLIC, e.a, q.k, 0, meta),
          h("colors", PVisibility.PUBLIC, e.a, q.a(AssistChipColors::class.java, false, AssistChipColorsAccessor.descriptor), 1, meta),
          h("elevation", PVisibility.PUBLIC, e.a, q.f, 2, meta),
          h("border", PVisibility.PUBLIC, e.a, q.a(ChipBorder::class.java, true, ChipBorderPropertyAccessor.descriptor), 3, meta),
          h("modifiers", PVisibility.PUBLIC, e.a, q.b(List::class.java, false, listOf(q.b(Map::class.java, false, listOf(q.i, q.a(Any::class.java, true, null))))), 4, meta)
        ),
        arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("component2", PVisibility.PUBLIC),
          b0("component3", PVisibility.PUBLIC),
          b0("component4", PVisibility.PUBLIC),
          b0("component5", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }
}
