/*
 * Gives index-based read and write access to the three properties of DividerProps, and builds a
 * descriptor naming them thickness, color and modifiers with indices 0, 1 and 2. Those indices
 * must match the branches of the getter and setter below. Both cast the instance to DividerProps
 * and throw IndexOutOfBoundsException for any other index, such as 3.
 */
package expo.modules.ui

import android.graphics.Color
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

// Index-based property access and type descriptor for DividerProps.
object DividerPropsAccessor : i {

  val dividerPropsDescriptor: f = f(
        DividerProps::class.java,
        arrayOf(
            b(w::class.java, emptyMap(), ),
        ), arrayOf(
            h("thickness", PVisibility.PUBLIC, e.a, q.f, 0, this),
            h("color", PVisibility.PUBLIC, e.a, q.a(Color::class.java, true, null), 1, this),
            h("modifiers", PVisibility.PUBLIC, e.a, q.b(List::class.java, false, listOf<m>(q.b(Map::class.java, false, listOf<m>(q.i, q.a(Any::class.java, true, null))))), 2, this),
        ), arrayOf(
            b0("component1", PVisibility.PUBLIC),
            b0("component2", PVisibility.PUBLIC),
            b0("component3", PVisibility.PUBLIC),
            b0("copy", PVisibility.PUBLIC),
            b0("toString", PVisibility.PUBLIC),
            b0("hashCode", PVisibility.PUBLIC),
            b0("equals", PVisibility.PUBLIC),
        )
    )

  override fun `__pika$PropertyGet`(
      instance: Any?,
      propertyIndex: Int
  ): Any? = when (propertyIndex) {
      0 -> (instance as DividerProps).thickness
      1 -> (instance as DividerProps).color
      2 -> (instance as DividerProps).modifiers
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }

  override fun `__pika$PropertySet`(
      instance: Any?,
      propertyIndex: Int,
      newValue: Any?
  ) {
    // thickness and color accept null through their nullable casts. The cast of modifiers checks
    // only that the value is a List, because type arguments are erased at run time. A list of
    // non-map items therefore passes here and fails only where an element is later used as a map.
    when (propertyIndex) {
      0 -> (instance as DividerProps).thickness = newValue as Float?
      1 -> (instance as DividerProps).color = newValue as Color?
      2 -> (instance as DividerProps).modifiers = newValue as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

}
