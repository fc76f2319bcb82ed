package model

/**
 * An article image: the original, the top (wide) and mid (square) picks of its resolutions, their
 * sizes and caption, and the whole list of its resolutions.
 */
data class ImageData(
    val originUrl: String? = null,
    val topUrl: String? = null,
    val midUrl: String? = null,
    val caption: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val midWidth: Int = 0,
    val resolutions: List<Resolution> = emptyList()
) {
    /** One served size of an image, named by its tag. */
    data class Resolution(val height: Int, val tag: String, val url: String, val width: Int)
}
