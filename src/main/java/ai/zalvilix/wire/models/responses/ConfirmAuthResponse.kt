package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.User

/** The answer to a sign-in: the user's token and profile, with the items and experiments of the account. */
data class ConfirmAuthResponse(
    val token: String,
    val profile: User? = null,
    val items: Map<String, Any>? = null,
    val experiments: Map<String, Any>? = null,
)
