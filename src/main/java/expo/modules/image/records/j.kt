/*
 * Exposes ImageTransition's single Int property, duration, to generic code through index-based get
 * and set. Index 0 is the only valid index, and the companion field a holds the one-entry
 * description of the record.
 */
package expo.modules.image.records

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.types.OptimizedRecord
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.q
import kotlin.collections.n0

class j : io.github.lukmccall.pika.i {
  companion object {
    // Introspection metadata describing ImageTransition's properties and functions
    @JvmField
    val a = j().let { instance ->
      io.github.lukmccall.pika.f(
        ImageTransition::class.java,
        arrayOf(expo.modules.updates.selectionpolicy.b(OptimizedRecord::class.java, n0.e())), // annotations
        arrayOf(
          io.github.lukmccall.pika.h(
            "duration", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.a_6, // property class
            0, // property index
            instance
          )
        ),
        arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }

  /**
   * Any index other than 0 throws IndexOutOfBoundsException carrying that index, and an instance
   * that is not an ImageTransition fails the cast.
   */
  override fun `__pika$PropertyGet`(
    instance: Any?,
    index: Int
  ): Any? = when (index) {
        0 -> (instance as ImageTransition).duration
        else -> throw IndexOutOfBoundsException(index.toString())
      }

  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when (index) {
        // A null or non-Int value, for example 300L or 0.5, fails the cast instead of being
        // converted.
        0 -> (instance as ImageTransition).duration = value as Int
        else -> throw IndexOutOfBoundsException(index.toString())
      }
  }
}
