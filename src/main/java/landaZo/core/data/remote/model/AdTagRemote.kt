package landaZo.core.data.remote.model

import d9.b_2

/**
 * Each field maps to the JSON key in its b_2 annotation; all may be absent or null.
 */
data class AdTagRemote(
    @b_2("code") val code: String?,
    @b_2("component") val component: String?,
    @b_2("id") val id: String?,
    @b_2("name") val name: String?,
    @b_2("server") val server: String?,
    @b_2("size") val size: AdTagSizeRemote?,
    @b_2("type") val type: String?,
)
