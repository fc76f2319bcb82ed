/*
 * Exposes the five RadioButtonProps fields by number: three non-null Booleans (selected, enabled,
 * clickable), a RadioButtonColors object and a list of modifier maps. Its descriptor differs from
 * the record accessors: the class is tagged with w instead of OptimizedRecord, and every property
 * passes e.a where those pass an annotation array. The colors entry links to
 * RadioButtonColorsAccessor.descriptor, so that nested type is described by its own accessor.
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

// Pika property accessor and type descriptor for RadioButtonProps; ids match the descriptor's property order.
object RadioButtonPropsAccessor : i {

  override fun `__pika$PropertyGet`(receiver: Any?, id: Int): Any? {
    return when (id) {
      0 -> (receiver as RadioButtonProps).selected
      1 -> (receiver as RadioButtonProps).enabled
      2 -> (receiver as RadioButtonProps).clickable
      3 -> (receiver as RadioButtonProps).colors
      4 -> (receiver as RadioButtonProps).modifiers
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  override fun `__pika$PropertySet`(receiver: Any?, id: Int, value: Any?) {
    when (id) {
      // Casts to non-null Boolean, so a null value throws instead of being stored; ids 1 and 2
      // behave the same way.
      0 -> (receiver as RadioButtonProps).selected = value as Boolean
      1 -> (receiver as RadioButtonProps).enabled = value as Boolean
      2 -> (receiver as RadioButtonProps).clickable = value as Boolean
      3 -> (receiver as RadioButtonProps).colors = value as RadioButtonColors
      // Because of type erasure, this cast only checks that the value is a List and inspects no
      // map keys or values. A wrongly shaped element therefore surfaces only when it is later used
      // as a Map<String, Any?>.
      4 -> (receiver as RadioButtonProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  /**
   * Reading this field also initializes RadioButtonColorsAccessor, because the colors entry
   * dereferences its descriptor. The modifiers entry nests its type descriptions (list, then map
   * with key and value) to mirror List<Map<String, Any?>>, and only the inner Any? value carries
   * true as its flag. component1 to component5 match the five properties.
   */
  @JvmField
  val descriptor: f = f(
    RadioButtonProps::class.java,
    arrayOf(
      b(w::class.java, emptyMap()),
    ),
    arrayOf(
      h(
        "selected",
        PVisibility.PUBLIC,
        e.a,
        q.k,
        0,
        this
      ),
      h(
        "enabled",
        PVisibility.PUBLIC,
        e.a,
        q.k,
        1,
        this
      ),
      h(
        "clickable",
        PVisibility.PUBLIC,
        e.a,
        q.k,
        2,
        this
      ),
      h(
        "colors",
        PVisibility.PUBLIC,
        e.a,
        q.a(
            RadioButtonColors::class.java,
            false,
            RadioButtonColorsAccessor.descriptor,
        ),
        3,
        this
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
                            null,
                        ),
                    ),
                ),
            ),
        ),
        4,
        this
      )
    ),
    arrayOf(
      b0(
        "component1",
        PVisibility.PUBLIC,
      ),
      b0(
        "component2",
        PVisibility.PUBLIC,
      ),
      b0(
        "component3",
        PVisibility.PUBLIC,
      ),
      b0(
        "component4",
        PVisibility.PUBLIC,
      ),
      b0(
        "component5",
        PVisibility.PUBLIC,
      ),
      b0(
        "copy",
        PVisibility.PUBLIC,
      ),
      b0(
        "toString",
        PVisibility.PUBLIC,
      ),
      b0(
        "hashCode",
        PVisibility.PUBLIC,
      ),
      b0(
        "equals",
        PVisibility.PUBLIC,
      )
    )
  )
}
