/*
 * Exposes the single `indication` property of ClickableParams through index-based get and set, and
 * describes it in a static `descriptor`. Index 0 is the only valid slot, both in the two methods
 * and in the property entry.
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

class ClickableParamsMeta : i {
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertyGet`(o: Any?, i: Int): Any? = when (i) {
    0 -> (o as ClickableParams).indication
    else -> throw IndexOutOfBoundsException(i.toString())
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(o: Any?, i: Int, value: Any?) {
    when (i) {
    // value must be a non-null Boolean; null or any other type makes the cast throw. Any index
    // other than 0 throws IndexOutOfBoundsException.
    0 -> (o as ClickableParams).indication = value as Boolean
    else -> throw IndexOutOfBoundsException(i.toString())
    }
  }

  companion object {
    /**
     * The descriptor is built once, when the class is initialized, and hands a new
     * ClickableParamsMeta instance to its one property entry.
     */
    @JvmField
    val descriptor: f = f(
      ClickableParams::class.java,
      arrayOf(
        b(OptimizedRecord::class.java, emptyMap()),
      ),
      arrayOf(
        h("indication", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.k, 0, ClickableParamsMeta())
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
