/*
 * Reads and writes the four properties of an AlertDialogProps instance by integer index. It also
 * builds one static descriptor that pairs each property name with that same index and with a
 * shared accessor instance. A caller holding the descriptor can find a property by name, take its
 * index, and pass the index and instance to the get or set method here. The colors and properties
 * entries embed descriptors taken from their own accessor classes.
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

/** Index-based property access and type descriptor for [AlertDialogProps]. */
class AlertDialogPropsAccessor : i {

  /**
   * Each branch casts the instance, so a null or non-AlertDialogProps instance fails before any
   * property is read; a negative index or one above 3 throws IndexOutOfBoundsException with the
   * index as its message.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as AlertDialogProps).colors
      1 -> (instance as AlertDialogProps).tonalElevation
      2 -> (instance as AlertDialogProps).properties
      3 -> (instance as AlertDialogProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as AlertDialogProps).colors = value as AlertDialogColors
      // This is the only setter here that accepts null, because it casts to Double?; the other
      // three casts reject a null value.
      1 -> (instance as AlertDialogProps).tonalElevation = value as Double?
      2 -> (instance as AlertDialogProps).properties = value as ExpoDialogProperties
      // Generic arguments are erased, so only the outer List type is checked here; a list with
      // non-Map elements passes this cast.
      3 -> (instance as AlertDialogProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    /**
     * Declared before descriptor because companion properties initialize top to bottom; if the
     * order were swapped, every entry would capture a null accessor.
     */
    private val accessor = AlertDialogPropsAccessor()

    @JvmField
    val descriptor: f = f(
      AlertDialogProps::class.java,
      arrayOf(
        b(
          w::class.java,
          emptyMap()
        )
      ),
      arrayOf(
        h(
          "colors",
          PVisibility.PUBLIC,
          e.a,
          q.a(
            AlertDialogColors::class.java,
            false,
            AlertDialogColorsAccessor.descriptor
          ),
          0,
          accessor
        ),
        h(
          "tonalElevation",
          PVisibility.PUBLIC,
          e.a,
          q.h,
          1,
          accessor
        ),
        h(
          "properties",
          PVisibility.PUBLIC,
          e.a,
          q.a(
            ExpoDialogProperties::class.java,
            false,
            ExpoDialogPropertiesAccessor.descriptor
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
