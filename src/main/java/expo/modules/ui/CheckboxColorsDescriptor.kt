/*
 * Describes the six nullable Color properties of CheckboxColors and reads or writes each one
 * through a numeric index. The descriptor lists them in order 0 to 5, and both override methods
 * map the same numbers to the same fields. When a property is added, removed or reordered, the
 * integer next to each name, the when branches in both methods and the count of componentN names
 * must all stay in step.
 */
package expo.modules.ui

import android.graphics.Color

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Pika descriptor and property accessor for CheckboxColors.
object CheckboxColorsDescriptor : i {
  /**
   * The final array holds the method names Kotlin generates for a data class with six properties:
   * component1 through component6, plus copy, toString, hashCode and equals. The number of
   * componentN entries follows the property count.
   */
  @JvmField
  val descriptor =
    f(
      CheckboxColors::class.java,
      arrayOf(
        expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())
      ),
      arrayOf(
        h(
          "checkedColor",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.a(Color::class.java, true, null),
          0,
          CheckboxColorsDescriptor
        ),
        h(
          "disabledCheckedColor",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.a(Color::class.java, true, null),
          1,
          CheckboxColorsDescriptor
        ),
        h(
          "uncheckedColor",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.a(Color::class.java, true, null),
          2,
          CheckboxColorsDescriptor
        ),
        h(
          "disabledUncheckedColor",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.a(Color::class.java, true, null),
          3,
          CheckboxColorsDescriptor
        ),
        h(
          "checkmarkColor",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.a(Color::class.java, true, null),
          4,
          CheckboxColorsDescriptor
        ),
        h(
          "disabledIndeterminateColor",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.a(Color::class.java, true, null),
          5,
          CheckboxColorsDescriptor
        )
      ),
      arrayOf(
        com.google.android.gms.measurement.internal.b0("component1", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component2", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component3", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component4", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component5", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component6", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("copy", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("toString", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("hashCode", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("equals", PVisibility.PUBLIC)
      )
    )
  /**
   * Each branch casts the instance and returns one field. For example, index 4 yields
   * checkmarkColor, while index 6 or -1 throws IndexOutOfBoundsException with that number as its
   * message.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as CheckboxColors).checkedColor
      1 -> (instance as CheckboxColors).disabledCheckedColor
      2 -> (instance as CheckboxColors).uncheckedColor
      3 -> (instance as CheckboxColors).disabledUncheckedColor
      4 -> (instance as CheckboxColors).checkmarkColor
      // Index 5 is the last valid one, matching the highest integer among the descriptor entries.
      5 -> (instance as CheckboxColors).disabledIndeterminateColor
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Writes the field chosen by the index. Every branch casts to Color?, so null is accepted and
   * clears that color, while a non-Color value throws ClassCastException before the field changes.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as CheckboxColors).checkedColor = value as Color?
      1 -> (instance as CheckboxColors).disabledCheckedColor = value as Color?
      2 -> (instance as CheckboxColors).uncheckedColor = value as Color?
      3 -> (instance as CheckboxColors).disabledUncheckedColor = value as Color?
      4 -> (instance as CheckboxColors).checkmarkColor = value as Color?
      5 -> (instance as CheckboxColors).disabledIndeterminateColor = value as Color?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
