/*
 * Gives the pika library an indexed view of Region. The companion definition numbers its seven
 * properties 0 to 6 against one shared, stateless accessor. __pika$PropertyGet and
 * __pika$PropertySet cast the record and dispatch on those numbers, so entries and branches must
 * keep the same order. The other two definitions end with io.github.lukmccall.pika.e.b, but this
 * one passes a one-entry array naming toMap with INTERNAL visibility.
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

class RegionProperties : i {
  // region companion

  companion object {
    /**
     * This is a static field with no getter, and the run block evaluates once when the companion
     * initializes.
     */
    @JvmField
    val definition: f = run {
      val accessor = RegionProperties()
      val visibility = PVisibility.PUBLIC
      // The state entry passes false and null to q.a, while its setter requires a non-null
      // GeofencingRegionState. By contrast, the nullable android entry in
      // PermissionRequestResponseProperties passes true and a nested definition.
      f(
        Region::class.java,
        arrayOf(b(OptimizedRecord::class.java, emptyMap())),
        arrayOf(
          h(
            "identifier",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.j,
            0,
            accessor
          ),
          h(
            "latitude",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.g,
            1,
            accessor
          ),
          h(
            "longitude",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.g,
            2,
            accessor
          ),
          h(
            "notifyOnEnter",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.l,
            3,
            accessor
          ),
          h(
            "notifyOnExit",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.l,
            4,
            accessor
          ),
          h(
            "radius",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.h,
            5,
            accessor
          ),
          h(
            "state",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.a(GeofencingRegionState::class.java, false, null),
            6,
            accessor
          )
        ),
        arrayOf(b0("toMap", PVisibility.INTERNAL))
      )
    }
  }

  // endregion companion

  // region i

  // Indices match the order of the properties in definition.
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? =
    when (index) {
      // Casting a non-Region instance throws ClassCastException, and an index below 0 or above 6
      // throws IndexOutOfBoundsException with the index as its message.
      0 -> (instance as Region).identifier
      1 -> (instance as Region).latitude
      2 -> (instance as Region).longitude
      3 -> (instance as Region).notifyOnEnter
      4 -> (instance as Region).notifyOnExit
      5 -> (instance as Region).radius
      6 -> (instance as Region).state
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Nullability follows each cast: latitude, longitude and state throw on null, while
      // identifier, both notify flags and radius accept it. A wrong boxed type also fails here,
      // for example 1.0 at index 3 throws ClassCastException.
      0 -> (instance as Region).identifier = value as String?
      1 -> (instance as Region).latitude = value as Double
      2 -> (instance as Region).longitude = value as Double
      3 -> (instance as Region).notifyOnEnter = value as Boolean?
      4 -> (instance as Region).notifyOnExit = value as Boolean?
      5 -> (instance as Region).radius = value as Double?
      6 -> (instance as Region).state = value as GeofencingRegionState
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  // endregion i
}
