/*
 * Gives index-based read and write access to the single radius property of BlurParams. The
 * classDescriptor registers that property at index 0, together with its annotations, type and
 * accessor. Callers reach radius through the two methods below, passing the same index that the
 * list registered.
 */
package expo.modules.ui

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class BlurParamsDescriptor : i {
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? {
    return when (index) {
      0 -> (target as BlurParams).radius
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) {
    when (index) {
      // The value must be an Int, and a null or any other type fails the cast and throws. Any
      // index other than 0 throws IndexOutOfBoundsException with the index as its message.
      0 -> (target as BlurParams).radius = value as Int
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    /**
     * A fresh BlurParamsDescriptor serves as the accessor for radius. The last array lists the
     * component1, copy, toString, hashCode and equals members as public.
     */
    @JvmField
    val classDescriptor: f = f(
      BlurParams::class.java,
      arrayOf(b(OptimizedRecord::class.java, emptyMap())),
      arrayOf(
        h(
          "radius",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, emptyMap())),
          q.a_6,
          0,
          BlurParamsDescriptor()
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
  }

}
