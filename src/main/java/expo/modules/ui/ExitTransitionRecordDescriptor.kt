/*
 * Describes ExitTransitionRecord's transition type and its four optional float targets (alpha, X
 * offset, Y offset and scale), and reads or writes them by index 0 to 4. The type entry is the
 * only one here built from a class with a false flag. The setter casts only the type to a non-null
 * type, so unlike the four targets it cannot be set to null. Indices in the descriptor and in both
 * when blocks must match.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Pika descriptor and property accessor for ExitTransitionRecord.
object ExitTransitionRecordDescriptor : i {
  /**
   * The four float targets share the same q.f type entry and differ only in name and index.
   */
  @JvmField
  val descriptor =
    f(
      ExitTransitionRecord::class.java,
      arrayOf(
        expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())
      ),
      arrayOf(
        h(
          "type",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.a(ExitTransitionType::class.java, false, null),
          0,
          ExitTransitionRecordDescriptor
        ),
        h(
          "targetAlpha",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.f,
          1,
          ExitTransitionRecordDescriptor
        ),
        h(
          "targetOffsetX",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.f,
          2,
          ExitTransitionRecordDescriptor
        ),
        h(
          "targetOffsetY",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.f,
          3,
          ExitTransitionRecordDescriptor
        ),
        h(
          "targetScale",
          PVisibility.PUBLIC,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          q.f,
          4,
          ExitTransitionRecordDescriptor
        )
      ),
      arrayOf(
        com.google.android.gms.measurement.internal.b0("component1", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component2", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component3", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component4", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("component5", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("copy", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("toString", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("hashCode", PVisibility.PUBLIC),
        com.google.android.gms.measurement.internal.b0("equals", PVisibility.PUBLIC)
      )
    )
  /**
   * Returns the field for the index, so a float target comes back as a Float or as null. Index 5
   * or above throws IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as ExitTransitionRecord).type
      1 -> (instance as ExitTransitionRecord).targetAlpha
      2 -> (instance as ExitTransitionRecord).targetOffsetX
      3 -> (instance as ExitTransitionRecord).targetOffsetY
      4 -> (instance as ExitTransitionRecord).targetScale
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Because the cast is to the non-null ExitTransitionType, passing null throws an exception
      // here instead of storing null. Indices 1 to 4 do accept null through Float?.
      0 -> (instance as ExitTransitionRecord).type = value as ExitTransitionType
      // The cast is to Float? only, so a Double or Int value throws ClassCastException rather than
      // being converted. For example, 0.5 as a Double fails, while 0.5f succeeds.
      1 -> (instance as ExitTransitionRecord).targetAlpha = value as Float?
      2 -> (instance as ExitTransitionRecord).targetOffsetX = value as Float?
      3 -> (instance as ExitTransitionRecord).targetOffsetY = value as Float?
      4 -> (instance as ExitTransitionRecord).targetScale = value as Float?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
