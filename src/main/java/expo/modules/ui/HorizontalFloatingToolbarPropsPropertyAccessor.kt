/*
 * Gives index-based get and set access to HorizontalFloatingToolbarProps, with variant, colors and
 * modifiers at indexes 0, 1 and 2 in both the member array and the when branches. The descriptor
 * is built once, when the companion object initializes. It also names the data-class methods
 * component1 to component3, copy, toString, hashCode and equals.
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
import io.github.lukmccall.pika.m
import io.github.lukmccall.pika.q

// Type descriptor for property access without reflection.

class HorizontalFloatingToolbarPropsPropertyAccessor : i {
  companion object {
    @JvmField
    val descriptor: f = run {
      val instance = HorizontalFloatingToolbarPropsPropertyAccessor()
      // Only variant is passed true, which matches its setter accepting null; colors is passed
      // false together with its own nested descriptor.
      val members = arrayOf(
        h("variant", PVisibility.PUBLIC, e.a, q.a(HorizontalFloatingToolbarVariant::class.java, true, null), 0, instance),
        h("colors", PVisibility.PUBLIC, e.a, q.a(HorizontalFloatingToolbarColors::class.java, false, HorizontalFloatingToolbarColorsDescriptor.descriptor), 1, instance),
        h("modifiers", PVisibility.PUBLIC, e.a, q.b(List::class.java, false, listOf<m>(q.b(Map::class.java, false, listOf<m>(q.i, q.a(Any::class.java, true, null))))), 2, instance)
      )
      f(
        HorizontalFloatingToolbarProps::class.java,
        arrayOf(b(w::class.java, emptyMap())),
        members,
        arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("component2", PVisibility.PUBLIC),
          b0("component3", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }

  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as HorizontalFloatingToolbarProps).variant
    1 -> (obj as HorizontalFloatingToolbarProps).colors
    2 -> (obj as HorizontalFloatingToolbarProps).modifiers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (obj as HorizontalFloatingToolbarProps).variant = value as HorizontalFloatingToolbarVariant?
      1 -> (obj as HorizontalFloatingToolbarProps).colors = value as HorizontalFloatingToolbarColors
      // The cast checks only that value is a List; the element and map types are erased and are
      // not verified here.
      2 -> (obj as HorizontalFloatingToolbarProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
