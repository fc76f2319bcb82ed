/*
 * Gives generic code index-based read and write access to ImageProgressEvent's two Int properties,
 * loaded and total, and keeps one shared description of that record in the companion field a. That
 * description is built from a fresh instance of this class, which is passed along with each
 * property entry. Each entry carries the same index that the two accessors switch on.
 */
package expo.modules.image.records

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.types.OptimizedRecord
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.q
import kotlin.collections.n0

class h : io.github.lukmccall.pika.i {
  companion object {
    // Introspection metadata describing ImageProgressEvent's properties and functions
    @JvmField
    val a = h().let { instance ->
      io.github.lukmccall.pika.f(
        ImageProgressEvent::class.java,
        arrayOf(expo.modules.updates.selectionpolicy.b(OptimizedRecord::class.java, n0.e())), // annotations
        arrayOf(
          io.github.lukmccall.pika.h(
            "loaded", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.a_6, // property class
            0, // property index
            instance
          ),
          io.github.lukmccall.pika.h(
            "total", // property name
            PVisibility.PUBLIC, // property visibility
            arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, n0.e())), // property annotations
            q.a_6, // property class
            1, // property index
            instance
          )
        ),
        arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("component2", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }

  /**
   * Reads the property registered under the given index in a. An index of 2 or -1 reaches the else
   * branch and throws IndexOutOfBoundsException with that number as its message, and an instance
   * of any other type fails the cast.
   */
  override fun `__pika$PropertyGet`(
    instance: Any?,
    index: Int
  ): Any? = when (index) {
        0 -> (instance as ImageProgressEvent).loaded
        1 -> (instance as ImageProgressEvent).total
        else -> throw IndexOutOfBoundsException(index.toString())
      }

  /**
   * Writes using the same indices as the getter. A null or non-Int value, such as a boxed Long of
   * 5, fails the cast, because as does no numeric conversion.
   */
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when (index) {
        0 -> (instance as ImageProgressEvent).loaded = value as Int
        1 -> (instance as ImageProgressEvent).total = value as Int
        else -> throw IndexOutOfBoundsException(index.toString())
      }
  }
}
