/*
 * Builds the standard header of a prestige article as Compose UI: an article image, a 16dp gap,
 * then a centered headline block. The top-level composable picks a phone or tablet image from the
 * content and passes that image's URL down to Headline. Headline can show a tappable publisher
 * image, then the title and subheadline, each drawn only when its text is present. A publisher
 * image tap records a tracking event and notifies the action listener held through a
 * WeakReference.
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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.utils.DeviceUtils
import com.valsatec.article.ui.view.sections.compose.ArticleComposeImageView
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.viewmodel.ArticleImage
import java.lang.ref.WeakReference

@Composable
fun ArticlePrestigeComposeHeaderStandardView(
    articleViewConfig: ArticleViewConfig?,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    val context = LocalContext.current

    // image
    val image: ArticleImage? = if (!DeviceUtils.isTablet(context)) content.phoneImage else content.tabletImage
    // On tablets the tabletImage is used and on phones the phoneImage; a null image gives a null
    // URL, which is passed on as is.
    val imageUrl: String? = image?.url

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
    ) {

        // article image
        ArticleComposeImageView(
            content = content,
            sportsRedesign = false,
            articleViewConfig = articleViewConfig
        )

        // Fixed 16dp gap between the article image and the headline block.
        Spacer(Modifier.height(16.dp))

        // headline
        Headline(
            headlineText = content.headline,
            subheadlineText= content.subheadline,
            publisherImageUrl = imageUrl,
            content = content,
            articleActionListener = articleActionListener,
            featureConfig = articleViewConfig?.featureConfig
        )

    }

}

/**
 * Stacks the optional publisher image, the title and the subheadline in one horizontally centered
 * column.
 */
@Composable
fun Headline(
    headlineText: String?,
    subheadlineText: String?,
    publisherImageUrl: String?,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?,
    featureConfig: FeatureConfig?
) {
    // screenWidthDp comes from the current Configuration, so the column spans the full screen
    // width, and the 16dp start and end padding is taken from inside that width.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp

    Column (
        modifier = Modifier
            .width(screenWidth)
            .padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The publisher image shows only for unlocked content with showPublisherImage set to true;
        // a null featureConfig counts as false and hides it.
        if (!content.isLocked && featureConfig?.showPublisherImage == true) {
            PublisherImage(
                content,
                publisherImageUrl,
                articleActionListener
            )
        }

        // Sizes are fixed here at 22sp for the title and 16sp for the subheadline, not read from
        // config.
        HeaderTitleText(headlineText, 22.sp)
        SubheadlineText(subheadlineText, 16.sp)
    }

}

/**
 * Draws the image at a fixed 96 by 22dp, loaded asynchronously from imageUrl, and handles taps on
 * it.
 */
@Composable
fun PublisherImage(
    content: ArticleContent,
    imageUrl: String?,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    val context = LocalContext.current

    AsyncImage(
        model = imageUrl,
        contentDescription = stringResource(ArticleUiStringIds.article_ui_sdk_prestige_publisher_image_content_desc),
        modifier = Modifier
            .width(96.dp)
            .height(22.dp)
            .clickable(
                onClick = {
                    content.publisherName?.let { publisherName ->
                        val section = ArticleUtils.getSection(content)
                        val subsection = ArticleUtils.getSubsection(content)
                        val publisherLink = content.publisherLink

                        // Tracking runs only when publisherName is non-null, but the listener is
                        // called on every tap; if the weak reference was cleared or is null, the
                        // call is skipped without error.
                        ArticleTrackingUtils.trackPublisherNameTap(
                            content.spaceId,
                            section,
                            subsection,
                            publisherName,
                            publisherLink
                        )
                    }
                    articleActionListener?.get()?.onAction(
                        ActionType.PUBLISHER_CLICK,
                        content,
                        context
                    )
                }
            )
    )
}

@Composable
fun HeaderTitleText(
    title: String?,
    titleTextSize: TextUnit
) {
    // A null title draws nothing, but an empty string still draws a Text with its 4dp top padding,
    // unlike SubheadlineText.
    val textColor = colorResource(ArticleUiColorIds.article_ui_sdk_prestige_standard_view_header_text_color)

    val yfontBoldFontFamily = FontFamily(Font(com.yahoo.android.fonts.R.font.yfont_bold))

    title?.let { headlineText ->
        Text(
            text = headlineText,
            modifier = Modifier.padding(top = 4.dp),
            color = textColor,
            textAlign = TextAlign.Center,
            fontSize = titleTextSize,
            fontWeight = FontWeight.Bold,
            fontFamily = yfontBoldFontFamily,
        )
    }
}

@Composable
fun SubheadlineText(
    subheadline: String?,
    subheadlineTextSize: TextUnit
) {
    val textColor = colorResource(ArticleUiColorIds.article_ui_sdk_prestige_standard_view_subheadline_text_color)

    val yfontRegularFontFamily = FontFamily(Font(com.yahoo.android.fonts.R.font.yfont_regular))
    // A weight of 300 is the light step on the 100 to 900 scale, applied on top of the regular
    // yfont family.
    val yfontLightFontWeight = FontWeight(300)

    // Both null and empty subheadlines are skipped, so no 8dp padding is added for them.
    subheadline
        ?.takeIf { it.isNotEmpty() }
        ?.let {
            Text(
                text = it,
                color = textColor,
                modifier = Modifier.padding(top = 8.dp),
                textAlign = TextAlign.Center,
                fontSize = subheadlineTextSize,
                fontWeight = yfontLightFontWeight,
                fontFamily = yfontRegularFontFamily,
            )
        }
}
