package landaZo.common.model

import d9.b_2

/**
 * JSON keys map through the annotations; userId may be null.
 */
data class CompleteSSOResponse(
    @b_2("auto_complete")
    val autoComplete: Boolean,
    @b_2("network_id")
    val networkId: String,
    @b_2("success")
    val success: Boolean,
    @b_2("token")
    val token: String,
    @b_2("user_id")
    val userId: String?
)
