/*
 * Reads and writes the single `position` Int of HorizontalPagerSettledPageChangeEvent by integer
 * id for the pika interface `i`. Its `descriptor` marks the class with OptimizedRecord and gives
 * the property its own annotation. Id 0 is the only valid id, and any other id throws
 * IndexOutOfBoundsException.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

object HorizontalPagerSettledPageChangeEventAccessor : i {
  // Property ids used by the getter and setter are the indices in this descriptor.
  @JvmField
  val descriptor: f = run {
    val classAnnotations = arrayOf(
      expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, kotlin.collections.n0.e())
    )
    val visibility = PVisibility.PUBLIC
    // Unlike the view-props accessors, this property carries a non-empty annotation array and not
    // a shared empty one.
    val properties = arrayOf(
      h(
        "position",
        visibility,
        arrayOf(
          expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, kotlin.collections.n0.e())
        ),
        q.a_6,
        0,
        this@HorizontalPagerSettledPageChangeEventAccessor
      )
    )

    // Only component1 is listed, which matches the one property.
    f(
      HorizontalPagerSettledPageChangeEvent::class.java,
      classAnnotations,
      properties,
      arrayOf(
        com.google.android.gms.measurement.internal.b0("component1", visibility),
        com.google.android.gms.measurement.internal.b0("copy", visibility),
        com.google.android.gms.measurement.internal.b0("toString", visibility),
        com.google.android.gms.measurement.internal.b0("hashCode", visibility),
        com.google.android.gms.measurement.internal.b0("equals", visibility)
      )
    )
  }

  override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? {
    return when (id) {
      // The Int is returned boxed as Any?.
      0 -> (instance as HorizontalPagerSettledPageChangeEvent).position
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    when (id) {
      0 -> {
        val target = instance as HorizontalPagerSettledPageChangeEvent
        // The value must already be a boxed Int. A Long or a Double such as 2.0 throws
        // ClassCastException here and is not converted to 2.
        target.position = value as Int
      }
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }
}
