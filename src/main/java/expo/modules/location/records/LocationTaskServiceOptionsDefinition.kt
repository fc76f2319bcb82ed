/*
 * Gives LocationTaskServiceOptions' four properties the indices 0 to 3, and the get and set
 * methods read or write each one by that index through a when. The companion's definition pairs
 * each property name with the same index and with one shared accessor instance. The index in each
 * h entry and the index in each when branch must stay in step.
 */
package expo.modules.location.records

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Index-based property accessors and type descriptor for LocationTaskServiceOptions.
public class LocationTaskServiceOptionsDefinition : i {
  /**
   * An obj of any other type throws ClassCastException. An index outside 0..3 throws
   * IndexOutOfBoundsException with the index as its message.
   */
  public override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any? = when (propertyIndex) {
    0 -> (obj as LocationTaskServiceOptions).notificationTitle
    1 -> (obj as LocationTaskServiceOptions).notificationBody
    2 -> (obj as LocationTaskServiceOptions).killServiceOnDestroy
    3 -> (obj as LocationTaskServiceOptions).notificationColor
    else -> throw IndexOutOfBoundsException(propertyIndex.toString())
  }

  public override fun `__pika$PropertySet`(
    obj: Any?,
    propertyIndex: Int,
    `value`: Any?,
  ) {
    when (propertyIndex) {
      // Every cast here is to a nullable type, so passing null clears a field instead of throwing.
      // A value of the wrong type, for example an Int at index 2, throws ClassCastException.
      0 -> (obj as LocationTaskServiceOptions).notificationTitle = value as String?
      1 -> (obj as LocationTaskServiceOptions).notificationBody = value as String?
      2 -> (obj as LocationTaskServiceOptions).killServiceOnDestroy = value as Boolean?
      3 -> (obj as LocationTaskServiceOptions).notificationColor = value as String?
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  /**
   * The let builds a single LocationTaskServiceOptionsDefinition, and all four entries share it as
   * their accessor. Here the last argument to f is a one-entry array naming "toMutableMap" with
   * INTERNAL visibility; the other definitions pass e.b in that place.
   */
  public companion object {
    @JvmField
    public val definition: f = LocationTaskServiceOptionsDefinition().let { accessor ->
      f(
        LocationTaskServiceOptions::class.java,
        arrayOf(
          b(OptimizedRecord::class.java, emptyMap())
        ),
        arrayOf(
          h("notificationTitle", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.j, 0, accessor),
          h("notificationBody", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.j, 1, accessor),
          h("killServiceOnDestroy", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.l, 2, accessor),
          h("notificationColor", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.j, 3, accessor)
        ),
        arrayOf(
          b0("toMutableMap", PVisibility.INTERNAL)
        )
      )
    }
  }
}
