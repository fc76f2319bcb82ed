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

    /** The sports byline: its width, paddings and dividers around the author row. */
    val BYLINE_WIDTH_OFFSET = 16.dp
    val BYLINE_HORIZONTAL_PADDING = 16.dp
    val BYLINE_LARGE_PADDING = 16.dp
    val BYLINE_SMALL_PADDING = 8.dp
    val AUTHOR_ROW_VERTICAL_PADDING = 12.dp
    val AUTHOR_DETAILS_START_PADDING = 8.dp
    val HEADER_TIME_TOP_PADDING = 2.dp
    val AUTHOR_DESCRIPTION_TOP_SPACING = 16.dp

    /** The sports byline's text: author name, byline, time and the author description. */
    val AUTHOR_TEXT_SIZE = 14.sp
    val AUTHOR_NAME_LINE_HEIGHT = 18.sp
    val BYLINE_TEXT_SIZE = 12.sp
    val BYLINE_LINE_HEIGHT = 16.sp
    val HEADER_TIME_TEXT_SIZE = 12.sp
    val HEADER_TIME_LINE_HEIGHT = 16.sp
    val AUTHOR_DESCRIPTION_TEXT_SIZE = 14.sp
    val AUTHOR_DESCRIPTION_LINE_HEIGHT = 20.sp
    val AUTHOR_DESCRIPTION_BYLINE_TEXT_SIZE = 12.sp

    /** The sports byline's author image: the ring, the circle behind the photo, the photo and its logo badge. */
    val AUTHOR_RING_SIZE = 44.dp
    val AUTHOR_BACKGROUND_CIRCLE_SIZE = 40.dp
    val AUTHOR_IMAGE_SIZE = 36.dp
    val CIRCLE_INNER_PADDING = 1.dp
    val LOGO_BACKGROUND_SIZE = 16.dp
    val LOGO_INNER_SIZE = 14.dp
    val SECOND_AUTHOR_IMAGE_OFFSET = 28.dp
    val YAHOO_INNER_BOX_SIZE = 36.dp
    val YAHOO_INNER_RING_SIZE = 18.dp
    val YAHOO_LOGO_IMAGE_SIZE = 20.dp
}
