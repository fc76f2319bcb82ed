package landaZo.core.domain.model

import androidx.annotation.ColorInt

/** How a comment label shows: its id, colour, words and icon. */
data class CommentLabelConfig(
    val id: String,
    @ColorInt val colorInt: Int,
    val text: String,
    val imageUrlString: String
)
