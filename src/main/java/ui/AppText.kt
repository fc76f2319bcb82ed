package ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.yahoo.R

/** The social feed's body text: its size, and its style in the theme's text colour. */
object AppText {
    val fontSize = 16.sp

    @Composable
    fun bodyStyle(): TextStyle = TextStyle(fontSize = fontSize, color = colorResource(R.color.zalvilix_grey))
}
