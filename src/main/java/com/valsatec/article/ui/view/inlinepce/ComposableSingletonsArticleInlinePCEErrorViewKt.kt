package com.valsatec.article.ui.view.inlinepce

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.valsatec.article.ui.ArticleUiDrawables

/**
 * Error icon shown by the inline PCE error view, drawn at 20dp x 20dp.
 */
internal val errorIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(ArticleUiDrawables.article_ui_sdk_inline_pce_error_icon),
        contentDescription = "Error Icon",
        modifier = Modifier.width(20.dp).height(20.dp)
    )
}
