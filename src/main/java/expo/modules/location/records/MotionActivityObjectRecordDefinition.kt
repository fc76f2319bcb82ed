/*
 * Gives MotionActivityObjectRecord's activities and timestamp fields the indices 0 and 1, for
 * reads and writes by index. The activities entry embeds
 * MotionActivitiesRecordDefinition.definition, and that definition in turn embeds the state
 * record's definition. Initializing this companion therefore builds the whole chain, innermost
 * first.
 */
package expo.modules.location.records

import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Index-based property accessors and type descriptor for MotionActivityObjectRecord.
public class MotionActivityObjectRecordDefinition : i {
  /**
   * Any index other than 0 or 1 throws IndexOutOfBoundsException, and an obj of another type
   * throws ClassCastException.
   */
  public override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any? = when (propertyIndex) {
    0 -> (obj as MotionActivityObjectRecord).activities
    1 -> (obj as MotionActivityObjectRecord).timestamp
    else -> throw IndexOutOfBoundsException(propertyIndex.toString())
  }

  public override fun `__pika$PropertySet`(
    obj: Any?,
    propertyIndex: Int,
    `value`: Any?,
  ) {
    when (propertyIndex) {
      0 -> (obj as MotionActivityObjectRecord).activities = value as MotionActivitiesRecord
      // The value must already be a boxed Double. An Int such as 1000, or a Long, fails the cast
      // with ClassCastException and is not converted; null also throws.
      1 -> (obj as MotionActivityObjectRecord).timestamp = value as Double
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  public companion object {
    @JvmField
    public val definition: f = MotionActivityObjectRecordDefinition().let { accessor ->
      f(
        MotionActivityObjectRecord::class.java,
        arrayOf(
          b(OptimizedRecord::class.java, emptyMap())
        ),
        arrayOf(
          h("activities", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(MotionActivitiesRecord::class.java, false, MotionActivitiesRecordDefinition.definition), 0, accessor),
          h("timestamp", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.g, 1, accessor)
        ),
        io.github.lukmccall.pika.e.b
      )
    }
  }
}
