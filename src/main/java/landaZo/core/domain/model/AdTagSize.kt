/*
 * Width and height of an ad tag, kept as nullable strings.
 */
package landaZo.core.domain.model

internal data class AdTagSize(
    val width: String?,
    val height: String?
)
