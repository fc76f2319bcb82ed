package com.yahoo.doubleplay.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The stream's text colours: a read post's title is dimmed against an unread one. */
@Immutable
class NewsColors(val readText: Color, val unreadText: Color)

/** The stream's text styles: the big card's headline and the small card's body title. */
@Immutable
class NewsTypography(val headline: TextStyle, val body: TextStyle)

private val NewsColorsLight = NewsColors(readText = Color(0xFF6E7780), unreadText = Color(0xFF1D2228))

private val NewsTypographyDefault = NewsTypography(
    headline = TextStyle(fontSize = 20.sp, lineHeight = 26.sp, fontWeight = FontWeight.Bold),
    body = TextStyle(fontSize = 15.sp, lineHeight = 20.sp, fontWeight = FontWeight.SemiBold)
)

private val LocalNewsColors = staticCompositionLocalOf<NewsColors> { error("NewsThemeTokens read outside NewsTheme") }

private val LocalNewsTypography = staticCompositionLocalOf<NewsTypography> { error("NewsThemeTokens read outside NewsTheme") }

/** Gives the stream's colours and text styles to [content], where [NewsThemeTokens] reads them. */
@Composable
fun NewsTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalNewsColors provides NewsColorsLight,
        LocalNewsTypography provides NewsTypographyDefault,
        content = content
    )
}

/** The colours and text styles of the [NewsTheme] around the caller. */
object NewsThemeTokens {
    val colors: NewsColors
        @Composable @ReadOnlyComposable get() = LocalNewsColors.current

    val typography: NewsTypography
        @Composable @ReadOnlyComposable get() = LocalNewsTypography.current
}
