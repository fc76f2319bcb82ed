/*
 * Reads and writes the single `index` Float of ZIndexParams by integer id for the pika interface
 * `i`. The `descriptor` tags the class with OptimizedRecord and the property with its own
 * annotation. Only id 0 is valid.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

object ZIndexParamsAccessor : i {
  // Property ids used by the getter and setter are the indices in this descriptor.
  @JvmField
  val descriptor: f = run {
    val classAnnotations = arrayOf(
      expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, kotlin.collections.n0.e())
    )
    val visibility = PVisibility.PUBLIC
    val properties = arrayOf(
      h(
        "index",
        visibility,
        arrayOf(
          expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, kotlin.collections.n0.e())
        ),
        q.e,
        0,
        this@ZIndexParamsAccessor
      )
    )

    f(
      ZIndexParams::class.java,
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
      // The Float is returned boxed as Any?.
      0 -> (instance as ZIndexParams).index
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    when (id) {
      0 -> {
        val target = instance as ZIndexParams
        // The value must be a boxed Float. A Double such as 1.0 or an Int throws
        // ClassCastException here and is never widened or narrowed.
        target.index = value as Float
      }
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }
}
