/*
 * Converts Place objects to and from JSON objects through a Moshi reader and writer. fromJson
 * reads each key, matches it against the options table, and passes the value to a string, double
 * or nullable-string adapter taken from Moshi at construction. A required field that holds JSON
 * null fails at once, and a required field that is absent fails after the object closes. A bit
 * mask records which optional fields appeared, and it chooses between the plain constructor and
 * Kotlin's defaults constructor, which is found by reflection and cached. toJson writes all seven
 * fields in a fixed order.
 */
package ai.zalvilix.wire.models


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonReader.Options

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class PlaceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Place>() {
  /**
   * The key order fixes the indices that selectName returns, from 0 for id to 6 for country, and
   * these match the branches in fromJson.
   */
  private val options: Options = Options.of(
      "id", "title", "latitude", "longitude",
      "city", "state", "country"
      )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter<Double>(Double::class.javaPrimitiveType, emptySet(), "latitude")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "state")

  @Volatile
  private var constructorRef: Constructor<Place>? = null

  override fun toString(): String = buildString(27) { append("GeneratedJsonAdapter(").append("Place").append(')') }

  override fun fromJson(reader: JsonReader): Place {
    // Starts with all 32 bits set. Reading state clears bit 5 and reading country clears bit 6, so
    // any bit still set means that parameter takes its default.
    var mask0 = -1
    var id: String? = null
    var title: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var city: String? = null
    var state: String? = null
    var country: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one. A key not in options gives
      // -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        2 -> {
          latitude = doubleAdapter.fromJson(reader)
          if (latitude == null) {
            throw Util.unexpectedNull("latitude", "latitude",
                reader)
          }
        }
        3 -> {
          longitude = doubleAdapter.fromJson(reader)
          if (longitude == null) {
            throw Util.unexpectedNull("longitude", "longitude",
                reader)
          }
        }
        4 -> {
          city = stringAdapter.fromJson(reader)
          if (city == null) {
            throw Util.unexpectedNull("city", "city", reader)
          }
        }
        5 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is -1 with bits 5 and 6 cleared, and it is reached only when both the state and
    // country keys appeared, even with null values. For example, if only state is present, mask0
    // stays 0xffffffdf, so the else branch runs and country takes its default.
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Place(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          city = city ?: throw Util.missingProperty("city", "city", reader),
          state = state,
          country = country
          )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Place> = this.constructorRef ?: Place::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask argument tells the constructor which parameters to default, and the final null
      // fills the marker parameter. Any missing required field throws before this call.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          city ?: throw Util.missingProperty("city", "city", reader),
          state,
          country,
          mask0,
          null
          )
    }
  }

  /**
   * Every field name is written, including state and country when they are null. A null Place is
   * rejected.
   */
  override fun toJson(writer: JsonWriter, value_: Place?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.endObject()
  }
}
