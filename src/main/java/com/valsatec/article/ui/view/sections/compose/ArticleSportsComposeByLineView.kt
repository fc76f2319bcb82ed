/*
 * Builds the Compose author byline for sports articles: author avatars, the author names, a single
 * author's byline text, and the published or updated time with an optional read-time estimate,
 * framed by dividers in the "prestige" style. ArticleSportsComposeByLineView picks one ring-framed
 * avatar, two overlapping avatars or a fallback logo badge from the author count and image URLs,
 * then hands the text column to AuthorDetails. AuthorDescription is a separate, fuller card for
 * exactly one author that adds the description paragraph. Taps on author images, the fallback logo
 * and names are forwarded as ActionType.AUTHOR_CLICK to a listener held in a WeakReference.
 * Colours come from resources and sizes from ArticleUiConstants.
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.constants.ArticleUiConstants
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.utils.ArticleDateUtils
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

/**
 * Lays out the byline column. The "prestige" style gets the large top and bottom padding and a
 * divider above and below; any other style gets the small padding and no dividers. When
 * authorConfig.showAuthor is false, only the padding and any dividers remain.
 */
@Composable
fun ArticleSportsComposeByLineView(
    articleViewConfig: ArticleViewConfig,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    val configuration = LocalConfiguration.current
    // The column width follows the device screen width rather than the parent's width: a
    // 400dp-wide screen gives 400dp minus BYLINE_WIDTH_OFFSET.
    val screenWidth = configuration.screenWidthDp.dp

    Column(
        modifier = Modifier
            .width(screenWidth - ArticleUiConstants.BYLINE_WIDTH_OFFSET)
            .padding(
                start = ArticleUiConstants.BYLINE_HORIZONTAL_PADDING,
                bottom = if (content.style == "prestige") ArticleUiConstants.BYLINE_LARGE_PADDING else ArticleUiConstants.BYLINE_SMALL_PADDING,
                end = ArticleUiConstants.BYLINE_HORIZONTAL_PADDING,
                top = if (content.style == "prestige") ArticleUiConstants.BYLINE_LARGE_PADDING else ArticleUiConstants.BYLINE_SMALL_PADDING
            )
    ) {

        //Top Divider
        if (content.style == "prestige") {
            Divider(
                color = colorResource(
                    id = R.color.article_ui_sdk_prestige_sports_author_byline_divider_color
                ),
                thickness = ArticleUiConstants.DIVIDER_THICKNESS
            )
        }

        //Author row
        Row(
            modifier = Modifier.padding(vertical = ArticleUiConstants.AUTHOR_ROW_VERTICAL_PADDING).padding(end = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With showAuthor off the row stays empty, so no images, names, byline or time line
            // appear.
            if (articleViewConfig.authorConfig.showAuthor) {
                // getOrNull keeps these lookups from throwing when there are fewer than one or two
                // authors. A missing author, image or url yields null.
                val authorImageUrl1 = content.authors.getOrNull(0)?.image?.url
                val authorImageUrl2 = content.authors.getOrNull(1)?.image?.url

                // Avatar choice by count: 1 or 2 authors use their own images, while 0 or 3+ fall
                // through to the fallback logo. With three authors the logo shows even if each
                // author has an image.
                if (content.authors.isNotEmpty() && content.authors.size <= 2) {
                    // A null second URL covers both a single author and two authors where the
                    // second has no image. Only the first image is then drawn, with its badge, and
                    // only if it is non-blank.
                    if (authorImageUrl2 == null) {
                        if (!authorImageUrl1.isNullOrBlank()) SportsAuthorImage(
                            authorImageUrl1,
                            content,
                            true,
                            articleActionListener
                        )
                    } else {
                        // authorImageUrl2 is smart-cast to non-null in this branch, so isBlank
                        // needs no null check. If either URL is blank, no avatar is drawn at all,
                        // though the names still render beside the empty space.
                        if (!authorImageUrl1.isNullOrBlank() && !authorImageUrl2.isBlank()) SportsTwoAuthorImages(
                            authorImageUrl1, authorImageUrl2, content, articleActionListener
                        )
                    }
                } else {
                    // Fallback avatar, given the small byline padding as its start inset.
                    YahooAuthorImage(ArticleUiConstants.BYLINE_SMALL_PADDING, articleActionListener, content)
                }
                // Names, byline and time follow the avatar in the same row, whichever avatar
                // branch ran.
                AuthorDetails(
                    content,
                    ArticleUiConstants.AUTHOR_TEXT_SIZE,
                    ArticleUiConstants.HEADER_TIME_TEXT_SIZE,
                    articleActionListener
                )
            }

        }

        //Bottom Divider
        if (content.style == "prestige") {
            Divider(
                color = colorResource(
                    id = R.color.article_ui_sdk_prestige_sports_author_byline_divider_color
                ),
                thickness = ArticleUiConstants.DIVIDER_THICKNESS
            )
        }
    }
}
/**
 * Fuller author card: a top divider, a spacer, then the image beside the name and byline, and the
 * description below. Details appear only when there is exactly one author. Otherwise every author
 * field is null, leaving just the divider and spacer.
 */
@Composable
fun AuthorDescription(
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp

    // singleOrNull yields null both for an empty list and for two or more authors, so every field
    // below is null in those cases.
    val author = content.authors.singleOrNull()
    val authorByline = author?.byLine
    val authorName = author?.name
    val authorDesc = author?.description
    val authorImageUrl1 = author?.image?.url

    Column(
        modifier = Modifier
            .width(screenWidth - ArticleUiConstants.BYLINE_WIDTH_OFFSET)
            .padding(
                start = ArticleUiConstants.BYLINE_HORIZONTAL_PADDING,
                end = ArticleUiConstants.BYLINE_HORIZONTAL_PADDING,
                bottom = ArticleUiConstants.BYLINE_LARGE_PADDING
            )
    ) {
        //Top Divider
        Divider(
            color = colorResource(
                id = R.color.article_ui_sdk_prestige_sports_author_byline_divider_color
            ),
            thickness = ArticleUiConstants.DIVIDER_THICKNESS
        )

        // An empty Spacer with only top padding takes that padding as its height, separating the
        // divider from the author row.
        Spacer(modifier = Modifier.padding(top = ArticleUiConstants.AUTHOR_DESCRIPTION_TOP_SPACING))

        //Author row
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            //Author image
            if (!authorImageUrl1.isNullOrBlank()) SportsAuthorImage(
                authorImageUrl1,
                content,
                true,
                articleActionListener
            )
            // The text column sits to the right of the image. AuthorNameText draws nothing when
            // the name is null.
            Column(
                modifier = Modifier.padding(start = ArticleUiConstants.AUTHOR_DETAILS_START_PADDING)
            ) {
                //Author name text
                AuthorNameText(authorName, ArticleUiConstants.AUTHOR_TEXT_SIZE, content, articleActionListener)
                //Author By line
                if (content.authors.size == 1 && !authorByline.isNullOrBlank()) ByLine(
                    authorByline,
                    ArticleUiConstants.AUTHOR_DESCRIPTION_BYLINE_TEXT_SIZE
                )
            }
        }
        // The colour is read before the description check. A null or blank description ends the
        // column early via return@Column, so there is no trailing text and no 12dp gap.
        val color =
            colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_description)

        //Description
        if (authorDesc.isNullOrBlank()) return@Column else Text(
            text = authorDesc,
            modifier = Modifier.padding(top = 12.dp),
            color = color,
            fontSize = ArticleUiConstants.AUTHOR_DESCRIPTION_TEXT_SIZE,
            lineHeight = ArticleUiConstants.AUTHOR_DESCRIPTION_LINE_HEIGHT,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(
                Font(
                    com.yahoo.android.fonts.R.font.yfont_regular
                )
            ),
        )
    }
}

/**
 * Builds the name line, the single-author byline and the time line. One author uses its name and
 * byline. Two names are joined as "A • B". Three or more show only the first three, as "A • B •
 * C". With two or more authors, any null name among those joined leaves authorNames null, so no
 * name line renders.
 */
@Composable
fun AuthorDetails(
    content: ArticleContent,
    authorTextSize: TextUnit,
    headerTimeTextSize: TextUnit,
    articleActionListener: WeakReference<ArticleActionListener>?,
) {
    val context = LocalContext.current
    var authorNames: String? = null
    var authorByLine: String? = null
    when (content.authors.size) {
        // With no authors the name and byline stay null, so only the time line can appear.
        0 -> {}
        1 -> {
            authorNames = content.authors[0].name
            authorByLine = content.authors[0].byLine
        }
        2 -> {
            if (content.authors[0].name != null && content.authors[1].name != null) {
                // Only null is rejected here; a blank name still passes and is joined between
                // bullets.
                authorNames = "${content.authors[0].name} " + "\u2022" + " ${content.authors[1].name}"
            }
        }
        else -> {
            // Authors beyond the third are ignored: with four authors, only the first three names
            // appear.
            if (content.authors[0].name != null && content.authors[1].name != null && content.authors[2].name != null) {
                authorNames = "${content.authors[0].name} " + "\u2022" + " ${content.authors[1].name} " + "\u2022" + " ${content.authors[2].name}"
            }
        }
    }

    //Content Time Published
    val updated = content.isUpdated
    // The read time is shown only for content that is not updated and has a positive
    // readTimeSeconds.
    var isReadTimeVisible = false
    val readTime = content.readTimeSeconds
    var readTimeSeconds: String? = null

    if (readTime > 0) {
        // Integer division rounds down to whole minutes, with a floor of one. For example, 45 s
        // gives 0, which is raised to 1; 119 s gives 1; 150 s gives 2.
        val readTimeMinutes = (readTime / 60).let { if (it == 0) 1 else it }
        // Updated content shows its updated time alone, without the read time.
        isReadTimeVisible = !updated
        // Holds the formatted minutes text built from the resource format string, not a number.
        readTimeSeconds = stringResource(
            R.string.article_ui_sdk_mins_read_format, readTimeMinutes
        )
    }
    // The time line shows updatedTime when isUpdated is set, otherwise publishedTime.
    val publishedTime = if (updated) {
        content.updatedTime
    } else {
        content.publishedTime
    }

    Column(
        modifier = Modifier
            .padding(start = ArticleUiConstants.AUTHOR_DETAILS_START_PADDING)
    ) {
        //Author name text
        AuthorNameText(authorNames, authorTextSize, content, articleActionListener)
        //Author By line
        if (content.authors.size == 1 && !authorByLine.isNullOrBlank()) ByLine(
            authorByLine,
            ArticleUiConstants.BYLINE_TEXT_SIZE
        )

        // The row stays empty when ArticleDateUtils.isValid rejects the chosen time, so the read
        // time is hidden too, even though it was computed above.
        Row(
            modifier = Modifier.padding(top = ArticleUiConstants.HEADER_TIME_TOP_PADDING),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // published time
            if (ArticleDateUtils.isValid(publishedTime)) {
                val formattedDate = ArticleDateUtils.format(
                    context,
                    publishedTime,
                    "EE, MMM d, yyyy, h:mm aa",
                    escapeStyledTextSpecialChars = true
                )
                // The visibility flag tells HeaderTimeText whether to append the read-time text
                // after the formatted date.
                HeaderTimeText(formattedDate, isReadTimeVisible, readTimeSeconds, headerTimeTextSize)
            }
        }
    }
}

/**
 * Draws a single bold line whose colour depends on the style: prestige uses the author text
 * colour, other styles the standard byline text colour. A null name renders nothing. A tap sends
 * AUTHOR_CLICK with the article content and the current context.
 */
@Composable
fun AuthorNameText(authorName: String?, authorTextSize: TextUnit, content: ArticleContent, articleActionListener: WeakReference<ArticleActionListener>?){
    val context = LocalContext.current
    val authorNameFont = FontFamily(
        Font(
            com.yahoo.android.fonts.R.font.yfont_bold
        )
    )
    val colorAuthor = if (content.style == "prestige") {
        colorResource(id = R.color.article_ui_sdk_prestige_sports_author_text)
    } else {
        colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_text)
    }
    if (authorName != null) {
        Text(
            text = authorName,
            modifier = Modifier.clickable {
                // get() returns null once the referenced listener has been garbage collected. The
                // safe calls then turn the tap into a no-op, as they do when no reference is
                // passed.
                articleActionListener?.get()?.onAction(
                    ActionType.AUTHOR_CLICK,
                    content,
                    context
                )
            },
            color = colorAuthor,
            fontSize = authorTextSize,
            fontWeight = FontWeight.Bold,
            fontFamily = authorNameFont,
            lineHeight = ArticleUiConstants.AUTHOR_NAME_LINE_HEIGHT,
            maxLines = 1,
        )
    }
}
/**
 * Single-line, medium-weight byline; a null string renders nothing. The callers here pass only
 * non-blank text, and only when there is exactly one author.
 */
@Composable
fun ByLine(byLine: String?, byLineTextSize: TextUnit){
    val font = FontFamily(
        Font(
            com.yahoo.android.fonts.R.font.yfont_medium
        )
    )
    val color =
        colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_text)
    if (byLine != null) {
        Text(
            text = byLine,
            color = color,
            textDecoration = null,
            fontSize = byLineTextSize,
            fontWeight = FontWeight.Medium,
            fontFamily = font,
            lineHeight = ArticleUiConstants.BYLINE_LINE_HEIGHT,
            maxLines = 1,
        )
    }
}
/**
 * When readTimePresent is set, joins time and read time with a bullet that has two spaces on each
 * side. Otherwise only the time is shown, and a null time with the flag off renders nothing.
 */
@Composable
fun HeaderTimeText(time: String?, readTimePresent: Boolean, readTime: String?, headerTimeTextSize: TextUnit){
    val font = FontFamily(
        Font(
            com.yahoo.android.fonts.R.font.yfont_regular
        )
    )
    val color =
        colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_readtime_text)

    val publishedTimeAndReadTimeSeconds =
        if (readTimePresent) "$time  \u2022  $readTime" else time

    if (publishedTimeAndReadTimeSeconds != null) {
        Text(
            text = publishedTimeAndReadTimeSeconds,
            color = color,
            fontSize = headerTimeTextSize,
            fontWeight = FontWeight.Medium,
            fontFamily = font,
            lineHeight = ArticleUiConstants.HEADER_TIME_LINE_HEIGHT,
        )
    }
}
/**
 * Stacks several layers in one Box, with later children drawn on top: a gradient ring, a
 * background disc, the circular author image and, optionally, a small logo badge pinned to the
 * bottom-end corner. Only the author image itself responds to taps.
 */
@Composable
fun SportsAuthorImage(
    authorImageUrl: String?,
    content: ArticleContent,
    shouldShowYahooIcon: Boolean,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    val context = LocalContext.current
    val ringGradientColorList = listOf(
        colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_ring_gradient_start),
        colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_ring_gradient_end)
    )

    // linearGradient without offsets spans the drawing area diagonally, from the top-left corner
    // to the bottom-right.
    val ringGradient = Brush.linearGradient(colors = ringGradientColorList)

    Box() {
        Row(
            modifier = Modifier
                .width(ArticleUiConstants.AUTHOR_RING_SIZE)
                .height(ArticleUiConstants.AUTHOR_RING_SIZE)
        ) {
            Canvas(
                modifier = Modifier
                    .size(ArticleUiConstants.AUTHOR_RING_SIZE)
            ) {
                // Without a radius, drawCircle uses half the canvas's smaller side and centres the
                // circle. The 2dp stroke is centred on that radius, so the ring sits half inside
                // and half outside it.
                drawCircle(
                    brush = ringGradient,
                    style = Stroke(width = 2.dp.toPx())
                )
            }
        }

        //Background circle
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .width(ArticleUiConstants.AUTHOR_BACKGROUND_CIRCLE_SIZE)
                .height(ArticleUiConstants.AUTHOR_BACKGROUND_CIRCLE_SIZE)
                .align(Alignment.Center)
                .background(colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_background))
                .padding(ArticleUiConstants.CIRCLE_INNER_PADDING)
        )

        // Loads the author URL, clipped to a circle and centred over the background disc. A tap
        // reports AUTHOR_CLICK, just as the name does.
        AsyncImage(
            model = authorImageUrl,
            contentDescription = stringResource(R.string.article_ui_sdk_prestige_author_image_content_desc),
            modifier = Modifier
                .clip(CircleShape)
                .width(ArticleUiConstants.AUTHOR_IMAGE_SIZE)
                .align(Alignment.Center)
                .clickable {
                    articleActionListener?.get()?.onAction(
                        ActionType.AUTHOR_CLICK,
                        content,
                        context
                    )
                },
        )

        //Yahoo Circular Logo
        if (shouldShowYahooIcon) {
            // The badge is anchored to the ring's bottom-end corner: a background disc with a
            // smaller disc on top that holds the logo drawable. Neither disc is tappable.
            Box(
                modifier = Modifier.align(Alignment.BottomEnd)
            ) {
                //Background circle
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .width(ArticleUiConstants.LOGO_BACKGROUND_SIZE)
                        .height(ArticleUiConstants.LOGO_BACKGROUND_SIZE)
                        .align(Alignment.Center)
                        .background(colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_logo_background))
                        .padding(ArticleUiConstants.CIRCLE_INNER_PADDING)
                )
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .width(ArticleUiConstants.LOGO_INNER_SIZE)
                        .height(ArticleUiConstants.LOGO_INNER_SIZE)
                        .align(Alignment.Center)
                        .background(colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_logo_background1))
                        .padding(ArticleUiConstants.CIRCLE_INNER_PADDING)
                ) {
                    AsyncImage(
                        model = R.drawable.article_ui_sdk_sports_prestige_author_byline_yahoo_logo,
                        contentDescription = stringResource(R.string.article_ui_sdk_prestige_author_image_content_desc),
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .width(ArticleUiConstants.LOGO_INNER_SIZE)
                            .height(ArticleUiConstants.LOGO_INNER_SIZE)
                            .clip(CircleShape)
                            .align(Alignment.Center)
                            .padding(2.dp)
                            .background(colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_logo_background1)),
                    )
                }
            }
        }
    }
}
/**
 * Overlaps two avatars. The second, shifted right by SECOND_AUTHOR_IMAGE_OFFSET, is composed
 * first, so the first image, composed later at the left edge, draws over it. Both images send the
 * same AUTHOR_CLICK for the whole content, not a per-author event.
 */
@Composable
fun SportsTwoAuthorImages(
    authorImg1Url: String?,
    authorImg2Url: String?,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    BoxWithConstraints {
        //Image 2
        Row {
            Spacer(
                modifier = Modifier
                    .width(ArticleUiConstants.SECOND_AUTHOR_IMAGE_OFFSET)
            )
            // The badge flag is true here and false for the first image, so a single badge appears
            // at the right-hand end of the pair.
            SportsAuthorImage(authorImg2Url, content, true, articleActionListener)
        }

        //Image 1
        SportsAuthorImage(authorImg1Url, content, false, articleActionListener)
    }
}
/**
 * Fallback avatar used for zero or more than two authors. It has the same gradient ring and
 * background disc as SportsAuthorImage, plus an inner gradient disc that holds the logo drawable.
 */
@Composable
fun YahooAuthorImage(
    startPadding: Dp,
    articleActionListener: WeakReference<ArticleActionListener>?,
    content: ArticleContent
) {
    val context = LocalContext.current
    val ringGradientColorList = listOf(
        colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_ring_gradient_start),
        colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_ring_gradient_end)
    )

    val ringGradient = Brush.linearGradient(colors = ringGradientColorList)

    // The padding comes after the fixed size, so startPadding insets the children inside the
    // ring-size box rather than enlarging it.
    Box(
        modifier = Modifier
            .width(ArticleUiConstants.AUTHOR_RING_SIZE)
            .height(ArticleUiConstants.AUTHOR_RING_SIZE)
            .padding(start = startPadding)
    ) {
        Canvas(
            modifier = Modifier
                .size(ArticleUiConstants.AUTHOR_RING_SIZE)
        ) {
            drawCircle(
                brush = ringGradient,
                style = Stroke(width = 2.dp.toPx())
            )
        }

        //Background circle
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .width(ArticleUiConstants.AUTHOR_BACKGROUND_CIRCLE_SIZE)
                .height(ArticleUiConstants.AUTHOR_BACKGROUND_CIRCLE_SIZE)
                .align(Alignment.Center)
                .background(colorResource(id = R.color.article_ui_sdk_prestige_sports_standard_view_byline_background))
                .padding(ArticleUiConstants.CIRCLE_INNER_PADDING)
        )

        //Inner ring
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .width(ArticleUiConstants.YAHOO_INNER_BOX_SIZE)
                .height(ArticleUiConstants.YAHOO_INNER_BOX_SIZE)
        ) {
            Canvas(
                modifier = Modifier
                    .size(ArticleUiConstants.YAHOO_INNER_RING_SIZE)
                    .align(Alignment.Center)
            ) {
                // The stroke width equals the canvas size while the default radius is half of it.
                // The stroke therefore reaches from the centre outward and covers the whole inner
                // disc with the gradient.
                drawCircle(
                    brush = ringGradient,
                    style = Stroke(width = ArticleUiConstants.YAHOO_INNER_RING_SIZE.toPx())
                )
            }

            //Image
            AsyncImage(
                model = R.drawable.article_ui_sdk_sports_prestige_author_byline_yahoo_logos,
                contentDescription = "image description",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .width(ArticleUiConstants.YAHOO_LOGO_IMAGE_SIZE)
                    .height(ArticleUiConstants.YAHOO_LOGO_IMAGE_SIZE)
                    .align(Alignment.Center)
                    .clickable {
                        // This logo is the only tappable part of the fallback avatar; a tap
                        // reports AUTHOR_CLICK, as author images do.
                        articleActionListener?.get()?.onAction(
                            ActionType.AUTHOR_CLICK,
                            content,
                            context
                        )
                    },
            )
        }
    }
}
