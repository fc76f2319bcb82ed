/*
 * Lets code read and write the three properties of PlainTooltipViewProps by integer id for the
 * pika interface `i`. Each property is a Compose MutableState holder, and the descriptor records
 * both the holder and the type inside it. The ids are 0 for containerColor, 1 for contentColor and
 * 2 for modifiers. They must match the integers in the `h` entries and the branches of both the
 * getter and the setter.
 */
package expo.modules.ui

import android.graphics.Color
import androidx.compose.runtime.MutableState
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.m
import io.github.lukmccall.pika.q

object PlainTooltipViewPropsAccessor : i {
  // Property ids used by the getter and setter are the indices in this descriptor.
  @JvmField
  val descriptor: f = run {
    val classAnnotations = arrayOf(
      expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.views.w::class.java, kotlin.collections.n0.e())
    )
    val visibility = PVisibility.PUBLIC
    val noAnnotations = io.github.lukmccall.pika.e.a
    // Each type is wrapped in MutableState with `false`. The Color inside carries `true`, matching
    // the MutableState<Color?> casts in the setter.
    val properties = arrayOf(
      h(
        "containerColor",
        visibility,
        noAnnotations,
        q.b(
          MutableState::class.java,
          false,
          kotlin.collections.z.i(arrayOf<m>(q.a(Color::class.java, true, null)))
        ),
        0,
        this@PlainTooltipViewPropsAccessor
      ),
      h(
        "contentColor",
        visibility,
        noAnnotations,
        q.b(
          MutableState::class.java,
          false,
          kotlin.collections.z.i(arrayOf<m>(q.a(Color::class.java, true, null)))
        ),
        1,
        this@PlainTooltipViewPropsAccessor
      ),
      h(
        "modifiers",
        visibility,
        noAnnotations,
        q.b(
          MutableState::class.java,
          false,
          kotlin.collections.z.i(
            arrayOf<m>(
              q.b(
                List::class.java,
                false,
                kotlin.collections.z.i(
                  arrayOf<m>(
                    q.b(
                      Map::class.java,
                      false,
                      kotlin.collections.z.i(arrayOf<m>(q.i, q.a(Any::class.java, true, null)))
                    )
                  )
                )
              )
            )
          )
        ),
        2,
        this@PlainTooltipViewPropsAccessor
      )
    )

    // component1 to component3 pair with the three properties.
    f(
      PlainTooltipViewProps::class.java,
      classAnnotations,
      properties,
      arrayOf(
        com.google.android.gms.measurement.internal.b0("component1", visibility),
        com.google.android.gms.measurement.internal.b0("component2", visibility),
        com.google.android.gms.measurement.internal.b0("component3", visibility),
        com.google.android.gms.measurement.internal.b0("copy", visibility),
        com.google.android.gms.measurement.internal.b0("toString", visibility),
        com.google.android.gms.measurement.internal.b0("hashCode", visibility),
        com.google.android.gms.measurement.internal.b0("equals", visibility)
      )
    )
  }

  override fun `__pika$PropertyGet`(instance: Any?, id: Int): Any? {
    return when (id) {
      // The getter returns the MutableState holder, not its current value, so callers read
      // `.value` themselves.
      0 -> (instance as PlainTooltipViewProps).containerColor
      1 -> (instance as PlainTooltipViewProps).contentColor
      2 -> (instance as PlainTooltipViewProps).modifiers
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(instance: Any?, id: Int, value: Any?) {
    when (id) {
      0 -> {
        val target = instance as PlainTooltipViewProps
        // This assignment replaces the holder object itself. It never writes `.value` of the
        // holder it replaces.
        target.containerColor = value as MutableState<Color?>
      }
      1 -> {
        val target = instance as PlainTooltipViewProps
        target.contentColor = value as MutableState<Color?>
      }
      2 -> {
        val target = instance as PlainTooltipViewProps
        // Only the MutableState class is checked at runtime. The List and Map types inside it are
        // erased, so wrong contents pass this cast unnoticed.
        target.modifiers = value as MutableState<List<Map<String, Any?>>>
      }
      else -> throw IndexOutOfBoundsException(id.toString())
    }
  }
}
