/*
 * Lets generic code read and assign each LayoutProps property through an integer index rather than
 * by name. The descriptor pairs each property name with an index from 0 to 6 and passes this
 * object as the handler for that entry. The two override methods then map the same index to a
 * direct field read or write. The indices in the descriptor must stay in step with the when
 * branches in both methods: adding or reordering a property means updating its entry and both
 * branches together.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.types.Either
import expo.modules.kotlin.views.w
import expo.modules.ui.convertibles.ContentAlignment
import expo.modules.ui.convertibles.HorizontalAlignment
import expo.modules.ui.convertibles.HorizontalArrangementCustom
import expo.modules.ui.convertibles.HorizontalArrangementDefault
import expo.modules.ui.convertibles.VerticalAlignment
import expo.modules.ui.convertibles.VerticalArrangementCustom
import expo.modules.ui.convertibles.VerticalArrangementDefault
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q
import kotlin.collections.n0
import kotlin.collections.z

// Describes the properties and functions of LayoutProps and reads or writes a property by its index.
object LayoutPropsAccessor : i {
  @JvmField
  val descriptor: f = f(
    LayoutProps::class.java,
    arrayOf(
      b(
        w::class.java,
        n0.e()
      ),
    ),
    arrayOf(
      h(
        "horizontalArrangement",
        PVisibility.PUBLIC,
        e.a,
        q.b(
          Either::class.java,
          true,
          z.i(
            q.a(HorizontalArrangementDefault::class.java, false, null),
            q.a(HorizontalArrangementCustom::class.java, false, null),
          )
        ),
        0,
        LayoutPropsAccessor
      ),
      h(
        "verticalArrangement",
        PVisibility.PUBLIC,
        e.a,
        q.b(
          Either::class.java,
          true,
          z.i(
            q.a(VerticalArrangementDefault::class.java, false, null),
            q.a(VerticalArrangementCustom::class.java, false, null),
          )
        ),
        1,
        LayoutPropsAccessor
      ),
      h(
        "horizontalAlignment",
        PVisibility.PUBLIC,
        e.a,
        q.a(HorizontalAlignment::class.java, true, null),
        2,
        LayoutPropsAccessor
      ),
      h(
        "verticalAlignment",
        PVisibility.PUBLIC,
        e.a,
        q.a(VerticalAlignment::class.java, true, null),
        3,
        LayoutPropsAccessor
      ),
      h(
        "contentAlignment",
        PVisibility.PUBLIC,
        e.a,
        q.a(ContentAlignment::class.java, true, null),
        4,
        LayoutPropsAccessor
      ),
      h(
        "floatingToolbarExitAlwaysScrollBehavior",
        PVisibility.PUBLIC,
        e.a,
        q.a(
          FloatingToolbarExitAlwaysScrollBehavior::class.java,
          true,
          null
        ),
        5,
        LayoutPropsAccessor
      ),
      h(
        "modifiers",
        PVisibility.PUBLIC,
        e.a,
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
        6,
        LayoutPropsAccessor
      )
    ),
    arrayOf(
      b0("component1", PVisibility.PUBLIC),
      b0("component2", PVisibility.PUBLIC),
      b0("component3", PVisibility.PUBLIC),
      b0("component4", PVisibility.PUBLIC),
      b0("component5", PVisibility.PUBLIC),
      b0("component6", PVisibility.PUBLIC),
      b0("component7", PVisibility.PUBLIC),
      b0("copy", PVisibility.PUBLIC),
      b0("toString", PVisibility.PUBLIC),
      b0("hashCode", PVisibility.PUBLIC),
      b0("equals", PVisibility.PUBLIC)
    )
  )

  /**
   * Returns the property's current value as Any?. Properties 0 to 5 may hold null, but modifiers
   * never does. An instance that is not a LayoutProps throws ClassCastException. An index outside
   * 0..6 throws IndexOutOfBoundsException with the index as its message, so index 7 gives the
   * message "7".
   */
  override fun `__pika$PropertyGet`(
    instance: Any?,
    index: Int
  ): Any? {
    return when (index) {
      // Gives the Either wrapper itself, or null; the caller unwraps which side is set.
      0 -> (instance as LayoutProps).horizontalArrangement
      1 -> (instance as LayoutProps).verticalArrangement
      2 -> (instance as LayoutProps).horizontalAlignment
      3 -> (instance as LayoutProps).verticalAlignment
      4 -> (instance as LayoutProps).contentAlignment
      5 -> (instance as LayoutProps).floatingToolbarExitAlwaysScrollBehavior
      // The list is returned as held, so mutations made through it are visible on the instance if
      // the underlying list is mutable.
      6 -> (instance as LayoutProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  /**
   * The value must already have the property's type; no conversion is done here. Generic casts
   * check only the outer class at runtime. For example, an Either holding the wrong arrangement
   * types passes this cast and fails only when its contents are used later.
   */
  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when (index) {
      // Indices 0 to 5 cast to nullable types, so passing null clears the property.
      0 -> {
        (instance as LayoutProps).horizontalArrangement = value as Either<HorizontalArrangementDefault, HorizontalArrangementCustom>?
      }
      1 -> {
        (instance as LayoutProps).verticalArrangement = value as Either<VerticalArrangementDefault, VerticalArrangementCustom>?
      }
      2 -> {
        (instance as LayoutProps).horizontalAlignment = value as HorizontalAlignment?
      }
      3 -> {
        (instance as LayoutProps).verticalAlignment = value as VerticalAlignment?
      }
      4 -> {
        (instance as LayoutProps).contentAlignment = value as ContentAlignment?
      }
      5 -> {
        (instance as LayoutProps).floatingToolbarExitAlwaysScrollBehavior = value as FloatingToolbarExitAlwaysScrollBehavior?
      }
      // The cast is to a non-null List, so a null value throws instead of clearing modifiers.
      // Element types are not checked here.
      6 -> {
        (instance as LayoutProps).modifiers = value as List<Map<String, Any?>>
      }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
