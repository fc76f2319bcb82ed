package com.valsatec.article.ui.constants

import androidx.compose.ui.unit.dp

/** Measures that the article's compose sections share. */
object ArticleUiConstants {
    /** How thick the dividers between a section's parts are. */
    val DIVIDER_THICKNESS = 1.dp
}
