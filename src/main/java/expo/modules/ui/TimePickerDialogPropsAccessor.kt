/*
 * Provides index-based read and write access to the six properties of TimePickerDialogProps, plus
 * a descriptor built once in the companion. The getter, the setter and the descriptor entries
 * agree on the index order 0 to 5, from initialDate to elementColors, and every entry holds the
 * same accessor instance. The elementColors entry embeds
 * DateTimePickerColorOverridesMeta.descriptor, so building this descriptor reads that one first.
 */
package expo.modules.ui

import android.graphics.Color
import io.github.lukmccall.pika.PVisibility

class TimePickerDialogPropsAccessor : io.github.lukmccall.pika.i {
  /**
   * Each read is preceded by a cast of instance, so a wrong instance type throws instead of
   * returning null. Indices above 5 or below 0 throw IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as TimePickerDialogProps).initialDate
    1 -> (instance as TimePickerDialogProps).is24Hour
    2 -> (instance as TimePickerDialogProps).confirmButtonLabel
    3 -> (instance as TimePickerDialogProps).dismissButtonLabel
    4 -> (instance as TimePickerDialogProps).color
    5 -> (instance as TimePickerDialogProps).elementColors
    else -> throw IndexOutOfBoundsException("$index")
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    // is24Hour and elementColors use non-null casts, so passing null at index 1 or 5 throws, while
    // the other four properties accept null. color expects an android.graphics.Color object, so a
    // packed Int color such as 0xFF0000 fails its cast.
    when (index) {
      // initialDate takes a boxed Long or null. An Int such as 0 is not widened and fails the
      // cast.
      0 -> (instance as TimePickerDialogProps).initialDate = value as Long?
      1 -> (instance as TimePickerDialogProps).is24Hour = value as Boolean
      // Both labels must be a String or null. Any other CharSequence fails the cast.
      2 -> (instance as TimePickerDialogProps).confirmButtonLabel = value as String?
      3 -> (instance as TimePickerDialogProps).dismissButtonLabel = value as String?
      4 -> (instance as TimePickerDialogProps).color = value as Color?
      5 -> (instance as TimePickerDialogProps).elementColors = value as DateTimePickerColorOverrides
      else -> throw IndexOutOfBoundsException("$index")
    }
  }

  companion object {
    /**
     * Static field for Java callers. The member-name list carries component1 to component6, one
     * per property, followed by copy, toString, hashCode and equals.
     */
    @JvmField
    val descriptor: io.github.lukmccall.pika.f = TimePickerDialogPropsAccessor().let { accessor ->
      io.github.lukmccall.pika.f(
        TimePickerDialogProps::class.java,
        arrayOf(
          expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.views.w::class.java, kotlin.collections.n0.e())
        ),
        arrayOf(
          io.github.lukmccall.pika.h(
            "initialDate",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.d,
            0,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "is24Hour",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.k,
            1,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "confirmButtonLabel",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.j,
            2,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "dismissButtonLabel",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.j,
            3,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "color",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.a(Color::class.java, true, null),
            4,
            accessor
          ),
          io.github.lukmccall.pika.h(
            "elementColors",
            PVisibility.PUBLIC,
            io.github.lukmccall.pika.e.a,
            io.github.lukmccall.pika.q.a(DateTimePickerColorOverrides::class.java, false, DateTimePickerColorOverridesMeta.descriptor),
            5,
            accessor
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
    }
  }
}
