/*
 * Exposes the five properties of TriStateCheckboxProps by index: state 0, enabled 1,
 * nativeClickable 2, colors 3 and modifiers 4. They appear in the same order in the member array
 * and in both when blocks. The descriptor is created once, when the companion object initializes.
 * It also lists the data-class methods component1 to component5, copy, toString, hashCode and
 * equals, one component per property.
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

class TriStateCheckboxPropsPropertyAccessor : i {
  companion object {
    @JvmField
    val descriptor: f = run {
      val instance = TriStateCheckboxPropsPropertyAccessor()
      // Adding a property means appending an entry here with the next index, adding a matching
      // branch in both when blocks, and adding another componentN name below.
      val members = arrayOf(
        h("state", PVisibility.PUBLIC, e.a, q.a(ToggleableStateValue::class.java, false, null), 0, instance),
        h("enabled", PVisibility.PUBLIC, e.a, q.k, 1, instance),
        h("nativeClickable", PVisibility.PUBLIC, e.a, q.k, 2, instance),
        h("colors", PVisibility.PUBLIC, e.a, q.a(CheckboxColors::class.java, false, CheckboxColorsDescriptor.descriptor), 3, instance),
        h("modifiers", PVisibility.PUBLIC, e.a, q.b(List::class.java, false, listOf<m>(q.b(Map::class.java, false, listOf<m>(q.i, q.a(Any::class.java, true, null))))), 4, instance)
      )
      f(
        TriStateCheckboxProps::class.java,
        arrayOf(b(w::class.java, emptyMap())),
        members,
        arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("component2", PVisibility.PUBLIC),
          b0("component3", PVisibility.PUBLIC),
          b0("component4", PVisibility.PUBLIC),
          b0("component5", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }

  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? = when (index) {
    0 -> (obj as TriStateCheckboxProps).state
    1 -> (obj as TriStateCheckboxProps).enabled
    2 -> (obj as TriStateCheckboxProps).nativeClickable
    3 -> (obj as TriStateCheckboxProps).colors
    4 -> (obj as TriStateCheckboxProps).modifiers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(obj: Any?, index: Int, value: Any?) {
    when (index) {
      // The values for state, enabled, nativeClickable and colors are non-null, so a null value at
      // indexes 0 to 3 throws during the cast.
      0 -> (obj as TriStateCheckboxProps).state = value as ToggleableStateValue
      1 -> (obj as TriStateCheckboxProps).enabled = value as Boolean
      2 -> (obj as TriStateCheckboxProps).nativeClickable = value as Boolean
      3 -> (obj as TriStateCheckboxProps).colors = value as CheckboxColors
      // Only the outer List type is checked at runtime; the Map element types go unchecked because
      // of erasure.
      4 -> (obj as TriStateCheckboxProps).modifiers = value as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
