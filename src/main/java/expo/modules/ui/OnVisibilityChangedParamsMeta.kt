/*
 * Maps indices 0 and 1 to the minDurationMs and minFractionVisible fields of
 * OnVisibilityChangedParams for untyped get and set. It also builds a static `descriptor` that
 * lists both names with the same indices. Both property entries in the descriptor use the one
 * accessor created just before it.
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

class OnVisibilityChangedParamsMeta : i {
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? = when (i) {
    // Reads do not check the field values. Any index other than 0 or 1 throws
    // IndexOutOfBoundsException.
    0 -> (o as OnVisibilityChangedParams).minDurationMs
    1 -> (o as OnVisibilityChangedParams).minFractionVisible
    else -> throw IndexOutOfBoundsException(i.toString())
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(o: Any?, i: Int, value: Any?) {
    when (i) {
    // The casts are exact: index 0 takes only a Long and index 1 only a Float. An Int such as 500
    // or a Double such as 0.5 throws rather than being widened or narrowed.
    0 -> (o as OnVisibilityChangedParams).minDurationMs = value as Long
    1 -> (o as OnVisibilityChangedParams).minFractionVisible = value as Float
    else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  companion object {
    // One accessor instance is shared by all properties
    @JvmField
    val descriptor: f = OnVisibilityChangedParamsMeta().let { meta ->
      f(
        OnVisibilityChangedParams::class.java,
        arrayOf(
          b(OptimizedRecord::class.java, emptyMap()),
        ),
        arrayOf(
          h("minDurationMs", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.c, 0, meta),
          h("minFractionVisible", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.e, 1, meta)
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
}
