/*
 * Gives index-based get and set access to the single fraction property of FillMaxSizeParams. It
 * also provides a descriptor, built once in the companion, whose one entry at index 0 routes back
 * to the shared accessor.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility

class FillMaxSizeParamsAccessor : io.github.lukmccall.pika.i {
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    0 -> (instance as FillMaxSizeParams).fraction
    else -> throw IndexOutOfBoundsException("$index")
  }

  /**
   * Only index 0 is valid. The value must be a boxed Float, so a Double such as 0.5 or a null
   * fails the cast instead of being converted.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as FillMaxSizeParams).fraction = value as Float
      else -> throw IndexOutOfBoundsException("$index")
    }
  }

  companion object {
    /**
     * Static field for Java callers. Its member-name list has a single componentN entry, matching
     * the single property.
     */
    @JvmField
    val descriptor: io.github.lukmccall.pika.f = FillMaxSizeParamsAccessor().let { accessor ->
      io.github.lukmccall.pika.f(
        FillMaxSizeParams::class.java,
        arrayOf(
          expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, kotlin.collections.n0.e())
        ),
        arrayOf(
          io.github.lukmccall.pika.h(
            "fraction",
            PVisibility.PUBLIC,
            arrayOf(
              expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, kotlin.collections.n0.e())
            ),
            io.github.lukmccall.pika.q.e,
            0,
            accessor
          )
        ),
        arrayOf(
          com.google.android.gms.measurement.internal.b0("component1", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("copy", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("toString", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("hashCode", PVisibility.PUBLIC),
          com.google.android.gms.measurement.internal.b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }
}
