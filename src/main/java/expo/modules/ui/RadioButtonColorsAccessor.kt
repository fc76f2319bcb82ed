/*
 * Reads and writes the four nullable Color properties of a RadioButtonColors instance by integer
 * index. It also builds a static descriptor that pairs each property name with the same index and
 * a shared accessor. The class-level array names OptimizedRecord, while each property entry
 * carries its own one-element array naming a::class.java. The trailing name list has four
 * componentN entries, one per property, plus copy, toString, hashCode and equals.
 */
package expo.modules.ui

import android.graphics.Color
import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

/** Index-based property access and type descriptor for [RadioButtonColors]. */
class RadioButtonColorsAccessor : i {

  /**
   * Each branch casts the instance, so a null or foreign instance fails the cast; any index
   * outside 0..3 throws IndexOutOfBoundsException carrying the index.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as RadioButtonColors).selectedColor
      1 -> (instance as RadioButtonColors).unselectedColor
      2 -> (instance as RadioButtonColors).disabledSelectedColor
      3 -> (instance as RadioButtonColors).disabledUnselectedColor
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // All four setters cast to Color?, so a null value is stored as null, while any non-Color
      // value throws ClassCastException.
      0 -> (instance as RadioButtonColors).selectedColor = value as Color?
      1 -> (instance as RadioButtonColors).unselectedColor = value as Color?
      2 -> (instance as RadioButtonColors).disabledSelectedColor = value as Color?
      3 -> (instance as RadioButtonColors).disabledUnselectedColor = value as Color?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    /**
     * This must stay above descriptor: companion properties initialize in declaration order, so
     * otherwise all four entries would capture a null accessor.
     */
    private val accessor = RadioButtonColorsAccessor()

    @JvmField
    val descriptor: f = f(
      RadioButtonColors::class.java,
      arrayOf(
        b(
          OptimizedRecord::class.java,
          emptyMap()
        )
      ),
      arrayOf(
        h(
          "selectedColor",
          PVisibility.PUBLIC,
          arrayOf(
            b(
              a::class.java,
              emptyMap()
            )
          ),
          q.a(
            Color::class.java,
            true,
            null
          ),
          0,
          accessor
        ),
        h(
          "unselectedColor",
          PVisibility.PUBLIC,
          arrayOf(
            b(
              a::class.java,
              emptyMap()
            )
          ),
          q.a(
            Color::class.java,
            true,
            null
          ),
          1,
          accessor
        ),
        h(
          "disabledSelectedColor",
          PVisibility.PUBLIC,
          arrayOf(
            b(
              a::class.java,
              emptyMap()
            )
          ),
          q.a(
            Color::class.java,
            true,
            null
          ),
          2,
          accessor
        ),
        h(
          "disabledUnselectedColor",
          PVisibility.PUBLIC,
          arrayOf(
            b(
              a::class.java,
              emptyMap()
            )
          ),
          q.a(
            Color::class.java,
            true,
            null
          ),
          3,
          accessor
        )
      ),
      arrayOf(
        b0("component1", PVisibility.PUBLIC),
        b0("component2", PVisibility.PUBLIC),
        b0("component3", PVisibility.PUBLIC),
        b0("component4", PVisibility.PUBLIC),
        b0("copy", PVisibility.PUBLIC),
        b0("toString", PVisibility.PUBLIC),
        b0("hashCode", PVisibility.PUBLIC),
        b0("equals", PVisibility.PUBLIC)
      )
    )
  }
}
