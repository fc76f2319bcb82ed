package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.User

/**
 * The answer to a sign-in: the user's token and profile, with the items and experiments of the
 * account; a confirmed e-mail sign-in gives the token as [oauth], with the devices that its
 * notifications go to.
 */
data class ConfirmAuthResponse(
    val token: String,
    val profile: User? = null,
    val items: Map<String, Any>? = null,
    val experiments: Map<String, Any>? = null,
    val oauth: String? = null,
    val notificationDeviceId: String? = null,
    val notificationDeviceIdList: List<String>? = null,
) {
    /** The user's token, the profile and the items, as the onboarding screens name them. */
    val authToken: String get() = token
    val account: User? get() = profile
    val entries: Map<String, Any>? get() = items
}
