package com.valsatec.article.ui.view.inlinepce

import androidx.compose.ui.unit.dp

/** Sizes of the inline privacy consent error card. */
object ArticleInlinePceErrorDimens {
    val cardWidth = 343.dp
    val horizontalPadding = 16.dp
    val cornerRadius = 4.dp
    val iconSize = 40.dp
}
