/*
 * Gives index-based get and set access to the start and end fields of DateRangePickerResult. The
 * descriptor records each field's name, its index 0 or 1 and the data-class members, and the
 * overrides map those same indexes back to the fields.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

object DateRangePickerResultMeta : i {
  @JvmField
  val descriptor: f = f(
    DateRangePickerResult::class.java,
    arrayOf(b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())),
    arrayOf(
      h("start", PVisibility.PUBLIC, arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())), q.d, 0, this),
      h("end", PVisibility.PUBLIC, arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())), q.d, 1, this),
    ),
    arrayOf(
      b0("component1", PVisibility.PUBLIC),
      b0("component2", PVisibility.PUBLIC),
      b0("copy", PVisibility.PUBLIC),
      b0("toString", PVisibility.PUBLIC),
      b0("hashCode", PVisibility.PUBLIC),
      b0("equals", PVisibility.PUBLIC),
    ),
  )

  /**
   * Index 0 reads start and index 1 reads end. Any other index throws IndexOutOfBoundsException
   * with the index as its message.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> { (obj as DateRangePickerResult).start }
      1 -> { (obj as DateRangePickerResult).end }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // Both fields are Long?, so a null value is stored as it is. A boxed Int or any other
      // non-Long number throws ClassCastException instead of being converted.
      0 -> { (obj as DateRangePickerResult).start = value as Long? }
      1 -> { (obj as DateRangePickerResult).end = value as Long? }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
