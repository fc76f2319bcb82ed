/*
 * Gives MotionActivitiesRecord's six activity fields the indices 0 (automotive) to 5 (unknown),
 * for reads and writes by index. Every field is described as a MotionActivityStateRecord, and each
 * entry passes in MotionActivityStateRecordDefinition.definition. Because of that, JVM class
 * initialization builds the nested state definition before this one.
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

// Index-based property accessors and type descriptor for MotionActivitiesRecord.
public class MotionActivitiesRecordDefinition : i {
  /**
   * The order here runs from 0 for automotive to 5 for unknown, and it must match the index given
   * to each name in the definition below. If only one side changes, that index reads or writes a
   * different field.
   */
  public override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any? = when (propertyIndex) {
    0 -> (obj as MotionActivitiesRecord).automotive
    1 -> (obj as MotionActivitiesRecord).cycling
    2 -> (obj as MotionActivitiesRecord).running
    3 -> (obj as MotionActivitiesRecord).walking
    4 -> (obj as MotionActivitiesRecord).stationary
    5 -> (obj as MotionActivitiesRecord).unknown
    else -> throw IndexOutOfBoundsException(propertyIndex.toString())
  }

  public override fun `__pika$PropertySet`(
    obj: Any?,
    propertyIndex: Int,
    `value`: Any?,
  ) {
    when (propertyIndex) {
      // Every cast is to the non-null MotionActivityStateRecord, so a null value throws instead of
      // clearing the field. A value of any other type throws ClassCastException.
      0 -> (obj as MotionActivitiesRecord).automotive = value as MotionActivityStateRecord
      1 -> (obj as MotionActivitiesRecord).cycling = value as MotionActivityStateRecord
      2 -> (obj as MotionActivitiesRecord).running = value as MotionActivityStateRecord
      3 -> (obj as MotionActivitiesRecord).walking = value as MotionActivityStateRecord
      4 -> (obj as MotionActivitiesRecord).stationary = value as MotionActivityStateRecord
      5 -> (obj as MotionActivitiesRecord).unknown = value as MotionActivityStateRecord
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  public companion object {
    @JvmField
    public val definition: f = MotionActivitiesRecordDefinition().let { accessor ->
      f(
        MotionActivitiesRecord::class.java,
        arrayOf(
          b(OptimizedRecord::class.java, emptyMap())
        ),
        arrayOf(
          h("automotive", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(MotionActivityStateRecord::class.java, false, MotionActivityStateRecordDefinition.definition), 0, accessor),
          h("cycling", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(MotionActivityStateRecord::class.java, false, MotionActivityStateRecordDefinition.definition), 1, accessor),
          h("running", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(MotionActivityStateRecord::class.java, false, MotionActivityStateRecordDefinition.definition), 2, accessor),
          h("walking", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(MotionActivityStateRecord::class.java, false, MotionActivityStateRecordDefinition.definition), 3, accessor),
          h("stationary", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(MotionActivityStateRecord::class.java, false, MotionActivityStateRecordDefinition.definition), 4, accessor),
          h("unknown", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(MotionActivityStateRecord::class.java, false, MotionActivityStateRecordDefinition.definition), 5, accessor)
        ),
        io.github.lukmccall.pika.e.b
      )
    }
  }
}
