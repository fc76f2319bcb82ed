/*
 * Converts DeviceInfo to and from a flat JSON object of five string members, all handled by one
 * shared String adapter. Reading walks the object key by key and keeps each recognized value in a
 * local. Only at the end does it build the DeviceInfo, so absent keys keep the class's
 * empty-string defaults. Writing emits all five keys in alphabetical order, not the class's
 * declaration order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceInfo>() {

    /**
     * Names are listed alphabetically, and selectName returns their position, so the when branches
     * in fromJson depend on this exact order; inserting a name here shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceBuild", "deviceManufacture",
        "deviceModel", "devicePlatform", "osVersion")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceBuild")

    override fun fromJson(reader: JsonReader): DeviceInfo {
        reader.beginObject()
        var deviceBuild: String? = null
        var deviceManufacture: String? = null
        var deviceModel: String? = null
        var devicePlatform: String? = null
        var osVersion: String? = null

        while (reader.hasNext()) {
            val x = reader.selectName(options)
            when (x) {
                0 -> {
                    // A JSON null for a present key is rejected rather than falling back to the
                    // default; only an absent key gets the empty string.
                    deviceBuild = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deviceBuild", "deviceBuild", reader)
                }
                1 -> {
                    deviceManufacture = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deviceManufacture", "deviceManufacture", reader)
                }
                2 -> {
                    deviceModel = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deviceModel", "deviceModel", reader)
                }
                3 -> {
                    devicePlatform = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("devicePlatform", "devicePlatform", reader)
                }
                4 -> {
                    osVersion = stringAdapter.fromJson(reader)?:
                            throw Util.unexpectedNull("osVersion", "osVersion", reader)
                }
                -1 -> {
                    // Both the name and the value must be consumed so the reader stays positioned
                    // on the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = DeviceInfo()
        // A repeated key leaves the last value read; for example
        // {"deviceBuild":"a","deviceBuild":"b"} yields "b".
        result.deviceBuild = deviceBuild ?: result.deviceBuild
        result.deviceManufacture = deviceManufacture ?: result.deviceManufacture
        result.deviceModel = deviceModel ?: result.deviceModel
        result.devicePlatform = devicePlatform ?: result.devicePlatform
        result.osVersion = osVersion ?: result.osVersion

        return result
    }

    override fun toJson(writer: JsonWriter, deviceInfo: DeviceInfo?) {
        if (deviceInfo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceBuild")
        stringAdapter.toJson(writer, deviceInfo.deviceBuild)

        writer.name("deviceManufacture")
        stringAdapter.toJson(writer, deviceInfo.deviceManufacture)

        writer.name("deviceModel")
        stringAdapter.toJson(writer, deviceInfo.deviceModel)

        writer.name("devicePlatform")
        stringAdapter.toJson(writer, deviceInfo.devicePlatform)

        writer.name("osVersion")
        stringAdapter.toJson(writer, deviceInfo.osVersion)

        writer.endObject()
    }

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("DeviceInfo").append(')')
        }
    }
}
