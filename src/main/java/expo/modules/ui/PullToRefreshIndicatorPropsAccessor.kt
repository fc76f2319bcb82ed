/*
 * Gives index-based read and write access to the three properties of PullToRefreshIndicatorProps:
 * color at 0, containerColor at 1 and modifiers at 2. The descriptor records the same names and
 * indices, and the getter and setter dispatch on them with a when, so all three must be changed
 * together.
 */
package expo.modules.ui

import android.graphics.Color
import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.m
import io.github.lukmccall.pika.q

// Index-based property access and type descriptor for PullToRefreshIndicatorProps.
object PullToRefreshIndicatorPropsAccessor : i {

  /**
   * Each property entry carries its own array and its index as the fifth argument. The trailing
   * array lists component1 to component3, one per property, plus copy, toString, hashCode and
   * equals.
   */
  val pullToRefreshIndicatorPropsDescriptor: f = f(
        PullToRefreshIndicatorProps::class.java,
        arrayOf(
            b(OptimizedRecord::class.java, emptyMap(), ),
        ), arrayOf(
            h("color", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.a(Color::class.java, true, null), 0, this),
            h("containerColor", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.a(Color::class.java, true, null), 1, this),
            h("modifiers", PVisibility.PUBLIC, arrayOf(
                    b(a::class.java, emptyMap(), ),
                ), q.b(List::class.java, false, listOf<m>(q.b(Map::class.java, false, listOf<m>(q.i, q.a(Any::class.java, true, null))))), 2, this),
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

  /**
   * An instance of another class throws ClassCastException, and an index past 2 throws
   * IndexOutOfBoundsException with the index as its message.
   */
  override fun `__pika$PropertyGet`(
      instance: Any?,
      propertyIndex: Int
  ): Any? = when (propertyIndex) {
      0 -> (instance as PullToRefreshIndicatorProps).color
      1 -> (instance as PullToRefreshIndicatorProps).containerColor
      2 -> (instance as PullToRefreshIndicatorProps).modifiers
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }

  override fun `__pika$PropertySet`(
      instance: Any?,
      propertyIndex: Int,
      newValue: Any?
  ) {
    // Both colors accept null through their nullable casts. For modifiers, only the List class is
    // checked at run time, since the map's key and value types are erased.
    when (propertyIndex) {
      0 -> (instance as PullToRefreshIndicatorProps).color = newValue as Color?
      1 -> (instance as PullToRefreshIndicatorProps).containerColor = newValue as Color?
      2 -> (instance as PullToRefreshIndicatorProps).modifiers = newValue as List<Map<String, Any?>>
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

}
