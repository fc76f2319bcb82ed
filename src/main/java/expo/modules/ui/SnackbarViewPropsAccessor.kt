/*
 * Lets generic code read and assign SnackbarViewProps properties by index from 0 to 5, matching
 * each descriptor entry to a branch in the get and set methods. Every property here is a Compose
 * MutableState holder, not a bare value. As a result, reads hand back the holder and writes
 * replace the whole holder. The four colors use android.graphics.Color, as nullable values inside
 * their holders, while actionOnNewLine holds a Boolean and modifiers holds the list of maps.
 */
package expo.modules.ui

import android.graphics.Color
import androidx.compose.runtime.MutableState
import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.views.w
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q
import kotlin.collections.n0
import kotlin.collections.z

// Describes the properties and functions of SnackbarViewProps and reads or writes a property by its index.
object SnackbarViewPropsAccessor : i {
  /**
   * Each entry's index must equal its branch below; for example, "actionOnNewLine" is 4 in both
   * places. component1 to component6 match the six properties.
   */
  @JvmField
  val descriptor: f = f(
    SnackbarViewProps::class.java,
    arrayOf(
      b(
        w::class.java,
        n0.e()
      ),
    ),
    arrayOf(
      h(
        "containerColor",
        PVisibility.PUBLIC,
        e.a,
        q.b(
          MutableState::class.java,
          false,
          z.i(
            q.a(
              Color::class.java,
              true,
              null
            ),
          )
        ),
        0,
        SnackbarViewPropsAccessor
      ),
      h(
        "contentColor",
        PVisibility.PUBLIC,
        e.a,
        q.b(
          MutableState::class.java,
          false,
          z.i(
            q.a(
              Color::class.java,
              true,
              null
            ),
          )
        ),
        1,
        SnackbarViewPropsAccessor
      ),
      h(
        "actionContentColor",
        PVisibility.PUBLIC,
        e.a,
        q.b(
          MutableState::class.java,
          false,
          z.i(
            q.a(
              Color::class.java,
              true,
              null
            ),
          )
        ),
        2,
        SnackbarViewPropsAccessor
      ),
      h(
        "dismissActionContentColor",
        PVisibility.PUBLIC,
        e.a,
        q.b(
          MutableState::class.java,
          false,
          z.i(
            q.a(
              Color::class.java,
              true,
              null
            ),
          )
        ),
        3,
        SnackbarViewPropsAccessor
      ),
      h(
        "actionOnNewLine",
        PVisibility.PUBLIC,
        e.a,
        q.b(
          MutableState::class.java,
          false,
          z.i(q.k)
        ),
        4,
        SnackbarViewPropsAccessor
      ),
      h(
        "modifiers",
        PVisibility.PUBLIC,
        e.a,
        q.b(
          MutableState::class.java,
          false,
          z.i(
            q.b(
              List::class.java,
              false,
              z.i(
                q.b(
                  Map::class.java,
                  false,
                  z.i(
                    q.i,
                    q.a(
                      Any::class.java,
                      true,
                      null
                    ),
                  )
                ),
              )
            ),
          )
        ),
        5,
        SnackbarViewPropsAccessor
      )
    ),
    arrayOf(
      b0("component1", PVisibility.PUBLIC),
      b0("component2", PVisibility.PUBLIC),
      b0("component3", PVisibility.PUBLIC),
      b0("component4", PVisibility.PUBLIC),
      b0("component5", PVisibility.PUBLIC),
      b0("component6", PVisibility.PUBLIC),
      b0("copy", PVisibility.PUBLIC),
      b0("toString", PVisibility.PUBLIC),
      b0("hashCode", PVisibility.PUBLIC),
      b0("equals", PVisibility.PUBLIC)
    )
  )

  /**
   * Returns the MutableState holder, never the wrapped value; callers read its value themselves.
   * An unknown index throws IndexOutOfBoundsException, and a wrong instance type throws
   * ClassCastException.
   */
  override fun `__pika$PropertyGet`(
    instance: Any?,
    index: Int
  ): Any? {
    // For color indices 0 to 3 the holder itself is non-null, while the Color inside it may be
    // null.
    return when (index) {
      0 -> (instance as SnackbarViewProps).containerColor
      1 -> (instance as SnackbarViewProps).contentColor
      2 -> (instance as SnackbarViewProps).actionContentColor
      3 -> (instance as SnackbarViewProps).dismissActionContentColor
      4 -> (instance as SnackbarViewProps).actionOnNewLine
      // Returns the holder of the modifiers list, which callers unwrap like the other entries.
      5 -> (instance as SnackbarViewProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * Each branch assigns a new holder object to the field. Code still holding the previous
   * MutableState keeps seeing that holder's value, not the new one. Only MutableState is checked
   * at runtime; the type it wraps is erased, so a holder of the wrong content type is accepted
   * here.
   */
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when (index) {
      // The holder may not be null, though the Color inside it may be.
      0 -> {
        (instance as SnackbarViewProps).containerColor = value as MutableState<Color?>
      }
      1 -> {
        (instance as SnackbarViewProps).contentColor = value as MutableState<Color?>
      }
      2 -> {
        (instance as SnackbarViewProps).actionContentColor = value as MutableState<Color?>
      }
      3 -> {
        (instance as SnackbarViewProps).dismissActionContentColor = value as MutableState<Color?>
      }
      // The holder must wrap a Boolean, but only the MutableState class is checked at runtime.
      4 -> {
        (instance as SnackbarViewProps).actionOnNewLine = value as MutableState<Boolean>
      }
      // A null holder throws; the list and maps inside it are not checked here.
      5 -> {
        (instance as SnackbarViewProps).modifiers = value as MutableState<List<Map<String, Any?>>>
      }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
