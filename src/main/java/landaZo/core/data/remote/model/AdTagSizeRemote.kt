package landaZo.core.data.remote.model

import d9.b_2

/**
 * Width and height arrive as strings, so callers must parse them before using them as numbers.
 */
data class AdTagSizeRemote(
    @b_2("width") val width: String?,
    @b_2("height") val height: String?,
)
