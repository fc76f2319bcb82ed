/*
 * Renders a collapsible summary card: a header row with a tinted logo, a title and an arrow, plus
 * a detail body that is shown with animation only while the card is expanded. The top-level
 * composable keeps the expanded flag in remembered state, flips it on any tap on the card and
 * passes the new value to the caller's callback. Text size follows the collected font-size flow,
 * whose scale multiplies the title's 16sp and the detail's 14sp base sizes. The detail text comes
 * from the spannable builder when one is given, and otherwise from the plain summary string. Title
 * and detail read their fonts from ArticleTheme, which the preview sets before composing.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiDrawables
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.enums.FontSize
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.DefaultArticleTheme
import com.valsatec.article.ui.view.theme.FontColor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun ArticleSummaryComposeView(
    context: Context,
    fontSize: StateFlow<FontSize>,
    summary: String = "",
    summaryStringBuilder: SpannableStringBuilder? = null,
    onSummaryClicked: ((isExpandable: Boolean) -> Unit) = {},
) {
    // Remembered state survives recomposition but starts false, so the card is collapsed each time
    // it enters composition.
    var isExpanded by remember { mutableStateOf(false) }
    // The description names the action a tap will take: collapse while open, expand while closed.
    val summaryViewContentDescription = if (isExpanded) {
        stringResource(id = ArticleUiStringIds.article_ui_sdk_summary_collapse)
    } else {
        stringResource(id = ArticleUiStringIds.article_ui_sdk_summary_expand)
    }
    // Only the plain characters of the builder survive, because spans are lost when taking
    // `.text`. A non-null but empty builder yields empty text, because the elvis operator falls
    // back to `summary` only on null.
    val text = summaryStringBuilder?.run {
        AnnotatedString.Builder().run {
            append(summaryStringBuilder)
            toAnnotatedString().text
        }
    } ?: summary
    // NORMAL is used until collection delivers the flow's current value.
    val fontSizeState = fontSize.collectAsState(initial = FontSize.NORMAL)
    // One scale drives both texts. For example, a scale of 1.5 gives a 24sp title and a 21sp
    // detail.
    val scale = fontSizeState.value.scale
    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 16.dp)
            .background(
                colorResource(id = ArticleUiColorIds.article_ui_sdk_summary_background_color),
                shape = RoundedCornerShape(8.dp)
            )
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // The state is toggled before the callback runs, so the callback receives the new
                // value. Tapping a collapsed card reports true.
                isExpanded = !isExpanded
                onSummaryClicked(isExpanded)
            }
            .semantics {
                // Trimming removes any leading or trailing whitespace the string resource may
                // carry.
                this.contentDescription = summaryViewContentDescription.trim()
            },
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The logo and arrow take their natural width, while the title's weight of 1 fills the
            // space between them and pushes the arrow to the end.
            ArticleSummaryLogo()
            ArticleSummaryTitle(context = context, modifier = Modifier
                .weight(1f, fill = true)
                .padding(bottom = 3.dp), fontScale = scale)
            ArticleSummaryExpandIcon(isExpanded)
        }
        // The separator and the detail appear and disappear together as one animated block.
        AnimatedVisibility(visible = isExpanded) {
            ArticleSummarySeparator()
            ArticleSummaryDetail(context = context, text = text, fontScale = scale)
        }
    }
}

/**
 * Draws the decorative summary icon with a tint and no content description, so accessibility
 * services skip it.
 */
@Composable
internal fun ArticleSummaryLogo(modifier: Modifier = Modifier){
    Image(
        painter = painterResource(id = ArticleUiDrawables.article_ui_sdk_summary_icon),
        contentDescription = null,
        modifier = modifier.padding(start = 16.dp, top = 18.dp, end = 0.dp, bottom = 18.dp),
        contentScale = ContentScale.FillBounds,
        colorFilter = ColorFilter.tint(colorResource(id = ArticleUiColorIds.article_ui_sdk_starfish))
    )
}

/**
 * Shows the fixed summary title from resources, using the theme's title font at 16sp times the
 * scale, with the same color id for both FontColor values.
 */
@Composable
internal fun ArticleSummaryTitle(
    context: Context,
    modifier: Modifier = Modifier,
    fontScale: Float,
) {
    CustomText(
        context,
        text = stringResource(id = ArticleUiStringIds.article_ui_sdk_summary),
        modifier = modifier.padding(start = 8.dp),
        fontAttrs = ArticleTheme.getTheme().fonts().titleFont.copy(
            fontSize = 16.sp.times(fontScale),
            fontColor = FontColor(
                ArticleUiColorIds.article_ui_sdk_summary_text,
                ArticleUiColorIds.article_ui_sdk_summary_text
            )
        )
    )
}

/**
 * Draws the down arrow, which is turned 180 degrees to point up while the card is expanded.
 */
@Composable
internal fun ArticleSummaryExpandIcon(isExpanded: Boolean) {
    val rotationAngle = if (isExpanded) 180f else 0f
    Image(
        painter = painterResource(id = ArticleUiDrawables.article_ui_sdk_summary_down_arrow),
        contentDescription = stringResource(id = ArticleUiStringIds.article_ui_sdk_more),
        modifier = Modifier
            .padding(end = 16.dp)
            .rotate(rotationAngle),
        colorFilter = ColorFilter.tint(colorResource(id = ArticleUiColorIds.article_ui_sdk_summary_expandable_arrow_color))
    )
}

/**
 * Draws a one-dp line in the separator color between the header and the detail.
 */
@Composable
internal fun ArticleSummarySeparator() {
    Divider(
        color = colorResource(id = ArticleUiColorIds.article_ui_sdk_summary_separator_color),
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .padding(start = 20.dp, end = 20.dp)
    )
}

/**
 * Shows the summary body at 14sp times the scale with normal weight. The minimum font size is 22
 * times the same scale, so a scale of 1.5 gives 33.
 */
@Composable
internal fun ArticleSummaryDetail(
    modifier: Modifier = Modifier,
    context: Context,
    text: String,
    fontScale: Float,
) {
    CustomText(
        context = context,
        text = text,
        modifier = modifier.padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 18.dp),
        fontAttrs = ArticleTheme.createFontAttributes(
            fontSize = 14.sp.times(fontScale),
            color = ArticleUiColorIds.article_ui_sdk_summary_text,
            fontWeight = FontWeight.Normal.weight,
            minimumFontSize = fontScale * 22f
        ),
    )
}

@Preview(showBackground = false)
@Composable
private fun ArticleSummaryComposeViewPreview() {
    // The default theme is set first, because the title and detail read their fonts from
    // ArticleTheme while composing.
    ArticleTheme.setTheme(DefaultArticleTheme)
    ArticleSummaryComposeView(
        context = LocalContext.current,
        fontSize = MutableStateFlow(FontSize.NORMAL),
        summary = "The United States Supreme Court gives government prosecutors on Jack Smith’s team until Feb. 20 to respond to Trump’s appeal to pause the U.S. Court of Appeals decision that presidential immunity does not protect Trump from being prosecuted over his attempts to overturn his election loss to Joe Biden. Ahead of a final ruling by Judge Arthur Engoron in Trump’s 370 million civil fraud trial, Rep. Elise Stefanik, of New York, filed a complaint against New York Attorney General Letitia James, accusing her of “conducting a biased investigation and prosecution” of Trump. Here are the latest legal developments facing the former president, who is hoping to be reelected to the White House in 2024",
    )
}
