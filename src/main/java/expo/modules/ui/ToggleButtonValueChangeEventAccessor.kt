/*
 * Gives numbered access to the single Boolean `checked` field of ToggleButtonValueChangeEvent.
 * Like DatePickerResultAccessor, it describes the type as OptimizedRecord-tagged, with one
 * property at id 0 and the five data-class methods component1, copy, toString, hashCode and
 * equals.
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

// Pika property accessor and type descriptor for ToggleButtonValueChangeEvent.
object ToggleButtonValueChangeEventAccessor : i {

  override fun `__pika$PropertyGet`(receiver: Any?, id: Int): Any? {
    return when (id) {
      // Only id 0 is valid here; any other id throws IndexOutOfBoundsException naming that id.
      0 -> (receiver as ToggleButtonValueChangeEvent).checked
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  override fun `__pika$PropertySet`(receiver: Any?, id: Int, value: Any?) {
    when (id) {
      // The non-null Boolean cast rejects null, so unlike the nullable date in DatePickerResult,
      // this field cannot be cleared through the setter.
      0 -> (receiver as ToggleButtonValueChangeEvent).checked = value as Boolean
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  @JvmField
  val descriptor: f = f(
    ToggleButtonValueChangeEvent::class.java,
    arrayOf(
      b(OptimizedRecord::class.java, emptyMap()),
    ),
    arrayOf(
      h(
        "checked",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.k,
        0,
        this
      )
    ),
    arrayOf(
      b0(
        "component1",
        PVisibility.PUBLIC,
      ),
      b0(
        "copy",
        PVisibility.PUBLIC,
      ),
      b0(
        "toString",
        PVisibility.PUBLIC,
      ),
      b0(
        "hashCode",
        PVisibility.PUBLIC,
      ),
      b0(
        "equals",
        PVisibility.PUBLIC,
      )
    )
  )
}
