/*
 * Reads and writes Config as a JSON object with three keys, handing each value to an adapter taken
 * from the Moshi instance passed in. fromJson matches keys through a prebuilt options table,
 * records the keys it saw in a bit mask and copies only those into a new Config. toJson always
 * writes all three keys in a fixed order. Moshi locates this class for Config by its name in the
 * same package.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class ConfigJsonAdapter(moshi: Moshi) : JsonAdapter<Config>() {
  /**
   * The key order here fixes the indexes selectName returns: 0 for demandFederationEnabled, 1 for
   * demandSourceConfigs and 2 for demandSources. The when branches and bits below depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("demandFederationEnabled", "demandSourceConfigs", "demandSources")
  private val demandFederationEnabledAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "demandFederationEnabled")
  private val demandSourceConfigsAdapter: JsonAdapter<List<DemandSourceConfig>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, DemandSourceConfig::class.java), emptySet(), "demandSourceConfigs")
  private val demandSourcesAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "demandSources")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): Config? {
    var demandFederationEnabled: String? = null
    var demandSourceConfigs: List<DemandSourceConfig>? = null
    var demandSources: List<String>? = null
    // Each key gets one bit: 0x1, 0x2 or 0x4. For example, {"demandSources":["a"],"x":1} ends with
    // _set = 0x4, so only demandSources is assigned, x is skipped and the other fields keep their
    // null defaults.
    var _set: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          demandFederationEnabled = demandFederationEnabledAdapter.fromJson(reader)
          _set = _set or 0x1
        }

        1 -> {
          demandSourceConfigs = demandSourceConfigsAdapter.fromJson(reader)
          _set = _set or 0x2
        }

        2 -> {
          demandSources = demandSourcesAdapter.fromJson(reader)
          _set = _set or 0x4
        }

        -1 -> {
          // selectName returns -1 without consuming an unknown name, so the name must be skipped
          // before its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only fields present in the JSON are assigned
    val result = Config()
    if (_set and 0x1 != 0) {
      result.demandFederationEnabled = demandFederationEnabled
    }
    if (_set and 0x2 != 0) {
      result.demandSourceConfigs = demandSourceConfigs
    }
    if (_set and 0x4 != 0) {
      result.demandSources = demandSources
    }
    return result
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: Config?) {
    // A null Config is rejected here; callers that need nullable output wrap this adapter with
    // nullSafe().
    if(value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("demandFederationEnabled")
    demandFederationEnabledAdapter.toJson(writer, value_.demandFederationEnabled)
    writer.name("demandSourceConfigs")
    demandSourceConfigsAdapter.toJson(writer, value_.demandSourceConfigs)
    writer.name("demandSources")
    demandSourcesAdapter.toJson(writer, value_.demandSources)
    writer.endObject()
  }

  /**
   * The capacity 28 is the exact length of "GeneratedJsonAdapter(Config)".
   */
  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Config").append(')') }
}
