/*
 * Describes the single alignment property of AlignParams and lets callers read or write it by
 * number instead of by name. The 0 passed next to "alignment" in the descriptor is the same index
 * that both override methods switch on, so the descriptor and the two methods have to change
 * together.
 */
package expo.modules.ui

import expo.modules.ui.convertibles.AlignmentType

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Pika descriptor and property accessor for AlignParams.
object AlignParamsDescriptor : i {
  @JvmField
  val descriptor =
    f(
      AlignParams::class.java,
      arrayOf(
        expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())
      ),
      arrayOf(
        h(
          "alignment",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.a(AlignmentType::class.java, true, null),
          0,
          AlignParamsDescriptor
        )
      ),
      arrayOf(
        com.google.android.gms.measurement.internal.b0("component1", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("copy", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("toString", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("hashCode", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("equals", PVisibility.PUBLIC)
      )
    )
  /**
   * Index 0 returns the alignment. Any other index, such as 1, throws IndexOutOfBoundsException
   * with the message "1". An instance that is not an AlignParams fails the cast before any field
   * is read.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as AlignParams).alignment
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // The cast is to a nullable type, so null clears the alignment, while a value of another
      // type throws ClassCastException.
      0 -> (instance as AlignParams).alignment = value as AlignmentType?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
