/*
 * Gives the pika library an indexed view of ReverseGeocodeLocation over four properties at indices
 * 0 to 3. The companion builds one definition around a single stateless accessor.
 * __pika$PropertyGet and __pika$PropertySet cast the record and switch on the index, so entry
 * order and branch order must agree.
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

class ReverseGeocodeLocationProperties : i {
  // region companion

  companion object {
    /**
     * This is a static field with no getter, and the run block builds the definition once.
     */
    @JvmField
    val definition: f = run {
      val accessor = ReverseGeocodeLocationProperties()
      val visibility = PVisibility.PUBLIC
      // It is held in a local but passed unchanged as the last argument, the same
      // io.github.lukmccall.pika.e.b object that the permission response definition passes.
      val extras: Array<b0> = io.github.lukmccall.pika.e.b
      f(
        ReverseGeocodeLocation::class.java,
        arrayOf(b(OptimizedRecord::class.java, emptyMap())),
        arrayOf(
          h(
            "latitude",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.g,
            0,
            accessor
          ),
          h(
            "longitude",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.g,
            1,
            accessor
          ),
          h(
            "accuracy",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.f,
            2,
            accessor
          ),
          h(
            "altitude",
            visibility,
            arrayOf(b(expo.modules.kotlin.records.a::class.java, emptyMap())),
            q.h,
            3,
            accessor
          )
        ),
        extras
      )
    }
  }

  // endregion companion

  // region i

  // Indices match the order of the properties in definition.
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? =
    when (index) {
      // A non-ReverseGeocodeLocation instance throws ClassCastException, and an index outside 0..3
      // throws IndexOutOfBoundsException.
      0 -> (instance as ReverseGeocodeLocation).latitude
      1 -> (instance as ReverseGeocodeLocation).longitude
      2 -> (instance as ReverseGeocodeLocation).accuracy
      3 -> (instance as ReverseGeocodeLocation).altitude
      else -> throw IndexOutOfBoundsException(index.toString())
    }

  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      // Both coordinates are cast to a non-null Double and throw on null. Accuracy takes a
      // nullable Float, so a Double such as 5.0 at index 2 throws ClassCastException, while
      // altitude accepts a nullable Double.
      0 -> (instance as ReverseGeocodeLocation).latitude = value as Double
      1 -> (instance as ReverseGeocodeLocation).longitude = value as Double
      2 -> (instance as ReverseGeocodeLocation).accuracy = value as Float?
      3 -> (instance as ReverseGeocodeLocation).altitude = value as Double?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  // endregion i
}
