/*
 * Builds the header of a sports-styled article screen in Jetpack Compose: a lead image, a fixed
 * gap, then a centered column with an optional tappable publisher logo, the headline and the
 * subheadline. The top-level composable picks the tablet or phone image URL from the content and
 * hands it, with the listener and config, down to Headline, which gates the logo on a feature flag
 * and lays out the texts. A logo tap records a tracking event when a publisher name exists, then
 * forwards a publisher-click action through a weakly held listener.
 */
package com.valsatec.article.ui.view.sections.compose.prestige

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.constants.ArticleUiConstants
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.utils.DeviceUtils
import com.valsatec.article.ui.view.sections.compose.ArticleComposeImageView
import com.valsatec.article.ui.viewmodel.ArticleContent

import com.yahoo.android.fonts.FontIds

import java.lang.ref.WeakReference

@Composable
fun ArticlePrestigeSportsComposeHeaderView(content: ArticleContent, articleActionListener: WeakReference<ArticleActionListener>?, articleViewConfig: ArticleViewConfig?) {

    val context = LocalContext.current
    // The chosen image's url is read with a safe call, so a missing image gives a null URL, and
    // that null later suppresses the publisher logo entirely.
    val imageUrl = when (DeviceUtils.isTablet(context)) {
        true -> content.tabletImage
        false -> content.phoneImage
    }?.url

    Column (
        verticalArrangement = Arrangement.Top
    ) {
        ArticleComposeImageView(content = content, sportsRedesign = true, articleViewConfig = articleViewConfig)
        Spacer(Modifier.height(24.dp))
        // Content, listener and config are passed by position after the named arguments, which
        // Kotlin accepts only because they sit in the same order as Headline's parameters.
        Headline(headlineText = content.headline, subheadlineText = content.subheadline, publisherImageUrl = imageUrl, content, articleActionListener, articleViewConfig)
    }
}

@Composable
fun HeaderTitleText(title: String?) {
    val fontFamily = FontFamily(Font(FontIds.yfont_extra_bold))
    // A null title draws nothing, but an empty string still emits an empty Text, unlike
    // SubheadlineText, which skips both cases.
    if (title != null) {
        Text(text = title,
            color = colorResource(id = ArticleUiColorIds.article_ui_sdk_prestige_sports_standard_view_header_text_color),
            fontSize = ArticleUiConstants.HEADLINE_FONT_SIZE,
            fontFamily = fontFamily,
            textAlign = TextAlign.Center,
            lineHeight = ArticleUiConstants.HEADLINE_LINE_HEIGHT)
    }
}

@Composable
fun Headline(headlineText: String?, subheadlineText: String?, publisherImageUrl: String?, content: ArticleContent, articleActionListener: WeakReference<ArticleActionListener>?, articleViewConfig: ArticleViewConfig?) {

    // Width comes from the device configuration rather than the parent's constraints, so the
    // column spans the full screen and the horizontal padding is taken inside that width.
    val screenWidth = (LocalConfiguration.current).screenWidthDp.dp

    Column (
        modifier = Modifier
            .width(screenWidth)
            .padding(horizontal = ArticleUiConstants.HEADLINE_HORIZONTAL_PADDING, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Comparing with true means a null config, a null featureConfig or a false flag all leave
        // the logo out.
        if (articleViewConfig?.featureConfig?.isPublisherImageEnabled == true) {
            PublisherImage(publisherImageUrl, content, articleActionListener)
        }

        // A Spacer with only top padding takes up HEADLINE_SPACING of height; it is kept even when
        // no logo is drawn above it.
        Spacer(modifier = Modifier.padding(top = ArticleUiConstants.HEADLINE_SPACING))
        HeaderTitleText(title = headlineText)

        Spacer(modifier = Modifier.padding(top = ArticleUiConstants.HEADLINE_SPACING))
        SubheadlineText(subheadline = subheadlineText)
    }
}

@Composable
fun PublisherImage(imageUrl: String?, content: ArticleContent, articleActionListener: WeakReference<ArticleActionListener>?) {
    val context = LocalContext.current
    // With no URL there is no image and therefore no click target, so neither tracking nor the
    // action can fire.
    if (imageUrl != null) {
        AsyncImage(
            imageUrl,
            stringResource(id = ArticleUiStringIds.article_ui_sdk_prestige_publisher_image_content_desc),
            Modifier
                .height(ArticleUiConstants.PUBLISHER_IMAGE_HEIGHT)
                .clickable {
                    // Tracking runs only when publisherName is non-null, and that name is what
                    // gets reported as the tapped publisher.
                    content.publisherName?.let {
                        val pageName = ArticleUtils.getPageName(content)
                        val articleUuid = ArticleUtils.getArticleUuid(content)
                        val publisherId = content.publisherId
                        ArticleTrackingUtils.trackPublisherNameTap(content.spaceId, pageName, articleUuid, it, publisherId)
                    }
                    // The action is sent whether or not tracking ran; if the listener has been
                    // garbage-collected, get() yields null and the tap does nothing further.
                    articleActionListener?.get()?.onAction(ActionType.PUBLISHER_CLICK, content, context)
                }
        )
    }
}

@Composable
fun SubheadlineText(subheadline: String?) {
    val fontFamily = FontFamily(Font(FontIds.yfont_medium))
    // Null and empty subheadlines are both skipped, so no blank line is laid out below the
    // headline's spacer.
    if (subheadline != null && subheadline.isNotEmpty()) {
        Text(
            text = subheadline,
            color = colorResource(id = ArticleUiColorIds.article_ui_sdk_prestige_sports_standard_view_subheadline_text_color),
            fontSize = ArticleUiConstants.SUBHEADLINE_FONT_SIZE,
            fontFamily = fontFamily,
            fontWeight = FontWeight(500),
            textAlign = TextAlign.Center,
            lineHeight = ArticleUiConstants.SUBHEADLINE_LINE_HEIGHT
        )
    }
}
