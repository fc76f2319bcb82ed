/*
 * An ad tag's fields as read, each of them possibly null.
 */
package landaZo.core.domain.model

internal data class AdTag(
    val code: String?,
    val component: String?,
    val id: String?,
    val name: String?,
    val server: String?,
    val size: AdTagSize?,
    val type: String?
)
