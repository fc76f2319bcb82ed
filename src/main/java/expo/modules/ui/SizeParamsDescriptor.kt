/*
 * Gives index-based read and write access to the width and height of SizeParams, at indices 0 and
 * 1. The classDescriptor registers both Int properties with those indices and one shared accessor.
 * It also lists the public component, copy, toString, hashCode and equals members.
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

class SizeParamsDescriptor : i {
  override fun `__pika$PropertyGet`(target: Any?, index: Int): Any? = when(index) {
    0 -> (target as SizeParams).width
    1 -> (target as SizeParams).height
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  override fun `__pika$PropertySet`(target: Any?, index: Int, value: Any?) { when(index) {
    // Both setters cast to Int, so a null or non-Int value throws. An index outside 0..1 throws
    // IndexOutOfBoundsException.
    0 -> (target as SizeParams).width = value as Int
    1 -> (target as SizeParams).height = value as Int
    else -> throw IndexOutOfBoundsException(index.toString())
  }}

  companion object {
    @JvmField
    val classDescriptor: f = run {
      // Reused for width (index 0) and height (index 1). Adding a property means adding a branch
      // to both methods under the next index.
      val descriptor = SizeParamsDescriptor()
      f(
        SizeParams::class.java,
        arrayOf(b(OptimizedRecord::class.java, emptyMap())),
        arrayOf(
          h(
            "width",
            PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.a_6,
            0,
            descriptor),
          h(
            "height",
            PVisibility.PUBLIC,
            arrayOf(b(a::class.java, emptyMap())),
            q.a_6,
            1,
            descriptor)
        ),
        arrayOf(
          b0("component1", PVisibility.PUBLIC),
          b0("component2", PVisibility.PUBLIC),
          b0("copy", PVisibility.PUBLIC),
          b0("toString", PVisibility.PUBLIC),
          b0("hashCode", PVisibility.PUBLIC),
          b0("equals", PVisibility.PUBLIC)
        )
      )
    }
  }
}
