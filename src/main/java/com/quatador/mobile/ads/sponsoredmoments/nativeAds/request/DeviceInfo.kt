/*
 * Holds five device descriptors as plain strings, each defaulting to empty so an instance built
 * without input serializes as empty strings rather than nulls; DeviceInfoJsonAdapter reads and
 * writes it under the same JSON key names.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DeviceInfo {
    @Json(name = "deviceModel")
    var deviceModel: String = ""
    @Json(name = "deviceManufacture")
    var deviceManufacture: String = ""
    @Json(name = "deviceBuild")
    var deviceBuild: String = ""
    @Json(name = "devicePlatform")
    var devicePlatform: String = ""
    @Json(name = "osVersion")
    var osVersion: String = ""

    override fun toString() : String {
        return "deviceModel: $deviceModel\n" +
                "deviceManufacture: $deviceManufacture\n" +
                "deviceBuild: $deviceBuild\n" +
                "devicePlatform: $devicePlatform\n" +
                "osVersion: $osVersion\n"
    }
}
