/*
 * Reads and writes the two properties of a LayoutContentEvent by integer index, and publishes a
 * static description of that type whose property entries all share one accessor instance. The
 * indices stored in those entries, 0 and 1, are exactly the ones the get and set branches handle,
 * so any other index throws IndexOutOfBoundsException carrying the index.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q
import kotlin.collections.n0

/**
 * Index-based property access and type description for [LayoutContentEvent]:
 * index 0 is width, index 1 is height.
 */
class LayoutContentEventAccessor : i {
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      // The instance is cast without a check, so null or another type fails before any value is
      // read.
      0 -> (instance as LayoutContentEvent).width
      1 -> (instance as LayoutContentEvent).height
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Null clears the field, but a non-Double value such as an Int throws rather than being
      // converted.
      0 -> (instance as LayoutContentEvent).width = value as Double?
      1 -> (instance as LayoutContentEvent).height = value as Double?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    /**
     * Built once at class initialization and exposed as a static field; the indices passed below
     * must stay in step with the when branches above.
     */
    @JvmField
    val structure: f = LayoutContentEventAccessor().let { accessor ->
      f(
        LayoutContentEvent::class.java,
        arrayOf(
          b(OptimizedRecord::class.java, n0.e())
        ),
        arrayOf(
          h("width", PVisibility.PUBLIC, arrayOf(b(a::class.java, n0.e())), q.h, 0, accessor),
          h("height", PVisibility.PUBLIC, arrayOf(b(a::class.java, n0.e())), q.h, 1, accessor)
        ),
        arrayOf(b0("component1", PVisibility.PUBLIC), b0("component2", PVisibility.PUBLIC), b0("copy", PVisibility.PUBLIC), b0("toString", PVisibility.PUBLIC), b0("hashCode", PVisibility.PUBLIC), b0("equals", PVisibility.PUBLIC))
      )
    }
  }
}
