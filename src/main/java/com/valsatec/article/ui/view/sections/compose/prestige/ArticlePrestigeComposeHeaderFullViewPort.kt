/*
 * Builds the full-screen header of a prestige article: a hero image sized to the screen, a
 * gradient over it, and a bottom-centred column with the publisher logo, title, subheadline and a
 * tappable down-arrow icon. The public composable hands the article content to private
 * composables, and each one draws a single piece. The optional scroll controller is shared by two
 * of them. The hero image writes its measured height into the controller's target scroll offset,
 * and the arrow icon asks the controller to restore scroll when tapped. A publisher tap is tracked
 * first and then forwarded to the weakly held action listener.
 */
package com.valsatec.article.ui.view.sections.compose.prestige

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.valsatec.article.ui.R
import com.valsatec.article.ui.constants.ArticleUiConstants
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.view.ArticleView
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

/**
 * The Box stacks its children in order, so later ones draw on top: the hero image first, then the
 * gradient, then the text column. Either nullable collaborator may be null, and the children that
 * need it then skip those calls.
 */
@Composable
internal fun ArticlePrestigeComposeHeaderFullViewPort(
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?,
    scrollViewDelegate: ArticleView.ScrollController?
) {
    val publisherImageUrl = content.publisherImage?.url

    Box {
        HeroImage(
            imageUrl = content.heroImage?.url,
            scrollViewDelegate = scrollViewDelegate
        )
        Gradient()
        // Aligning the column to the Box's bottom centre makes it grow upward from the lower edge
        // of the hero image. The two spacers leave 30dp above the icon and 32dp below it.
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PublisherImage(
                content = content,
                imageUrl = publisherImageUrl,
                articleActionListener = articleActionListener
            )
            HeaderTitleText(title = content.title)
            SubheadlineText(subheadline = content.subheadline)
            Spacer(modifier = Modifier.height(30.dp))
            Icon(scrollViewDelegate = scrollViewDelegate)
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

@Composable
private fun Gradient() {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    // The gradient uses the same size as the hero image, the screen size plus HEADER_ALIGNMENT in
    // each direction. FillBounds stretches the drawable to exactly that box, ignoring its aspect
    // ratio, so the gradient covers the whole image.
    Image(
        painter = painterResource(id = R.drawable.article_ui_sdk_prestige_gradient),
        contentDescription = stringResource(id = R.string.article_ui_sdk_prestige_gradient_content_desc),
        modifier = Modifier
            .height(screenHeight + ArticleUiConstants.HEADER_ALIGNMENT)
            .width(screenWidth + ArticleUiConstants.HEADER_ALIGNMENT),
        contentScale = ContentScale.FillBounds
    )
}

@Composable
private fun HeaderTitleText(title: String?) {
    // A null title draws nothing. An empty string still produces a Text, unlike the subheadline,
    // which also skips empty strings.
    title?.let {
        // Header Title
        Text(
            text = title,
            color = colorResource(R.color.article_ui_sdk_prestige_header_text_color),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(com.yahoo.android.fonts.R.font.yfont_bold)),
            textAlign = TextAlign.Center,
            lineHeight = 28.sp
        )
    }
}

@Composable
private fun HeroImage(imageUrl: String?, scrollViewDelegate: ArticleView.ScrollController?) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    // The flag is true when the device is in landscape. In landscape the image scales to fill the
    // width, and otherwise it scales to fill the height.
    val isPortraitMode = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val contentScale = if (isPortraitMode) {
        ContentScale.FillWidth
    } else {
        ContentScale.FillHeight
    }
    AsyncImage(
        model = imageUrl,
        contentDescription = stringResource(id = R.string.article_ui_sdk_prestige_hero_image_content_desc),
        modifier = Modifier
            .height(screenHeight + ArticleUiConstants.HEADER_ALIGNMENT)
            .width(screenWidth + ArticleUiConstants.HEADER_ALIGNMENT)
            .onGloballyPositioned {
                // This callback runs on every layout or position change. The controller's target
                // is written only while it is still zero, so the first nonzero height sticks and
                // later layouts leave it alone. The height is in pixels and is truncated, so a
                // bounds height of 1843.7 becomes 1843. If the measured height is zero, the target
                // stays zero and the next pass tries again.
                scrollViewDelegate?.let { controller ->
                    val heroImageHeight = it.boundsInWindow().height

                    if (controller.targetScrollY == 0) {
                        controller.targetScrollY = heroImageHeight.toInt()
                    }
                }
            },
        contentScale = contentScale
    )
}

@Composable
private fun Icon(scrollViewDelegate: ArticleView.ScrollController?) {
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .width(ArticleUiConstants.PRESTIGE_ICON_WIDTH)
                .height(ArticleUiConstants.PRESTIGE_ICON_HEIGHT)
                .align(Alignment.CenterHorizontally)
                .clickable {
                    // The tap is passed to the controller, and with no controller it does nothing.
                    // The clickable area is the whole PRESTIGE_ICON-sized Box, not just the small
                    // arrow.
                    scrollViewDelegate?.restoreScroll()
                }
        ) {
            // The oval is drawn first, so the arrow centred in the same Box sits on top of it.
            Image(
                painter = painterResource(id = R.drawable.article_ui_sdk_prestige_oval),
                contentDescription = stringResource(id = R.string.article_ui_sdk_prestige_oval_content_desc),
                modifier = Modifier
                    .width(ArticleUiConstants.PRESTIGE_OVAL_WIDTH)
                    .height(ArticleUiConstants.PRESTIGE_OVAL_HEIGHT)
                    .align(Alignment.Center)
            )
            Image(
                painter = painterResource(id = R.drawable.article_ui_sdk_prestige_arrow_down),
                contentDescription = stringResource(id = R.string.article_ui_sdk_prestige_arrow_down_content_desc),
                modifier = Modifier
                    .width(ArticleUiConstants.PRESTIGE_ARROW_WIDTH)
                    .height(ArticleUiConstants.PRESTIGE_ARROW_HEIGHT)
                    .align(Alignment.Center)
            )
        }
    }
}

@Composable
private fun PublisherImage(
    content: ArticleContent,
    imageUrl: String?,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    val context = LocalContext.current

    AsyncImage(
        model = imageUrl,
        contentDescription = stringResource(id = R.string.article_ui_sdk_prestige_publisher_image_content_desc),
        modifier = Modifier
            .clickable {
                // Tracking runs only when a publisher name exists, while the listener action fires
                // on every tap, after tracking. The space and section ids are derived from the
                // same content before the tracking call.
                content.publisherName?.let { publisher ->
                    val spaceId = ArticleUtils.getSpaceId(content)
                    val sectionId = ArticleUtils.getSectionId(content)
                    ArticleTrackingUtils.trackPublisherNameTap(content.articleId, spaceId, sectionId, publisher, content.publisherSection)
                }

                // If the listener reference was never set or has been cleared, the result is null
                // and no action is sent.
                articleActionListener?.get()
                    ?.onAction(ActionType.PUBLISHER_CLICK, content, context)
            }
            .height(22.dp),
    )
}

@Composable
private fun SubheadlineText(subheadline: String?) {
    subheadline?.let {

        // A null or empty subheadline draws nothing, so the 8dp top gap below the title appears
        // only when there is text.
        if (subheadline.isNotEmpty()) {
            // Subheadline
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = 8.dp),
                color = colorResource(R.color.article_ui_sdk_prestige_full_view_port_subheadline_text_color),
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                fontFamily = FontFamily(Font(com.yahoo.android.fonts.R.font.yfont_regular)),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}
