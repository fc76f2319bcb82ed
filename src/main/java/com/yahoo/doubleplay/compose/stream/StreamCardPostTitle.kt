/*
 * Draws a stream card's post title inside the news theme in one of two forms: a big headline style
 * capped at three lines, or a smaller body style capped at four. Both end overflow with an
 * ellipsis and choose the text colour by read state.
 */
package com.yahoo.doubleplay.compose.stream

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.yahoo.doubleplay.compose.theme.NewsTheme
import com.yahoo.doubleplay.compose.theme.NewsThemeTokens

@Composable
fun StreamCardPostTitleBig(
    title: String,
    isRead: Boolean,
) {
    NewsTheme {
        Text(
            text = title,
            color = if (isRead) NewsThemeTokens.colors.readText else NewsThemeTokens.colors.unreadText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = NewsThemeTokens.typography.headline
        )
    }
}

@Composable
fun StreamCardPostTitleSmall(
    title: String,
    isRead: Boolean,
) {
    NewsTheme {
        // Same colour rule as the big title, but body type allows one more line before the
        // ellipsis.
        Text(
            text = title,
            color = if (isRead) NewsThemeTokens.colors.readText else NewsThemeTokens.colors.unreadText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            style = NewsThemeTokens.typography.body
        )
    }
}
