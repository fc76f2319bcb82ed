package com.valsatec.article.ui.constants

import androidx.compose.ui.unit.dp

/** Measures that the article's compose sections share. */
object ArticleUiConstants {
    /** How thick the dividers between a section's parts are. */
    val DIVIDER_THICKNESS = 1.dp

    /** The header's publisher logo height, in the large header and in the base one. */
    val PUBLISHER_IMG_HEIGHT_L = 24.dp
    val PUBLISHER_IMG_HEIGHT_BASE = 20.dp

    /** The size of each author image when the sports header shows several authors. */
    val SPORTS_AUTHOR_IMAGE_SIZE = 36.dp
}
