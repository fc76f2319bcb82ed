/*
 * Builds an inline error card with two halves side by side. On the left is a square icon tile with
 * rounded start corners. On the right is a tinted strip with rounded end corners that holds a
 * fixed message and a dismiss icon. The only input is the onDismiss callback, which is passed from
 * the card through the text row to the dismiss image. Both halves share
 * ArticleInlinePceErrorDimens.iconSize as their height and cornerRadius for their corners, so they
 * meet as one rounded shape. A preview places the card at the bottom of a padded full-screen
 * column.
 */
package com.valsatec.article.ui.view.inlinepce

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiDrawables
import com.valsatec.article.ui.view.sections.compose.CustomText
import com.valsatec.article.ui.view.theme.ArticlePreviewTheme
import com.valsatec.article.ui.view.theme.ArticleTheme

@Composable
fun ArticleInlinePCEErrorView(
    onDismiss: () -> Unit
) {
    // The context is read once here and handed down, because CustomText takes a Context argument.
    val context = LocalContext.current
    Card(
        modifier = Modifier
            .width(ArticleInlinePceErrorDimens.cardWidth),
        elevation = 2.dp
    ) {
        // Zero spacing makes the tile and the strip touch, so the start-rounded tile and the
        // end-rounded strip close into one outline.
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ArticleInlinePceErrorSymbol()
            ArticleInlinePCEErrorTextAndDismissIcon(context, onDismiss)
        }
    }
}

/**
 * Wraps a Box that centers its content by default. The tile and the strip each pass their own clip
 * and background through the modifier.
 */
@Composable
fun GenericBoxShape(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier, contentAlignment = contentAlignment) {
        content()
    }
}

@Composable
fun ArticleInlinePCEErrorDismissIcon(onDismiss: () -> Unit) {
    // The padding is applied before the 16dp size and clickable, so the tap area is only the 16dp
    // icon and not its padding. ContentScale.None draws the drawable at its own size without
    // scaling.
    Image(painter = painterResource(id = ArticleUiDrawables.article_ui_sdk_inline_pce_error_dismiss_icon),
        contentDescription = "Dismiss Error",
        modifier = Modifier
            .padding(
                start = ArticleInlinePceErrorDimens.horizontalPadding,
                top = 12.dp,
                end = ArticleInlinePceErrorDimens.horizontalPadding,
                bottom = 12.dp
            )
            .height(16.dp)
            .width(16.dp)
            .clickable { onDismiss() },
        contentScale = ContentScale.None
    )
}

@Composable
fun ArticleInlinePCEErrorTextAndDismissIcon(context: Context, onDismiss: () -> Unit) {
    val radius = ArticleInlinePceErrorDimens.cornerRadius
    // This outer clip rounds only the end corners, mirroring the symbol tile, and it is what
    // shapes the strip's background.
    GenericBoxShape(
        modifier = Modifier.clip(RoundedCornerShape(
            topEnd = radius,
            bottomEnd = radius))
    ) {
        // The background comes before the inner clip, so that clip does not trim the color.
        // fillMaxWidth with SpaceBetween pushes the dismiss icon to the far end of the card.
        Row(
            modifier = Modifier
                .height(ArticleInlinePceErrorDimens.iconSize)
                .background(colorResource(id = ArticleUiColorIds.article_ui_sdk_inline_pce_error_text_background_color))
                .clip(
                    RoundedCornerShape(
                        topEnd = radius,
                        bottomEnd = radius
                    )
                )
                .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text has only start padding. The gap before the icon comes from the dismiss
            // icon's own start padding.
            CustomText(context,
                text = "Something went wrong. Try again.",
                modifier = Modifier.padding(start = ArticleInlinePceErrorDimens.horizontalPadding,
                    top = 10.dp, bottom = 10.dp),
                fontAttrs = ArticleTheme.textStyle(
                    12.sp,
                    colorId = ArticleUiColorIds.article_ui_sdk_inline_pce_error_text_color,
                    FontWeight.Normal.weight,
                    20f,
                    textAlign = TextAlign.Start
                )
            )
            // The tap handler on this image is the only place where onDismiss is called.
            ArticleInlinePCEErrorDismissIcon(onDismiss)
        }
    }
}

@Composable
fun ArticleInlinePceErrorSymbol() {
    val radius = ArticleInlinePceErrorDimens.cornerRadius
    // The clip is applied before the background, so the tile's color follows the rounded start
    // corners.
    GenericBoxShape(
        modifier = Modifier
            .width(ArticleInlinePceErrorDimens.iconSize)
            .height(ArticleInlinePceErrorDimens.iconSize)
            .clip(RoundedCornerShape(
                topStart = radius,
                bottomStart = radius))
            .background(colorResource(ArticleUiColorIds.article_ui_sdk_inline_pce_error_icon_background_color))
    ) {
        // The image is not scaled and is centered by the default alignment of GenericBoxShape.
        Image(painter = painterResource(id = ArticleUiDrawables.article_ui_sdk_inline_pce_error_icon),
            contentDescription = "Error",
            contentScale = ContentScale.None)
    }
}

@Preview(showBackground = true)
@Composable
fun ArticleInlinePCEErrorViewPreview() {
    // The preview theme is set before composing the card, which builds its text style through
    // ArticleTheme.
    ArticleTheme.setTheme(ArticlePreviewTheme)
    Column(
        Modifier
            .fillMaxSize()
            .padding(ArticleInlinePceErrorDimens.horizontalPadding),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The empty lambda makes dismissal a no-op in the preview.
        ArticleInlinePCEErrorView({})
    }
}
