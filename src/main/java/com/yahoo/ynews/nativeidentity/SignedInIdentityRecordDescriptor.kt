/*
 * Describes NativeIdentityModule.SignedInIdentityRecord by integer property index so its fields
 * can be read and written through one getter and one setter. Indexes 0, 1 and 2 stand for guid,
 * esid and accessToken in the getter, the setter and the companion's property list, and must stay
 * aligned across all three. The companion builds that descriptor once, marking the class with
 * OptimizedRecord and each property with Field, all with public visibility.
 */
package com.yahoo.ynews.nativeidentity

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.types.OptimizedRecord
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class SignedInIdentityRecordDescriptor : i {
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? {
    return when (index) {
      0 -> (instance as NativeIdentityModule.SignedInIdentityRecord).guid
      1 -> (instance as NativeIdentityModule.SignedInIdentityRecord).esid
      2 -> (instance as NativeIdentityModule.SignedInIdentityRecord).accessToken
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Only esid accepts null; a null guid or accessToken fails its cast, and any other index
      // throws IndexOutOfBoundsException.
      0 -> (instance as NativeIdentityModule.SignedInIdentityRecord).guid = value as String
      1 -> (instance as NativeIdentityModule.SignedInIdentityRecord).esid = value as String?
      2 -> (instance as NativeIdentityModule.SignedInIdentityRecord).accessToken = value as String
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: io.github.lukmccall.pika.f = run {
      val owner = SignedInIdentityRecordDescriptor()
      val classAnnotations = arrayOf(expo.modules.updates.selectionpolicy.b(OptimizedRecord::class.java, emptyMap()))
      val visibility = PVisibility.PUBLIC
      val properties = arrayOf(
        h(
          "guid",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(Field::class.java, emptyMap())),
          q.i,
          0,
          owner
        ),
        h(
          "esid",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(Field::class.java, emptyMap())),
          q.j,
          1,
          owner
        ),
        h(
          "accessToken",
          visibility,
          arrayOf(expo.modules.updates.selectionpolicy.b(Field::class.java, emptyMap())),
          q.i,
          2,
          owner
        )
      )
      // The descriptor joins the record class, its class annotations and the three properties,
      // each carrying its name, index and owner.
      io.github.lukmccall.pika.f(
        NativeIdentityModule.SignedInIdentityRecord::class.java,
        classAnnotations,
        properties,
        io.github.lukmccall.pika.e.b
      )
    }
  }
}
