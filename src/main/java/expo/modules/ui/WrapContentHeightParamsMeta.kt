/*
 * Gives index-based get and set access to the single alignment field of WrapContentHeightParams.
 * The descriptor registers the field as index 0 with a nullable AlignmentType type, alongside the
 * data-class members, and both overrides accept only that index.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.ui.convertibles.AlignmentType
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

object WrapContentHeightParamsMeta : i {
  @JvmField
  val descriptor: f = f(
    WrapContentHeightParams::class.java,
    arrayOf(b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())),
    arrayOf(
      h("alignment", PVisibility.PUBLIC, arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())), q.a(AlignmentType::class.java, true, null), 0, this),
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
      // An obj that is not a WrapContentHeightParams throws ClassCastException. Any index other
      // than 0 throws IndexOutOfBoundsException.
      0 -> { (obj as WrapContentHeightParams).alignment }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // alignment is nullable, so a null value clears it. Any value that is not an AlignmentType,
      // such as its name as a string, throws ClassCastException.
      0 -> { (obj as WrapContentHeightParams).alignment = value as AlignmentType? }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
