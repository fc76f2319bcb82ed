/*
 * Reads and writes the four properties of a ToggleButtonProps instance by integer index. It also
 * builds a static descriptor that pairs each property name with that index and a shared accessor.
 * The colors entry embeds ToggleButtonColorsAccessor.descriptor, so that class is initialized
 * while this descriptor is built. The trailing name list has four componentN entries, one per
 * property, plus copy, toString, hashCode and equals.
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

/** Index-based property access and type descriptor for [ToggleButtonProps]. */
class ToggleButtonPropsAccessor : i {

  /**
   * These indices must agree with the integers given in the descriptor entries; reordering one
   * side without the other would route reads and writes to the wrong property.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as ToggleButtonProps).checked
      1 -> (instance as ToggleButtonProps).enabled
      2 -> (instance as ToggleButtonProps).colors
      3 -> (instance as ToggleButtonProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // checked and enabled cast to non-null Boolean, so a null value fails here instead of being
      // stored.
      0 -> (instance as ToggleButtonProps).checked = value as Boolean
      1 -> (instance as ToggleButtonProps).enabled = value as Boolean
      2 -> (instance as ToggleButtonProps).colors = value as ToggleButtonColors
      // Erasure means only List is checked here; Map and element types inside the list are not
      // verified by this cast.
      3 -> (instance as ToggleButtonProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    /**
     * This is declared before descriptor so that the shared instance already exists when companion
     * initialization builds the four entries in order.
     */
    private val accessor = ToggleButtonPropsAccessor()

    @JvmField
    val descriptor: f = f(
      ToggleButtonProps::class.java,
      arrayOf(
        b(
          w::class.java,
          emptyMap()
        )
      ),
      arrayOf(
        h(
          "checked",
          PVisibility.PUBLIC,
          e.a,
          q.k,
          0,
          accessor
        ),
        h(
          "enabled",
          PVisibility.PUBLIC,
          e.a,
          q.k,
          1,
          accessor
        ),
        h(
          "colors",
          PVisibility.PUBLIC,
          e.a,
          q.a(
            ToggleButtonColors::class.java,
            false,
            ToggleButtonColorsAccessor.descriptor
          ),
          2,
          accessor
        ),
        h(
          "modifiers",
          PVisibility.PUBLIC,
          e.a,
          q.b(
            List::class.java,
            false,
            listOf(
              q.b(
                Map::class.java,
                false,
                listOf(
                  q.i,
                  q.a(
                    Any::class.java,
                    true,
                    null
                  )
                )
              )
            )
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
