/*
 * Gives the pika library an indexed view of PermissionRequestResponse. The companion builds one
 * definition that lists its five properties by name, visibility and index, and all five share a
 * single accessor instance. Reads and writes then go through __pika$PropertyGet and
 * __pika$PropertySet, which cast the record and pick a field by that index. Each entry's index and
 * the matching when branches must therefore stay in step.
 */
package expo.modules.location.records

import com.google.android.gms.measurement.internal.b0
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.i
import io.github.lukmccall.pika.q

class PermissionRequestResponseProperties : i {
  // region companion

  companion object {
    @JvmField
    val definition: f = run {
      // The class has no fields, so one instance can serve as the accessor for every entry.
      val accessor = PermissionRequestResponseProperties()
      val visibility = PVisibility.PUBLIC
      // The android entry embeds PermissionDetailsLocationAndroidDefinition.definition, so that
      // value is read while this one is being built.
      f(
        PermissionRequestResponse::class.java,
        arrayOf(b(OptimizedRecord::class.java, emptyMap())),
        arrayOf(
          h(
            "canAskAgain",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.l,
            0,
            accessor
          ),
          h(
            "expires",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.j,
            1,
            accessor
          ),
          h(
            "granted",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.k,
            2,
            accessor
          ),
          h(
            "status",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.j,
            3,
            accessor
          ),
          h(
            "android",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.a(PermissionDetailsLocationAndroid::class.java, true, PermissionDetailsLocationAndroidDefinition.definition),
            4,
            accessor
          )
        ),
        io.github.lukmccall.pika.e.b
      )
    }
  }

  // endregion companion

  // region i

  // Indices match the order of the properties in definition.
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? =
    when (index) {
      // An instance of the wrong type throws ClassCastException, and an index outside 0..4 throws
      // IndexOutOfBoundsException.
      0 -> (instance as PermissionRequestResponse).canAskAgain
      1 -> (instance as PermissionRequestResponse).expires
      2 -> (instance as PermissionRequestResponse).granted
      3 -> (instance as PermissionRequestResponse).status
      4 -> (instance as PermissionRequestResponse).android
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Only granted is cast to a non-null Boolean, so it throws on null; the other four setters
      // accept null.
      0 -> (instance as PermissionRequestResponse).canAskAgain = value as Boolean?
      1 -> (instance as PermissionRequestResponse).expires = value as String?
      2 -> (instance as PermissionRequestResponse).granted = value as Boolean
      3 -> (instance as PermissionRequestResponse).status = value as String?
      4 -> (instance as PermissionRequestResponse).android = value as PermissionDetailsLocationAndroid?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  // endregion i
}
