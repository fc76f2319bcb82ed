/*
 * Exposes the single String property contentType of SemanticsParams through tag 0. As in the other
 * accessor, descriptor is built once in the companion from the class annotation, one property
 * entry and the member function names.
 */
package expo.modules.ui

import io.github.lukmccall.pika.PVisibility

// Reads and writes SemanticsParams properties by their position in the descriptor.
class SemanticsParamsAccessor : io.github.lukmccall.pika.i {
  override fun `__pika$PropertyGet`(obj: Any?, propertyTag: Int): Any? = when (propertyTag) {
    0 -> (obj as SemanticsParams).contentType
    else -> throw IndexOutOfBoundsException(propertyTag.toString())
  }

  override fun `__pika$PropertySet`(obj: Any?, propertyTag: Int, value: Any?) {
    when (propertyTag) {
      // Unlike the Color properties, contentType is cast to a non-null String, so a null value
      // throws at the cast rather than clearing the field. Any tag other than 0 throws
      // IndexOutOfBoundsException.
      0 -> (obj as SemanticsParams).contentType = value as String
      else -> throw IndexOutOfBoundsException(propertyTag.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: io.github.lukmccall.pika.f = run {
      val accessor = SemanticsParamsAccessor()
      val classAnnotations = arrayOf(
        expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.types.OptimizedRecord::class.java, emptyMap())
      )
      val visibility = PVisibility.PUBLIC
      val properties = arrayOf(
        io.github.lukmccall.pika.h(
          "contentType",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(expo.modules.kotlin.records.a::class.java, emptyMap())),
          io.github.lukmccall.pika.q.j,
          0,
          accessor
        )
      )
      // A lone component1 matches the single property.
      val functions = arrayOf(
        com.google.android.gms.measurement.internal.b0("component1", visibility),
        com.google.android.gms.measurement.internal.b0("copy", visibility),
        com.google.android.gms.measurement.internal.b0("toString", visibility),
        com.google.android.gms.measurement.internal.b0("hashCode", visibility),
        com.google.android.gms.measurement.internal.b0("equals", visibility)
      )
      io.github.lukmccall.pika.f(SemanticsParams::class.java, classAnnotations, properties, functions)
    }
  }
}
