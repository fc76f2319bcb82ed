package landaZo.core.data.remote.model

import d9.b_2

/**
 * Every field is nullable, so a response missing any key still parses; callers must handle null
 * tags.
 */
data class AdConfigRemote(
    @b_2("geo") val geo: String?,
    @b_2("monetization_id") val monetizationId: String?,
    @b_2("success") val success: Boolean?,
    @b_2("tags") val tags: List<AdTagRemote?>?,
)
