/*
 * Gives MotionActivityStateRecord's detected and confidence fields the indices 0 and 1, and builds
 * the definition that MotionActivitiesRecordDefinition reuses for each of its six fields. Index 0
 * is a Boolean and index 1 is a MotionActivityConfidence.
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

// Index-based property accessors and type descriptor for MotionActivityStateRecord.
public class MotionActivityStateRecordDefinition : i {
  public override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any? = when (propertyIndex) {
    0 -> (obj as MotionActivityStateRecord).detected
    1 -> (obj as MotionActivityStateRecord).confidence
    else -> throw IndexOutOfBoundsException(propertyIndex.toString())
  }

  public override fun `__pika$PropertySet`(
    obj: Any?,
    propertyIndex: Int,
    `value`: Any?,
  ) {
    when (propertyIndex) {
      // Both casts are non-null, so a null value throws instead of clearing the field. Any value
      // that is not a Boolean or a MotionActivityConfidence, as the index requires, fails with
      // ClassCastException.
      0 -> (obj as MotionActivityStateRecord).detected = value as Boolean
      1 -> (obj as MotionActivityStateRecord).confidence = value as MotionActivityConfidence
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  public companion object {
    /**
     * The record-typed entries in the other definitions pass a nested definition to q.a, but the
     * confidence entry passes null there.
     */
    @JvmField
    public val definition: f = MotionActivityStateRecordDefinition().let { accessor ->
      f(
        MotionActivityStateRecord::class.java,
        arrayOf(
          b(OptimizedRecord::class.java, emptyMap())
        ),
        arrayOf(
          h("detected", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.k, 0, accessor),
          h("confidence", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.a(MotionActivityConfidence::class.java, false, null), 1, accessor)
        ),
        io.github.lukmccall.pika.e.b
      )
    }
  }
}
