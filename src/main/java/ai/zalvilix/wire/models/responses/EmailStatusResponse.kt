package ai.zalvilix.wire.models.responses

/**
 * Where an e-mail sign-in stands: [authResponse] once the user has opened the link, or an
 * [errorMessage] that ends it; neither while the link waits.
 */
data class EmailStatusResponse(
    val errorMessage: String? = null,
    val authResponse: ConfirmAuthResponse? = null,
)
