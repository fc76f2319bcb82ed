/*
 * Exposes PermissionDetailsLocationAndroid's single accuracy property as index 0 for get and set.
 * The definition lists just that one entry, pointing at index 0 and at the shared accessor.
 */
package expo.modules.location.records

import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

// Index-based property accessors and type descriptor for PermissionDetailsLocationAndroid.
public class PermissionDetailsLocationAndroidDefinition : i {
  /**
   * Only index 0 is valid; any other index, negative included, throws IndexOutOfBoundsException
   * with the index as its message.
   */
  public override fun `__pika$PropertyGet`(obj: Any?, propertyIndex: Int): Any? = when (propertyIndex) {
    0 -> (obj as PermissionDetailsLocationAndroid).accuracy
    else -> throw IndexOutOfBoundsException(propertyIndex.toString())
  }

  public override fun `__pika$PropertySet`(
    obj: Any?,
    propertyIndex: Int,
    `value`: Any?,
  ) {
    when (propertyIndex) {
      // accuracy is cast to a non-null String, so null throws instead of clearing the field,
      // unlike the nullable String fields of LocationTaskServiceOptions.
      0 -> (obj as PermissionDetailsLocationAndroid).accuracy = value as String
      else -> throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  public companion object {
    @JvmField
    public val definition: f = PermissionDetailsLocationAndroidDefinition().let { accessor ->
      f(
        PermissionDetailsLocationAndroid::class.java,
        arrayOf(
          b(OptimizedRecord::class.java, emptyMap())
        ),
        arrayOf(
          h("accuracy", PVisibility.PUBLIC, arrayOf(b(a::class.java, emptyMap())), q.i, 0, accessor)
        ),
        io.github.lukmccall.pika.e.b
      )
    }
  }
}
