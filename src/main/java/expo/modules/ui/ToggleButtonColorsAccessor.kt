/*
 * Describes ToggleButtonColors through a static descriptor and gives index-based get and set
 * access to its six Color? properties. The companion's init creates one accessor instance and
 * shares it across all six property entries, each tagged with an index from 0 to 5. Those indices
 * must line up with the when branches in the get and set methods below, or a lookup for one color
 * would reach another. The trailing method list names the data-class members component1 through
 * component6, copy, toString, hashCode and equals.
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

// Pika reflection descriptor and index-based property access for ToggleButtonColors.
class ToggleButtonColorsAccessor : i {
  companion object {
    /**
     * Assigned exactly once in init; reading it before the companion finishes initializing is not
     * possible from outside the class.
     */
    val descriptor: f

    init {
      // Built first so the same instance can be passed into every property entry below.
      val accessor = ToggleButtonColorsAccessor()
      descriptor = f(
        ToggleButtonColors::class.java,
        arrayOf(b(OptimizedRecord::class.java, emptyMap())),
        arrayOf(
          h(
            "containerColor", PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.a(
              Color::class.java,
              true,
              null
            ), 0,
            accessor
          ),
          h(
            "contentColor", PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.a(
              Color::class.java,
              true,
              null
            ), 1,
            accessor
          ),
          h(
            "checkedContainerColor", PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.a(
              Color::class.java,
              true,
              null
            ), 2,
            accessor
          ),
          h(
            "checkedContentColor", PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.a(
              Color::class.java,
              true,
              null
            ), 3,
            accessor
          ),
          h(
            "disabledContainerColor", PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.a(
              Color::class.java,
              true,
              null
            ), 4,
            accessor
          ),
          h(
            "disabledContentColor", PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.a(
              Color::class.java,
              true,
              null
            ), 5,
            accessor
          )
        ),
        arrayOf(
          b0(
              "component1", PVisibility.PUBLIC
          ),
          b0(
              "component2", PVisibility.PUBLIC
          ),
          b0(
              "component3", PVisibility.PUBLIC
          ),
          b0(
              "component4", PVisibility.PUBLIC
          ),
          b0(
              "component5", PVisibility.PUBLIC
          ),
          b0(
              "component6", PVisibility.PUBLIC
          ),
          b0(
              "copy", PVisibility.PUBLIC
          ),
          b0(
              "toString", PVisibility.PUBLIC
          ),
          b0(
              "hashCode", PVisibility.PUBLIC
          ),
          b0(
              "equals", PVisibility.PUBLIC
          )
        )
      )
    }
  }

  /**
   * Every branch casts instance to ToggleButtonColors and may return null, since all six
   * properties are declared Color?. For example, id 3 returns checkedContentColor, and id 6 throws
   * IndexOutOfBoundsException with the message "6".
   */
  override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? =
    when(id) { 0 -> (instance as ToggleButtonColors).containerColor
    1 -> (instance as ToggleButtonColors).contentColor
    2 -> (instance as ToggleButtonColors).checkedContainerColor
    3 -> (instance as ToggleButtonColors).checkedContentColor
    4 -> (instance as ToggleButtonColors).disabledContainerColor
    5 -> (instance as ToggleButtonColors).disabledContentColor
    else -> throw IndexOutOfBoundsException(id.toString()) }

  /**
   * The cast value as Color? lets null through, so passing null clears a color. A non-null value
   * that is not an android.graphics.Color throws ClassCastException before the property changes.
   * Because Color is not generic, this cast is fully checked at runtime, unlike the generic casts
   * in the RNHostViewProps setter.
   */
  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    when(id) { 0 -> (instance as ToggleButtonColors).containerColor = value as Color?
    1 -> (instance as ToggleButtonColors).contentColor = value as Color?
    2 -> (instance as ToggleButtonColors).checkedContainerColor = value as Color?
    3 -> (instance as ToggleButtonColors).checkedContentColor = value as Color?
    4 -> (instance as ToggleButtonColors).disabledContainerColor = value as Color?
    5 -> (instance as ToggleButtonColors).disabledContentColor = value as Color?
    else -> throw IndexOutOfBoundsException(id.toString()) }
  }
}
