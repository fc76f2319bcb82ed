/*
 * Gives index-based read and write access to the one modifiers field of BadgedBoxProps. The
 * descriptor lists the field under index 0 and also lists the data-class members by name, and both
 * overrides use that same index.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

object BadgedBoxPropsMeta : i {
  @JvmField
  val descriptor: f = f(
    BadgedBoxProps::class.java,
    arrayOf(b(expo.modules.kotlin.views.w::class.java, emptyMap())),
    arrayOf(
      h("modifiers", PVisibility.PUBLIC, e.a, q.b(List::class.java, false, listOf(q.b(Map::class.java, false, listOf(q.i, q.a(Any::class.java, true, null))))), 0, this),
    ),
    arrayOf(
      b0("component1", PVisibility.PUBLIC),
      b0("copy", PVisibility.PUBLIC),
      b0("toString", PVisibility.PUBLIC),
      b0("hashCode", PVisibility.PUBLIC),
      b0("equals", PVisibility.PUBLIC),
    ),
  )

  /**
   * Only index 0 is valid here, and any other index throws IndexOutOfBoundsException with the
   * index as its message. An obj that is not a BadgedBoxProps throws ClassCastException.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when (index) {
      0 -> { (obj as BadgedBoxProps).modifiers }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // At run time only the outer List type is checked, so the maps inside it are not validated
      // here. A null value makes the cast throw.
      0 -> { (obj as BadgedBoxProps).modifiers = value as List<Map<String, Any?>> }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
