/*
 * Lets the six nullable Color properties of ListItemColors be read and written through integer
 * tags instead of direct member access. The companion builds descriptor once, when the companion
 * is initialised. It lists each property by name with its tag and this shared accessor, plus the
 * class annotation and the member function names. A property's tag can then be passed to
 * __pika$PropertyGet and __pika$PropertySet. The tags in descriptor and the when branches must
 * stay in step: tag 0 is containerColor in both, up to tag 5 for overlineContentColor.
 */
package expo.modules.ui

import android.graphics.Color

import io.github.lukmccall.pika.PVisibility

// Reads and writes ListItemColors properties by their position in the descriptor.
class ListItemColorsAccessor : io.github.lukmccall.pika.i {
  /**
   * obj is cast in each branch, so null or an object of another type throws at the cast. A tag
   * outside 0 to 5 throws IndexOutOfBoundsException with the tag as its message; for example, tag
   * 6 gives the message "6".
   */
  override fun `__pika$PropertyGet`(obj: Any?, propertyTag: Int): Any? = when (propertyTag) {
    0 -> (obj as ListItemColors).containerColor
    1 -> (obj as ListItemColors).contentColor
    2 -> (obj as ListItemColors).leadingContentColor
    3 -> (obj as ListItemColors).trailingContentColor
    4 -> (obj as ListItemColors).supportingContentColor
    5 -> (obj as ListItemColors).overlineContentColor
    else -> throw IndexOutOfBoundsException(propertyTag.toString())
  }

  override fun `__pika$PropertySet`(obj: Any?, propertyTag: Int, value: Any?) {
    when (propertyTag) {
      // value may be null because every property is Color?, but a value of any other type throws
      // at the cast before the property changes.
      0 -> (obj as ListItemColors).containerColor = value as Color?
      1 -> (obj as ListItemColors).contentColor = value as Color?
      2 -> (obj as ListItemColors).leadingContentColor = value as Color?
      3 -> (obj as ListItemColors).trailingContentColor = value as Color?
      4 -> (obj as ListItemColors).supportingContentColor = value as Color?
      5 -> (obj as ListItemColors).overlineContentColor = value as Color?
      else -> throw IndexOutOfBoundsException(propertyTag.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: io.github.lukmccall.pika.f = run {
      // One accessor instance is shared by all six property entries, so every tag given below must
      // be one that the accessor's when expressions handle.
      val accessor = ListItemColorsAccessor()
      val classAnnotations = arrayOf(
        expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())
      )
      val visibility = PVisibility.PUBLIC
      val properties = arrayOf(
        io.github.lukmccall.pika.h(
          "containerColor",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          io.github.lukmccall.pika.q.a(Color::class.java, true, null),
          0,
          accessor
        ),
        io.github.lukmccall.pika.h(
          "contentColor",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          io.github.lukmccall.pika.q.a(Color::class.java, true, null),
          1,
          accessor
        ),
        io.github.lukmccall.pika.h(
          "leadingContentColor",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          io.github.lukmccall.pika.q.a(Color::class.java, true, null),
          2,
          accessor
        ),
        io.github.lukmccall.pika.h(
          "trailingContentColor",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          io.github.lukmccall.pika.q.a(Color::class.java, true, null),
          3,
          accessor
        ),
        io.github.lukmccall.pika.h(
          "supportingContentColor",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          io.github.lukmccall.pika.q.a(Color::class.java, true, null),
          4,
          accessor
        ),
        io.github.lukmccall.pika.h(
          "overlineContentColor",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          io.github.lukmccall.pika.q.a(Color::class.java, true, null),
          5,
          accessor
        )
      )
      // The component1 to component6 entries match the six properties in count, alongside copy,
      // toString, hashCode and equals.
      val functions = arrayOf(
        com.google.android.gms.measurement.internal.b0("component1", visibility),
        com.google.android.gms.measurement.internal.b0("component2", visibility),
        com.google.android.gms.measurement.internal.b0("component3", visibility),
        com.google.android.gms.measurement.internal.b0("component4", visibility),
        com.google.android.gms.measurement.internal.b0("component5", visibility),
        com.google.android.gms.measurement.internal.b0("component6", visibility),
        com.google.android.gms.measurement.internal.b0("copy", visibility),
        com.google.android.gms.measurement.internal.b0("toString", visibility),
        com.google.android.gms.measurement.internal.b0("hashCode", visibility),
        com.google.android.gms.measurement.internal.b0("equals", visibility)
      )
      io.github.lukmccall.pika.f(ListItemColors::class.java, classAnnotations, properties, functions)
    }
  }
}
