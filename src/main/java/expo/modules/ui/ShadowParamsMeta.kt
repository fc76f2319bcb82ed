/*
 * Supplies index-based get and set for the lone `elevation` field of ShadowParams. It also
 * provides a static `descriptor` that pairs that field name with index 0 and its own
 * ShadowParamsMeta instance.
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

class ShadowParamsMeta : i {
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? = when (i) {
    0 -> (o as ShadowParams).elevation
    else -> throw IndexOutOfBoundsException(i.toString())
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(o: Any?, i: Int, value: Any?) {
    when (i) {
    // Only a boxed Int passes this cast, so an elevation given as 4.0, as 4L or as null throws.
    // Index 0 here must stay in step with the index in the descriptor entry.
    0 -> (o as ShadowParams).elevation = value as Int
    else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: f = f(
      ShadowParams::class.java,
      arrayOf(
        b(OptimizedRecord::class.java, emptyMap()),
      ),
      arrayOf(
        h("elevation", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a_6, 0, ShadowParamsMeta())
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
