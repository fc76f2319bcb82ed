/*
 * Shows a rounded button announcing how many new live blog updates are waiting, and hides it with
 * an animation when there are none. The view model entry point collects the unclicked count as
 * lifecycle-aware state and passes it, with the view model's click handler, to a stateless UI
 * function that the preview also calls directly. Inside the button, an arrow icon and a plural
 * label sit side by side, and the background dims while the button is pressed.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiDrawables
import com.valsatec.article.ui.ArticleUiPlurals
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.liveblogpoll.ArticleLiveBlogPollViewModel
import com.valsatec.article.ui.view.theme.ArticlePreviewTheme
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.ButtonThemeColors

@Composable
fun ArticleLiveBlogPollUi(
    context: Context,
    newUpdatesCount: Int,
    onPollUpdateButtonClicked: () -> Unit
) {
    // Counts of zero or below give an empty string, which the text composable then skips; a count
    // of 2 picks the plural form for 2 and also passes 2 as the format argument.
    val newUpdateText = if (newUpdatesCount > 0) {
        context.resources.getQuantityString(
            ArticleUiPlurals.article_ui_sdk_live_blog_new_updates,
            newUpdatesCount,
            newUpdatesCount
        )
    } else {
        ""
    }

    // Remembering the source keeps the same instance across recompositions, so the pressed state
    // read here tracks the very Button that receives it below.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    var unreadIndicatorBgColor = Color(0xFF0F69FF)
    if (pressed) {
        // While pressed, the same blue is drawn at 80% alpha, and it returns to full opacity on
        // release because the colour is rebuilt on each recomposition.
        unreadIndicatorBgColor = unreadIndicatorBgColor.copy(alpha = 0.8f)
    }

    // The column animates in when the count becomes positive and animates out when it falls to
    // zero or below.
    AnimatedVisibility(visible = newUpdatesCount > 0) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
        ) {
            Button(
                onClick = { onPollUpdateButtonClicked() },
                interactionSource = interactionSource,
                shape = RoundedCornerShape(40.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = unreadIndicatorBgColor
                )
            ) {
                ArticleLiveBlogPollUpdateViewIcon()
                Spacer(modifier = Modifier.padding(4.dp))
                ArticleLiveBlogPollUpdateViewText(context, newUpdateText)
            }
        }
    }
}

/**
 * Composable for a new updates button in Live Blog section.
 *
 */
@Composable
internal fun ArticleLiveBlogPollUpdateView(
    liveBlogViewModel: ArticleLiveBlogPollViewModel = viewModel()
) {
    // The collected state value is converted with toInt() before it reaches the UI function, and
    // collection follows the lifecycle of the hosting owner.
    val newUpdatesCount = liveBlogViewModel.unclickedCountFlow.collectAsStateWithLifecycle()
    val context: Context = LocalContext.current
    // The view model's handler is passed through unchanged, so a click on the button runs it
    // directly.
    return ArticleLiveBlogPollUi(
        context = context,
        newUpdatesCount = newUpdatesCount.value.toInt(),
        onPollUpdateButtonClicked = liveBlogViewModel.onPollUpdateButtonClicked
    )
}

@Composable
fun ArticleLiveBlogPollUpdateViewIcon() {
    Icon(
        painter = painterResource(ArticleUiDrawables.article_ui_sdk_arrow_up),
        contentDescription = stringResource(ArticleUiStringIds.article_ui_sdk_live_blog_new_update_arrow_up_content_desc),
        tint = Color.Unspecified
    )
}

@Composable
fun ArticleLiveBlogPollUpdateViewText(context: Context, text: String) {
    // A blank label draws nothing, leaving only the icon inside the button.
    if (!text.isBlank()) {
        CustomText(
            context = context,
            text = text,
            fontAttrs = ArticleTheme.currentTheme().fontStyles().body.copy(
                lineHeight = 16f,
                color = ButtonThemeColors(
                    ArticleUiColorIds.article_ui_sdk_white,
                    ArticleUiColorIds.article_ui_sdk_white
                ),
                fontSizeSp = 14.sp,
                fontStyle = 0
            )
        )
    }
}

@Preview()
@Composable
private fun ArticleLiveBlogPollUpdateViewPreview() {
    val context: Context = LocalContext.current
    // The theme is set before rendering because the label reads ArticleTheme.currentTheme() for
    // its font styles.
    ArticleTheme.setCurrentTheme(ArticlePreviewTheme)
    // A count of 2 makes the button visible with its plural label in the preview.
    ArticleLiveBlogPollUi(context, 2) {}
}
