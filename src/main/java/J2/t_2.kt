package J2

import androidx.compose.ui.graphics.Color

/** Under its shrunk name: the social feed's surface colours. */
object t_2 {
    /** The background of a sheet's content. */
    val g = Color.White
}
