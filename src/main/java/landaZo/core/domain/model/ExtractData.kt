package landaZo.core.domain.model

/**
 * The article's preview as the service extracted it from the page.
 */
data class ExtractData(
    val description: String?,
    val height: Int,
    val thumbnailUrl: String?,
    val title: String?,
    val url: String?,
    val width: Int
)
