/*
 * Describes the twelve String properties of ReverseGeocodeResponse so they can be read and written
 * by index instead of by reflection. The companion builds one descriptor in which each h entry
 * carries a property name, PVisibility.PUBLIC, a one-element b array, a q constant and an index
 * from 0 to 11. The get and set overrides switch on that same index to reach the matching field
 * directly. The entry order, the index numbers and the when branches must stay aligned, or a
 * lookup by index reads or writes the wrong field.
 */
package expo.modules.location.records

import expo.modules.kotlin.records.a
import expo.modules.kotlin.types.OptimizedRecord
import expo.modules.updates.selectionpolicy.b
import io.github.lukmccall.pika.PVisibility
import io.github.lukmccall.pika.e
import io.github.lukmccall.pika.f
import io.github.lukmccall.pika.h
import io.github.lukmccall.pika.q
import kotlin.collections.n0

class ReverseGeocodeResponseDescriptor : io.github.lukmccall.pika.i {
  companion object {
    @JvmField
    val responseDescriptor: f = run {
      // One instance is built here and passed as the last argument to all twelve entries, so every
      // entry refers to the same object.
      val owner = ReverseGeocodeResponseDescriptor()
      // The cast to Array<h> below holds only because slots 0 through 11 are all filled. Adding a
      // property means growing the size, filling the new slot and adding get and set branches with
      // the same index.
      val properties = arrayOfNulls<h>(12).apply {
        this[0] = h(
          "city",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          0,
          owner,
        )
        this[1] = h(
          "district",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          1,
          owner,
        )
        this[2] = h(
          "streetNumber",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          2,
          owner,
        )
        this[3] = h(
          "street",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          3,
          owner,
        )
        this[4] = h(
          "region",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          4,
          owner,
        )
        this[5] = h(
          "subregion",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          5,
          owner,
        )
        this[6] = h(
          "country",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          6,
          owner,
        )
        this[7] = h(
          "postalCode",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          7,
          owner,
        )
        this[8] = h(
          "name",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          8,
          owner,
        )
        // isoCountryCode is the only entry that passes q.i instead of q.j, and index 9 is the only
        // setter branch that casts to a non-null String.
        this[9] = h(
          "isoCountryCode",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.i,
          9,
          owner,
        )
        this[10] = h(
          "timezone",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          10,
          owner,
        )
        this[11] = h(
          "formattedAddress",
          PVisibility.PUBLIC,
          arrayOf(b(a::class.java, n0.e())),
          q.j,
          11,
          owner,
        )
      } as Array<h>
      // The descriptor links ReverseGeocodeResponse to the property array, together with a b entry
      // naming OptimizedRecord and the constant e.b.
      f(
        ReverseGeocodeResponse::class.java,
        arrayOf(b(OptimizedRecord::class.java, n0.e())),
        properties,
        e.b,
      )
    }
  }

  /**
   * Casts target to ReverseGeocodeResponse on each call, so any other type throws
   * ClassCastException. For example, index 4 returns region and index 11 returns formattedAddress.
   */
  override fun `__pika$PropertyGet`(target: Any?, propertyIndex: Int) = when (propertyIndex) {
    0 -> {
      (target as ReverseGeocodeResponse).city
    }
    1 -> {
      (target as ReverseGeocodeResponse).district
    }
    2 -> {
      (target as ReverseGeocodeResponse).streetNumber
    }
    3 -> {
      (target as ReverseGeocodeResponse).street
    }
    4 -> {
      (target as ReverseGeocodeResponse).region
    }
    5 -> {
      (target as ReverseGeocodeResponse).subregion
    }
    6 -> {
      (target as ReverseGeocodeResponse).country
    }
    7 -> {
      (target as ReverseGeocodeResponse).postalCode
    }
    8 -> {
      (target as ReverseGeocodeResponse).name
    }
    9 -> {
      (target as ReverseGeocodeResponse).isoCountryCode
    }
    10 -> {
      (target as ReverseGeocodeResponse).timezone
    }
    11 -> {
      (target as ReverseGeocodeResponse).formattedAddress
    }
    else -> {
      // Any index outside 0..11 matches no property, and the exception message is the rejected
      // index.
      throw IndexOutOfBoundsException(propertyIndex.toString())
    }
  }

  /**
   * Writes propertyValue into the field at the given index. Every index except 9 accepts null. A
   * value that is not a String throws on the cast.
   */
  override fun `__pika$PropertySet`(
    target: Any?,
    propertyIndex: Int,
    propertyValue: Any?,
  ) {
    when (propertyIndex) {
      0 -> {
        (target as ReverseGeocodeResponse).city = propertyValue as String?
      }
      1 -> {
        (target as ReverseGeocodeResponse).district = propertyValue as String?
      }
      2 -> {
        (target as ReverseGeocodeResponse).streetNumber = propertyValue as String?
      }
      3 -> {
        (target as ReverseGeocodeResponse).street = propertyValue as String?
      }
      4 -> {
        (target as ReverseGeocodeResponse).region = propertyValue as String?
      }
      5 -> {
        (target as ReverseGeocodeResponse).subregion = propertyValue as String?
      }
      6 -> {
        (target as ReverseGeocodeResponse).country = propertyValue as String?
      }
      7 -> {
        (target as ReverseGeocodeResponse).postalCode = propertyValue as String?
      }
      8 -> {
        (target as ReverseGeocodeResponse).name = propertyValue as String?
      }
      // The cast is to a non-null String, so passing null for this index throws.
      9 -> {
        (target as ReverseGeocodeResponse).isoCountryCode = propertyValue as String
      }
      10 -> {
        (target as ReverseGeocodeResponse).timezone = propertyValue as String?
      }
      11 -> {
        (target as ReverseGeocodeResponse).formattedAddress = propertyValue as String?
      }
      else -> {
        throw IndexOutOfBoundsException(propertyIndex.toString())
      }
    }
  }
}
