/*
 * Gives index-based access to the single isScrollInProgress flag of
 * HorizontalPagerScrollInProgressChangeEvent. The descriptor registers the flag as index 0 along
 * with the data-class members, and the get and set overrides accept only that index.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

object HorizontalPagerScrollInProgressChangeEventMeta : i {
  @JvmField
  val descriptor: f = f(
    HorizontalPagerScrollInProgressChangeEvent::class.java,
    arrayOf(b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())),
    arrayOf(
      h("isScrollInProgress", PVisibility.PUBLIC, arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())), q.k, 0, this),
    ),
    arrayOf(
      b0("component1", PVisibility.PUBLIC),
      b0("copy", PVisibility.PUBLIC),
      b0("toString", PVisibility.PUBLIC),
      b0("hashCode", PVisibility.PUBLIC),
      b0("equals", PVisibility.PUBLIC),
    ),
  )

  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      // Any obj that is not this event type throws ClassCastException. Any index other than 0
      // throws IndexOutOfBoundsException.
      0 -> { (obj as HorizontalPagerScrollInProgressChangeEvent).isScrollInProgress }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // The value must be a non-null Boolean. Null, or a value of another type such as the string
      // "true", makes the cast throw.
      0 -> { (obj as HorizontalPagerScrollInProgressChangeEvent).isScrollInProgress = value as Boolean }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
