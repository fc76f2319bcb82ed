package ai.zalvilix.wire.models

/** The device that a sign-in comes from: the app's id for it and what it is. */
data class DeviceData(val id: String, val info: Map<String, String>? = null)
