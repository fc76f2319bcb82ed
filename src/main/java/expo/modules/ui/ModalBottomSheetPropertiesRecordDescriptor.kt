/*
 * Gives index-based read and write access to the two Boolean dismissal flags of
 * ModalBottomSheetPropertiesRecord. shouldDismissOnBackPress sits at index 0 and
 * shouldDismissOnClickOutside at index 1. The classDescriptor registers both under those indices
 * with one shared accessor instance, so the indices in the list and in the get/set branches must
 * stay in step.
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

class ModalBottomSheetPropertiesRecordDescriptor : i {
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? =
    when(index) {
      // Index 0 reads the back-press flag and index 1 the click-outside flag. Any other index
      // throws IndexOutOfBoundsException.
      0 -> (target as ModalBottomSheetPropertiesRecord).shouldDismissOnBackPress
      1 -> (target as ModalBottomSheetPropertiesRecord).shouldDismissOnClickOutside
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when(index) {
      // The value must be a Boolean; null or any other type fails the cast. The target must be a
      // ModalBottomSheetPropertiesRecord or that cast throws first.
      0 -> (target as ModalBottomSheetPropertiesRecord).shouldDismissOnBackPress = value as Boolean
      1 -> (target as ModalBottomSheetPropertiesRecord).shouldDismissOnClickOutside = value as Boolean
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val classDescriptor: f = run {
      // One instance is shared by both property entries, since it tells them apart only by the
      // index passed alongside it.
      val descriptor = ModalBottomSheetPropertiesRecordDescriptor()
      f(
        ModalBottomSheetPropertiesRecord::class.java,
        arrayOf(b(OptimizedRecord::class.java, emptyMap())),
        arrayOf(
          h(
            "shouldDismissOnBackPress",
            PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.k,
            0,
            descriptor
          ),
          h(
            "shouldDismissOnClickOutside",
            PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.k,
            1,
            descriptor
          ),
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
