/*
 * Reads and writes ActionUrls as a JSON object holding thirteen string-list properties. fromJson
 * reads the object in one pass and matches each key against the options table. It decodes each
 * value with one shared List<String> adapter and clears one bit of mask0 for each recognized key.
 * When the object closes, it copies into a new ActionUrls only the values whose bit was cleared.
 * toJson does the reverse and writes all thirteen keys in the same alphabetical order as the
 * options table.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ActionUrlsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActionUrls>() {
  /**
   * The keys are in alphabetical order, and selectName returns a key's position in this list. Both
   * the when branches in fromJson and the bit each branch clears depend on that order, so
   * inserting a key shifts every later index and bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CLICK_INTERNAL",
      "IMPR_INTERNAL", "STATIC_VIEW_3P", "VIDEO_30_SEC", "VIDEO_CLOSE", "VIDEO_QUARTILE_100",
      "VIDEO_QUARTILE_25", "VIDEO_QUARTILE_50", "VIDEO_QUARTILE_75", "VIDEO_SKIP", "VIDEO_START",
      "VIDEO_VIEW", "VIDEO_VIEW_3P")

  /**
   * One adapter instance serves every property, because all of them share the type List<String>?.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "clickInternal")

  override fun toString(): String = "GeneratedJsonAdapter(ActionUrls)".toString()

  override fun fromJson(reader: JsonReader): ActionUrls {
    var clickInternal: List<String>? = null

    var imprInternal: List<String>? = null

    var staticView3P: List<String>? = null

    var video30Sec: List<String>? = null

    var videoClose: List<String>? = null

    var videoQuartile100: List<String>? = null

    var videoQuartile25: List<String>? = null

    var videoQuartile50: List<String>? = null

    var videoQuartile75: List<String>? = null

    var videoSkip: List<String>? = null

    var videoStart: List<String>? = null

    var videoView: List<String>? = null

    var videoView3P: List<String>? = null

    // mask0 starts with every bit set (-1), and key index i clears bit i, so a zero bit after the
    // loop means that key appeared. For example, a payload holding only VIDEO_CLOSE (index 4)
    // leaves 0xffffffef, and 0x10 is then the only bit tested below that reads zero.
    var mask0 = -1
    reader.beginObject()
    // If a key repeats, each occurrence overwrites the local variable, so the last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          clickInternal = nullableListOfStringAdapter.fromJson(reader)
          // Clearing bit 0 records that CLICK_INTERNAL was present, even when its value was JSON
          // null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          imprInternal = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          staticView3P = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          video30Sec = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          videoClose = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          videoQuartile100 = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          videoQuartile25 = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          videoQuartile50 = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          videoQuartile75 = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          videoSkip = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          videoStart = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          videoView = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          videoView3P = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // selectName leaves an unmatched name unconsumed, so both skipName and skipValue are
          // needed to move past the pair. Extra keys are therefore ignored rather than raising an
          // error.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built with its no-argument constructor and then filled in. Only properties
    // whose key was present are assigned, so an absent key keeps the class default while an
    // explicit JSON null assigns null. Today both cases end as null, but the check matters if a
    // default in ActionUrls changes.
    return ActionUrls().apply {
      if (mask0 and 0x1 == 0) {
        this.clickInternal = clickInternal
      }
      if (mask0 and 0x2 == 0) {
        this.imprInternal = imprInternal
      }
      if (mask0 and 0x4 == 0) {
        this.staticView3P = staticView3P
      }
      if (mask0 and 0x8 == 0) {
        this.video30Sec = video30Sec
      }
      if (mask0 and 0x10 == 0) {
        this.videoClose = videoClose
      }
      if (mask0 and 0x20 == 0) {
        this.videoQuartile100 = videoQuartile100
      }
      if (mask0 and 0x40 == 0) {
        this.videoQuartile25 = videoQuartile25
      }
      if (mask0 and 0x80 == 0) {
        this.videoQuartile50 = videoQuartile50
      }
      if (mask0 and 0x100 == 0) {
        this.videoQuartile75 = videoQuartile75
      }
      if (mask0 and 0x200 == 0) {
        this.videoSkip = videoSkip
      }
      if (mask0 and 0x400 == 0) {
        this.videoStart = videoStart
      }
      if (mask0 and 0x800 == 0) {
        this.videoView = videoView
      }
      if (mask0 and 0x1000 == 0) {
        this.videoView3P = videoView3P
      }
    }
  }

  /**
   * Every key is written, even for a null property, and the null is handed to the list adapter.
   * Whether a null pair appears in the output then depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ActionUrls?) {
    // A null ActionUrls is refused, so callers that must write null need the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CLICK_INTERNAL")
    nullableListOfStringAdapter.toJson(writer, value_.clickInternal)
    writer.name("IMPR_INTERNAL")
    nullableListOfStringAdapter.toJson(writer, value_.imprInternal)
    writer.name("STATIC_VIEW_3P")
    nullableListOfStringAdapter.toJson(writer, value_.staticView3P)
    writer.name("VIDEO_30_SEC")
    nullableListOfStringAdapter.toJson(writer, value_.video30Sec)
    writer.name("VIDEO_CLOSE")
    nullableListOfStringAdapter.toJson(writer, value_.videoClose)
    writer.name("VIDEO_QUARTILE_100")
    nullableListOfStringAdapter.toJson(writer, value_.videoQuartile100)
    writer.name("VIDEO_QUARTILE_25")
    nullableListOfStringAdapter.toJson(writer, value_.videoQuartile25)
    writer.name("VIDEO_QUARTILE_50")
    nullableListOfStringAdapter.toJson(writer, value_.videoQuartile50)
    writer.name("VIDEO_QUARTILE_75")
    nullableListOfStringAdapter.toJson(writer, value_.videoQuartile75)
    writer.name("VIDEO_SKIP")
    nullableListOfStringAdapter.toJson(writer, value_.videoSkip)
    writer.name("VIDEO_START")
    nullableListOfStringAdapter.toJson(writer, value_.videoStart)
    writer.name("VIDEO_VIEW")
    nullableListOfStringAdapter.toJson(writer, value_.videoView)
    writer.name("VIDEO_VIEW_3P")
    nullableListOfStringAdapter.toJson(writer, value_.videoView3P)
    writer.endObject()
  }
}
