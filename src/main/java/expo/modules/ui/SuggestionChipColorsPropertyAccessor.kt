/*
 * Maps indexes 0, 1 and 2 to SuggestionChipColors' containerColor, labelColor and iconContentColor
 * for reads and writes through the descriptor. The companion object builds the descriptor once.
 * The get and set overrides must keep the same index order as the member array.
 */
package expo.modules.ui

import android.graphics.Color
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Type descriptor for property access without reflection.

class SuggestionChipColorsPropertyAccessor : i {
  companion object {
    @JvmField
    val descriptor: f = run {
      // Every member entry receives this same instance, which serves all three properties.
      val instance = SuggestionChipColorsPropertyAccessor()
      val members = arrayOf(
        h("containerColor", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(Color::class.java, true, null), 0, instance),
        h("labelColor", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(Color::class.java, true, null), 1, instance),
        h("iconContentColor", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(Color::class.java, true, null), 2, instance)
      )
      f(
        SuggestionChipColors::class.java,
        arrayOf(b(OptimizedRecord::class.java, emptyMap())),
        members,
        e.b
      )
    }
  }

  /**
   * An obj that isn't a SuggestionChipColors throws ClassCastException, and an index outside 0 to
   * 2 throws IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as SuggestionChipColors).containerColor
    1 -> (obj as SuggestionChipColors).labelColor
    2 -> (obj as SuggestionChipColors).iconContentColor
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // All three colors are nullable, so null is a valid value at every index.
      0 -> (obj as SuggestionChipColors).containerColor = value as Color?
      1 -> (obj as SuggestionChipColors).labelColor = value as Color?
      2 -> (obj as SuggestionChipColors).iconContentColor = value as Color?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
