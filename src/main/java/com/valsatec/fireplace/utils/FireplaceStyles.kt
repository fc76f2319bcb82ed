package com.valsatec.fireplace.utils

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.NumberFormat

/** The polls widget's brand colours. */
object Palette {
    val primary = Color(0xFF6001D2)
    val primaryVariant = Color(0xFFE0D0F6)
}

object ColorPalette {
    // The ring under the loading spinner's arc.
    val progressTrackColor = Color(0xFFE0E0E0)
}

object FireplaceColors {
    val buttonBorder = Color(0xFF6001D2)
}

// The border of an option's button on the unanswered screen.
val ButtonBorderColor = Color(0xFF6001D2)

object FireplaceTypography {
    // h1 is the poll question, h2 a picked answer, h4 the brand title; body1 and subtitle1 the rest.
    val defaultTypography = Typography(
        h1 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
        h2 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
        h4 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
        body1 = TextStyle(fontSize = 16.sp),
        subtitle1 = TextStyle(fontSize = 14.sp)
    )
}

object Dimens {
    val cornerRadiusX = 28.dp
    val cornerRadiusY = 28.dp
}

/** The result bars of an answered poll. */
object FireplacePollValues {
    val barLevel = 100
    val barColor = Color(0xFFB794E8)
}

object VoteCountFormatter {
    /** A vote count with the locale's digit grouping, 12345 as "12,345". */
    fun format(count: Int): String = NumberFormat.getIntegerInstance().format(count)

    /** The answer the user picked is bold, the others normal. */
    fun spanStyle(checked: Boolean): SpanStyle =
        SpanStyle(fontWeight = if (checked) FontWeight.Bold else FontWeight.Normal)
}
