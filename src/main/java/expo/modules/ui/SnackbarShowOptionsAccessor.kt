/*
 * Reads and writes the four SnackbarShowOptions fields by number: message (non-null String),
 * actionLabel (nullable String), withDismissAction (non-null Boolean) and duration (nullable
 * String). The descriptor lists them with ids 0 to 3. It adds the data-class methods component1 to
 * component4, copy, toString, hashCode and equals.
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

// Pika property accessor and type descriptor for SnackbarShowOptions; ids match the descriptor's property order.
object SnackbarShowOptionsAccessor : i {

  /**
   * A receiver of another class fails at the cast, and any id other than 0 to 3 throws
   * IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(receiver: Any?, id: Int): Any? {
    return when (id) {
      0 -> (receiver as SnackbarShowOptions).message
      1 -> (receiver as SnackbarShowOptions).actionLabel
      2 -> (receiver as SnackbarShowOptions).withDismissAction
      3 -> (receiver as SnackbarShowOptions).duration
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  override fun `__pika$PropertySet`(receiver: Any?, id: Int, value: Any?) {
    when (id) {
      // This cast is non-null, so passing null for message throws, whereas actionLabel and
      // duration below accept null.
      0 -> (receiver as SnackbarShowOptions).message = value as String
      1 -> (receiver as SnackbarShowOptions).actionLabel = value as String?
      2 -> (receiver as SnackbarShowOptions).withDismissAction = value as Boolean
      // Duration is stored as whatever string arrives, and this accessor makes no check against
      // allowed values.
      3 -> (receiver as SnackbarShowOptions).duration = value as String?
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  /**
   * Property types follow the setter casts: the non-null message uses q.i while the two nullable
   * strings share q.j. Changing a field's nullability means changing both the cast and its entry
   * here.
   */
  @JvmField
  val descriptor: f = f(
    SnackbarShowOptions::class.java,
    arrayOf(
      b(OptimizedRecord::class.java, emptyMap()),
    ),
    arrayOf(
      h(
        "message",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.i,
        0,
        this
      ),
      h(
        "actionLabel",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.j,
        1,
        this
      ),
      h(
        "withDismissAction",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.k,
        2,
        this
      ),
      h(
        "duration",
        PVisibility.PUBLIC,
        arrayOf(
            b(a::class.java, emptyMap()),
        ),
        q.j,
        3,
        this
      )
    ),
    arrayOf(
      b0(
        "component1",
        PVisibility.PUBLIC,
      ),
      b0(
        "component2",
        PVisibility.PUBLIC,
      ),
      b0(
        "component3",
        PVisibility.PUBLIC,
      ),
      b0(
        "component4",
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
