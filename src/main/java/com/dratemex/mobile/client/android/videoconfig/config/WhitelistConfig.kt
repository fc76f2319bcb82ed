package com.dratemex.mobile.client.android.videoconfig.config

import com.google.gson.annotations.SerializedName

/** The surface workaround devices as the remote config holds them: one JSON object with one array. */
class WhitelistConfig {
    @SerializedName("surface_workaround_device_whitelist")
    val devices: List<String> = emptyList()
}
