/*
 * Gives index-based read and write access to the single modifiers property of SearchBarProps. The
 * descriptor registers that property at index 0 with this object as its handler, and both override
 * methods accept only index 0.
 */
package expo.modules.ui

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

// Describes the properties and functions of SearchBarProps and reads or writes a property by its index.
object SearchBarPropsAccessor : i {
  /**
   * The one property entry uses index 0, which must match the only branch below. The function list
   * holds component1 because there is one property.
   */
  @JvmField
  val descriptor: f = f(
    SearchBarProps::class.java,
    arrayOf(
      b(
        w::class.java,
        n0.e()
      ),
    ),
    arrayOf(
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
        0,
        SearchBarPropsAccessor
      )
    ),
    arrayOf(
      b0("component1", PVisibility.PUBLIC),
      b0("copy", PVisibility.PUBLIC),
      b0("toString", PVisibility.PUBLIC),
      b0("hashCode", PVisibility.PUBLIC),
      b0("equals", PVisibility.PUBLIC)
    )
  )

  /**
   * Any index other than 0 throws IndexOutOfBoundsException. A non-SearchBarProps instance throws
   * ClassCastException.
   */
  override fun `__pika$PropertyGet`(
    instance: Any?,
    index: Int
  ): Any? {
    return when (index) {
      0 -> (instance as SearchBarProps).modifiers
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(
    instance: Any?,
    index: Int,
    value: Any?
  ) {
    when (index) {
      // A null value fails this non-null cast and throws. Only List is checked at runtime, not the
      // map contents.
      0 -> {
        (instance as SearchBarProps).modifiers = value as List<Map<String, Any?>>
      }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
