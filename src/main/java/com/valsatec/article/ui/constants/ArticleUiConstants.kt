package com.valsatec.article.ui.constants

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Measures that the article's compose sections share. */
object ArticleUiConstants {
    /** How thick the dividers between a section's parts are. */
    val DIVIDER_THICKNESS = 1.dp

    /** The header's publisher logo height, in the large header and in the base one. */
    val PUBLISHER_IMG_HEIGHT_L = 24.dp
    val PUBLISHER_IMG_HEIGHT_BASE = 20.dp

    /** The size of each author image when the sports header shows several authors. */
    val SPORTS_AUTHOR_IMAGE_SIZE = 36.dp

    /** The sports prestige header: its headline and subheadline type, their gaps and the publisher logo's height. */
    val HEADLINE_FONT_SIZE = 28.sp
    val HEADLINE_LINE_HEIGHT = 34.sp
    val HEADLINE_HORIZONTAL_PADDING = 16.dp
    val HEADLINE_SPACING = 8.dp
    val PUBLISHER_IMAGE_HEIGHT = 22.dp
    val SUBHEADLINE_FONT_SIZE = 16.sp
    val SUBHEADLINE_LINE_HEIGHT = 22.sp
}
