package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.DeviceData

/**
 * A sign-in with a phone number and the code sent to it, from [device], with where the app's
 * install came from when that is known and the push token when there is one.
 */
data class ConfirmPhoneRequest(
    val referrer: String?,
    val referrerClickTimestampSec: Long?,
    val installBeginTimestampSec: Long?,
    val referrerVersion: String?,
    val phone: String,
    val code: String,
    val device: DeviceData,
    val apns: String?,
)
