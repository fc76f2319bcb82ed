package J2

import androidx.compose.ui.graphics.Color

/** The social feed's surface colours. */
object SocialFeedColors {
    /** The background of a sheet's content. */
    val g = Color.White
}
