/*
 * Reads and writes ChipBorder's width and color by integer index. The static descriptor lists each
 * property with its index, and the get and set overrides switch on that same index, so the two
 * must stay in step.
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

class ChipBorderPropertyAccessor : i {
  companion object {
    @JvmField
    val descriptor: f = run {
      // One accessor instance is shared by every member entry, so all lookups for ChipBorder reach
      // the same get and set methods.
      val instance = ChipBorderPropertyAccessor()
      val members = arrayOf(
        h("width", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.e, 0, instance),
        h("color", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(Color::class.java, true, null), 1, instance)
      )
      f(
        ChipBorder::class.java,
        arrayOf(b(OptimizedRecord::class.java, emptyMap())),
        members,
        e.b
      )
    }
  }

  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as ChipBorder).width
    1 -> (obj as ChipBorder).color
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // Index 0 takes a non-null Float, so passing null throws during the cast; color at index 1
      // may be null.
      0 -> (obj as ChipBorder).width = value as Float
      1 -> (obj as ChipBorder).color = value as Color?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
