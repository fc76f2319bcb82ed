/*
 * Lets callers read and write the `position` of a HorizontalPagerCurrentPageChangeEvent by index 0
 * through the two untyped accessor methods. It also publishes a static `descriptor` that records
 * the property name, its index and a fresh accessor instance.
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

class HorizontalPagerCurrentPageChangeEventMeta : i {
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? = when (i) {
    0 -> (o as HorizontalPagerCurrentPageChangeEvent).position
    else -> throw IndexOutOfBoundsException(i.toString())
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(o: Any?, i: Int, value: Any?) {
    when (i) {
    // Only a boxed Int passes this cast, so a Long, a Double or null throws. A number that arrives
    // as another numeric type must be converted to Int before it is set.
    0 -> (o as HorizontalPagerCurrentPageChangeEvent).position = value as Int
    else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: f = f(
      HorizontalPagerCurrentPageChangeEvent::class.java,
      arrayOf(
        b(OptimizedRecord::class.java, emptyMap()),
      ),
      arrayOf(
        h("position", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a_6, 0, HorizontalPagerCurrentPageChangeEventMeta())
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
