/*
 * Lets callers get and set the four padding sides of PaddingParams by index. The descriptor
 * registers start, top, end and bottom as indexes 0 to 3, and both overrides map each index back
 * to the same field, so any reordering must keep the descriptor and the two when blocks matched.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

object PaddingParamsMeta : i {
  @JvmField
  val descriptor: f = f(
    PaddingParams::class.java,
    arrayOf(b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())),
    arrayOf(
      h("start", PVisibility.PUBLIC, arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())), q.a_6, 0, this),
      h("top", PVisibility.PUBLIC, arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())), q.a_6, 1, this),
      h("end", PVisibility.PUBLIC, arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())), q.a_6, 2, this),
      h("bottom", PVisibility.PUBLIC, arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())), q.a_6, 3, this),
    ),
    arrayOf(
      b0("component1", PVisibility.PUBLIC),
      b0("component2", PVisibility.PUBLIC),
      b0("component3", PVisibility.PUBLIC),
      b0("component4", PVisibility.PUBLIC),
      b0("copy", PVisibility.PUBLIC),
      b0("toString", PVisibility.PUBLIC),
      b0("hashCode", PVisibility.PUBLIC),
      b0("equals", PVisibility.PUBLIC),
    ),
  )

  /**
   * For example, index 2 returns end, while index 4 or -1 throws IndexOutOfBoundsException with
   * that number as its message.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> { (obj as PaddingParams).start }
      1 -> { (obj as PaddingParams).top }
      2 -> { (obj as PaddingParams).end }
      3 -> { (obj as PaddingParams).bottom }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // Each side is a non-null Int. A null value throws NullPointerException, and a boxed Long
      // such as 8L throws ClassCastException rather than being converted.
      0 -> { (obj as PaddingParams).start = value as Int }
      1 -> { (obj as PaddingParams).top = value as Int }
      2 -> { (obj as PaddingParams).end = value as Int }
      3 -> { (obj as PaddingParams).bottom = value as Int }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
