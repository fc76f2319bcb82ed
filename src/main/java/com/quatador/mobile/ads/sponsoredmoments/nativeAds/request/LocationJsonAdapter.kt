/*
 * Reads and writes Location as a JSON object with latitude and longitude numbers through one
 * primitive double adapter. Values are gathered into nullable locals and applied to a fresh
 * Location afterwards, so a missing coordinate stays 0.0.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
    /**
     * Index 0 is latitude and 1 is longitude; the when branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType!!, emptySet(), "lat"
    )

    override fun fromJson(reader: JsonReader): Location {
        reader.beginObject()
        var latitude: Double? = null
        var longitude: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The error names the Kotlin property lat alongside the JSON key latitude, so
                    // a failure points to both.
                    latitude = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lat", "latitude", reader)
                }

                1 -> {
                    longitude = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lon", "longitude", reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Location()
        // For {"latitude": 12.5} this yields lat 12.5 and lon 0.0, the same as an explicit
        // longitude of zero, so absence cannot be told apart afterwards.
        result.lat = latitude ?: result.lat
        result.lon = longitude ?: result.lon
        return result
    }

    override fun toJson(writer: JsonWriter, location: Location?) {
        if (location == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, location.lat)
        writer.name("longitude")
        doubleAdapter.toJson(writer, location.lon)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Location").append(')')
        }
    }
}
