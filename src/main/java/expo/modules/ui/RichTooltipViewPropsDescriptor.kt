/*
 * Describes the five props of RichTooltipViewProps, four colors and a modifiers list, each held in
 * a Compose MutableState. It reads or replaces them by index 0 to 4. The get and set methods work
 * with the MutableState holder itself, not the value inside it. Index numbers in the descriptor
 * entries and in both when blocks must stay in step.
 */
package expo.modules.ui

import android.graphics.Color

import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

import androidx.compose.runtime.MutableState

// Pika descriptor and property accessor for RichTooltipViewProps.
object RichTooltipViewPropsDescriptor : i {
  /**
   * Each color type entry wraps a nullable Color inside MutableState, and the modifiers entry
   * nests three levels deep. These nestings have to mirror the casts in the setter.
   */
  @JvmField
  val descriptor =
    f(
      RichTooltipViewProps::class.java,
      arrayOf(
        expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.views.w::class.java, emptyMap())
      ),
      arrayOf(
        h(
          "containerColor",
          PVisibility.PUBLIC,
          e.a,
          q.b(MutableState::class.java, false, listOf(q.a(Color::class.java, true, null))),
          0,
          RichTooltipViewPropsDescriptor
        ),
        h(
          "contentColor",
          PVisibility.PUBLIC,
          e.a,
          q.b(MutableState::class.java, false, listOf(q.a(Color::class.java, true, null))),
          1,
          RichTooltipViewPropsDescriptor
        ),
        h(
          "titleContentColor",
          PVisibility.PUBLIC,
          e.a,
          q.b(MutableState::class.java, false, listOf(q.a(Color::class.java, true, null))),
          2,
          RichTooltipViewPropsDescriptor
        ),
        h(
          "actionContentColor",
          PVisibility.PUBLIC,
          e.a,
          q.b(MutableState::class.java, false, listOf(q.a(Color::class.java, true, null))),
          3,
          RichTooltipViewPropsDescriptor
        ),
        h(
          "modifiers",
          PVisibility.PUBLIC,
          e.a,
          // MutableState<List<Map<String, Any?>>>
          q.b(
            MutableState::class.java,
            false,
            listOf(
              q.b(
                List::class.java,
                false,
                listOf(q.b(Map::class.java, false, listOf(q.i, q.a(Any::class.java, true, null))))
              )
            )
          ),
          4,
          RichTooltipViewPropsDescriptor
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
   * Returns the MutableState object, so a caller that wants the color must read its value. For
   * example, index 0 yields the containerColor state, not a Color. Other indices throw
   * IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as RichTooltipViewProps).containerColor
      1 -> (instance as RichTooltipViewProps).contentColor
      2 -> (instance as RichTooltipViewProps).titleContentColor
      3 -> (instance as RichTooltipViewProps).actionContentColor
      4 -> (instance as RichTooltipViewProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Assigns a new MutableState rather than writing into the existing one's value.
   */
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Generic arguments are erased at runtime, so this cast checks only that the value is a
      // MutableState. A MutableState holding something other than Color? passes here and can fail
      // later when its value is used as a Color.
      0 -> (instance as RichTooltipViewProps).containerColor = value as MutableState<Color?>
      1 -> (instance as RichTooltipViewProps).contentColor = value as MutableState<Color?>
      2 -> (instance as RichTooltipViewProps).titleContentColor = value as MutableState<Color?>
      3 -> (instance as RichTooltipViewProps).actionContentColor = value as MutableState<Color?>
      // The same erasure applies to the nested List and Map arguments, so only the outer
      // MutableState is checked at this point.
      4 -> (instance as RichTooltipViewProps).modifiers = value as MutableState<List<Map<String, kotlin.Any?>>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
