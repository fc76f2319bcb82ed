/*
 * Maps the single `date` property of DatePickerResult, a nullable Long, to id 0 so it can be read
 * and written by number. It also builds a descriptor listing that property next to the data-class
 * members component1, copy, toString, hashCode and equals. The get and set methods and the
 * descriptor entry must agree on that id.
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

// Pika property accessor and type descriptor for DatePickerResult.
object DatePickerResultAccessor : i {

  override fun `__pika$PropertyGet`(receiver: Any?, id: Int): Any? {
    return when (id) {
      // A receiver that is null or not a DatePickerResult makes this cast throw before any
      // property is read.
      0 -> (receiver as DatePickerResult).date
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  override fun `__pika$PropertySet`(receiver: Any?, id: Int, value: Any?) {
    when (id) {
      // The nullable cast accepts null, which clears the date, while a value of any type other
      // than Long throws.
      0 -> (receiver as DatePickerResult).date = value as Long?
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  @JvmField
  val descriptor: f = f(
    DatePickerResult::class.java,
    arrayOf(
      b(OptimizedRecord::class.java, emptyMap()),
    ),
    arrayOf(
      h(
        "date",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.d,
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
