/*
 * Renders the byline block of a prestige-style article: a full-width row between two dividers,
 * holding an optional round author image, the author name and byline text, and the published time
 * with the read time. Names and bylines from up to three authors are joined through string
 * resources. For creator content the byline and image are swapped for the creator's. Taps either
 * go to the weakly held ArticleActionListener as AUTHOR_CLICK or, for creator content, are tracked
 * and open the creator link through openCreatorUrl. The time row is built in two forms and both
 * are handed to FontScaleAdaptiveLayout with the current font scale.
 */
package com.valsatec.article.ui.view.sections.compose.prestige

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleDateUtils
import com.valsatec.article.ui.utils.isCreatorContent
import com.valsatec.article.ui.view.sections.compose.FontScaleAdaptiveLayout
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiDimen
import com.valsatec.article.ui.ArticleUiStringIds
import com.yahoo.android.fonts.FontIds
import java.lang.ref.WeakReference

/**
 * Works out the image, name, byline and read time before any layout runs. It then draws divider,
 * row, divider inside a column that is the screen width less 16dp, with 16dp padding on every
 * side.
 */
@Composable
internal fun ArticlePrestigeComposeByLineView(
    context: Context,
    articleViewConfig: ArticleViewConfig,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?,
) {
    val authors = content.authors
    // singleOrNull gives null for zero authors or for two or more, so an author image is only
    // taken when there is exactly one author.
    var authorImage: String? = authors.singleOrNull()?.image?.imageUrl
    // With 0 authors this is null, and with 1 it is that author's name, which may itself be null.
    // With 2 or more, only the first two or three are used, and any null name among them makes the
    // whole value null. Example: four authors A, B, C, D give the three-name format with A, B and
    // C, and D is dropped.
    val authorName = when (authors.size) {
        0 -> null
        1 -> authors[0].name
        2 -> if (authors[0].name != null && authors[1].name != null) {
            stringResource(
                ArticleUiStringIds.article_ui_sdk_two_names, authors[0].name ?: "",
                authors[1].name ?: ""
            )
        } else {
            null
        }

        else -> {
            if (authors[0].name != null && authors[1].name != null && authors[2].name != null) {
                stringResource(
                    ArticleUiStringIds.article_ui_sdk_three_names, authors[0].name ?: "",
                    authors[1].name ?: "", authors[2].name ?: ""
                )
            } else {
                null
            }
        }
    }

    // Same selection rule as authorName, applied to each author's byline field.
    val originalByline = when (authors.size) {
        0 -> null
        1 -> authors[0].byline
        2 -> if (authors[0].byline != null && authors[1].byline != null) {
            stringResource(
                ArticleUiStringIds.article_ui_sdk_two_names,
                authors[0].byline ?: "", authors[1].byline ?: ""
            )
        } else {
            null
        }

        else -> {
            if (authors[0].byline != null && authors[1].byline != null && authors[2].byline != null) {
                stringResource(
                    ArticleUiStringIds.article_ui_sdk_three_names, authors[0].byline ?: "",
                    authors[1].byline ?: "", authors[2].byline ?: ""
                )
            } else {
                null
            }
        }
    }

    // readTimePresent only turns true when there is a positive read time that is not hidden.
    // HeaderTimeText uses it to decide on the trailing dot.
    var readTimePresent = false
    var readTime: String? = null
    if (content.readTimeSeconds > 0) {
        // Read time is shown as at least one minute
        val minsRead = if (content.readTimeSeconds / 60 == 0) {
            1
        } else {
            content.readTimeSeconds / 60
        }
        readTime = stringResource(
            ArticleUiStringIds.article_ui_sdk_mins_read_format,
            minsRead
        )
        // A hidden read time is dropped. This flag decides whether the header time is followed by
        // the dot separator.
        readTimePresent = !content.isReadTimeHidden
        if (content.isReadTimeHidden) {
            readTime = null
        }
    }

    val headerTimeTextSize = (12).sp
    val readTimeTextSize = (12).sp
    val authorNameTextSize = (14).sp
    var dateTimePaddingStart = (0).dp
    var authorNamePadding = (0).dp
    // The column is this width, and its own 16dp padding is applied inside it.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp - (16).dp

    var byLine = originalByline
    val featureConfig = articleViewConfig.featureConfig
    // Creator content shows the creator's name and image instead of the author's byline and image
    if (featureConfig.showCreatorLinks && isCreatorContent(featureConfig, content)) {
        byLine = content.creator?.name
        // When the creator's name matches the author name, byLine becomes an empty string so the
        // same text is not shown twice. If there is no creator, byLine becomes null.
        if (authorName == byLine) {
            byLine = ""
        }
        // Replaces the author image even when the creator has no image. In that case no image is
        // drawn and the text paddings stay at 0dp.
        authorImage = content.creator?.image?.imageUrl
    }

    // The image padding is applied only when an image is drawn, so the text sits flush left when
    // there is no image.
    if (featureConfig.showAuthorImage && !authorImage.isNullOrEmpty()) {
        dateTimePaddingStart = (8).dp
        authorNamePadding = (8).dp
    }

    val density = LocalDensity.current
    // remember keeps the font scale read on first composition across recompositions. It is only
    // passed on to FontScaleAdaptiveLayout.
    var byLineAuthorFontScale = remember { density.fontScale }

    Column(
        verticalArrangement = Arrangement.spacedBy(
            space = 0.dp,
            alignment = Alignment.Top
        ),
        modifier = Modifier
            .width(screenWidth)
            .padding(
                start = (16).dp,
                top = (16).dp,
                end = (16).dp,
                bottom = (16).dp
            )
    ) {
        Divider(
            color = colorResource(id = ArticleUiColorIds.article_ui_sdk_prestige_author_byline_divider_color),
            thickness = (1).dp
        )
        Row(
            modifier = Modifier
                .padding(
                    top = 24.dp,
                    bottom = 24.dp
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the same condition that set the 8dp text paddings, so the padding and the image
            // appear together.
            if (featureConfig.showAuthorImage && !authorImage.isNullOrEmpty()) {
                AuthorImage(
                    authorImage,
                    content,
                    articleActionListener,
                    featureConfig,
                    articleViewConfig.trackingParams
                )
            }
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // Skipped only when both values are null or blank. A blank name with a non-blank
                // byline still draws the text.
                if (!authorName.isNullOrBlank() || !byLine.isNullOrBlank()) {
                    AuthorNameText(
                        authorName,
                        authorNamePadding,
                        authorNameTextSize,
                        byLine,
                        content,
                        articleActionListener,
                        featureConfig,
                        articleViewConfig.trackingParams
                    )
                }

                // Single-row form: the published time with a trailing dot when a visible read time
                // follows, then the read time. ReadTimeText draws nothing when readTime is null.
                val header: @Composable () -> Unit = {
                    Row(
                        modifier = Modifier.padding(start = dateTimePaddingStart)
                    ) {
                        // An invalid published time hides only the time. The read time can still
                        // show.
                        if (ArticleDateUtils.isValidTime(content.publishedTime)) {
                            HeaderTimeText(
                                time = if (articleViewConfig.featureConfig.showCreatorLinks) {
                                    ArticleDateUtils.formatTime(
                                        context, content.publishedTime, true, 4
                                    )
                                } else {
                                    ArticleDateUtils.formatTime(
                                        context, content.publishedTime, false,
                                        12
                                    )
                                },
                                readTimePresent = readTimePresent,
                                headerTimeTextSize = headerTimeTextSize
                            )
                        }
                        ReadTimeText(
                            readTime = readTime,
                            readTimeTextSize = readTimeTextSize
                        )
                    }
                }

                // Alternate form: the time never gets the dot, and the read time is emitted as its
                // own element with the same start padding instead of sharing the time's row.
                val dateLayout: @Composable () -> Unit = {
                    Row(
                        modifier = Modifier.padding(
                            start = dateTimePaddingStart
                        )
                    ) {
                        if (ArticleDateUtils.isValidTime(content.publishedTime)) {
                            HeaderTimeText(
                                time = if (articleViewConfig.featureConfig.showCreatorLinks) {
                                    ArticleDateUtils.formatTime(
                                        context, content.publishedTime, true, 4
                                    )
                                } else {
                                    ArticleDateUtils.formatTime(
                                        context, content.publishedTime, false,
                                        12
                                    )
                                },
                                readTimePresent = false,
                                headerTimeTextSize = headerTimeTextSize
                            )
                        }
                    }
                    //Read Time

                    ReadTimeText(
                        modifier = Modifier.padding(
                            start = dateTimePaddingStart
                        ),
                        readTime = readTime,
                        readTimeTextSize = readTimeTextSize
                    )
                }
                // Receives 0f, the remembered font scale and both layouts.
                FontScaleAdaptiveLayout(
                    0f, byLineAuthorFontScale, header,
                    dateLayout
                )
            }
        }

        Divider(
            color = colorResource(id = ArticleUiColorIds.article_ui_sdk_prestige_author_byline_divider_color),
            thickness = (1).dp
        )
    }
}

/**
 * Crops the image to a circle at the header author image size. On tap, creator content is tracked
 * as a brand image tap with the creator name and opens the creator link. Other content is sent to
 * the listener as AUTHOR_CLICK. If the listener was collected, get returns null and the tap does
 * nothing.
 */
@Composable
private fun AuthorImage(
    authorImgUrl: String?,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?,
    featureConfig: FeatureConfig,
    additionalTrackingParams: HashMap<String, String>?
) {
    val context = LocalContext.current
    AsyncImage(
        model = authorImgUrl,
        contentDescription = stringResource(
            id = ArticleUiStringIds.article_ui_sdk_prestige_author_image_content_desc
        ),
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .clip(
                shape = CircleShape
            )
            .size(
                width = dimensionResource(id = ArticleUiDimen.article_ui_sdk_header_author_image_size),
                height = dimensionResource(id = ArticleUiDimen.article_ui_sdk_header_author_image_size)
            )
            .clickable(
                onClick = {
                    if (isCreatorContent(featureConfig, content)) {
                        ArticleTrackingUtils.trackAuthorTap(
                            ArticleTrackingUtils.FlurryEvents.Y4C_BRAND_IMAGE_TAP,
                            additionalTrackingParams,
                            "creator-brand-image",
                            content.creator?.name ?: "",
                            "creator-byline",
                            ArticleTrackingUtils.Y4CPkgt.TOP
                        )
                        openCreatorUrl(content, context)
                    } else {
                        articleActionListener?.get()
                            ?.onAction(ActionType.AUTHOR_CLICK, content, context)
                    }
                }
            )
    )
}

/**
 * Only acts when the creator link URL is non-empty. Parsing and starting the ACTION_VIEW activity
 * sit inside the try, so any exception, such as no app to handle the URI, is printed and the tap
 * has no visible effect.
 */
private fun openCreatorUrl(content: ArticleContent, context: Context) {
    if (!content.creator?.link?.url.isNullOrEmpty()) {
        try {
            val uri = Uri.parse(content.creator?.link?.url)
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Draws the name and byline as one bold string. Different click paths apply to creator and
 * non-creator content.
 */
@Composable
private fun AuthorNameText(
    authorName: String?, paddingStart: Dp, authorTextSize: TextUnit, byLine: String?,
    content: ArticleContent, articleActionListener: WeakReference<ArticleActionListener>?,
    featureConfig: FeatureConfig, additionalTrackingParams: HashMap<String, String>?,
) {
    val context = LocalContext.current
    val authorNameTextColor = colorResource(
        id =
        ArticleUiColorIds.article_ui_sdk_prestige_byline_author_name_text_color
    )
    val authorNameFontFamily =
        FontFamily(Font(FontIds.yfont_regular))
    val authorNameTextStyle =
        TextStyle(
            color = authorNameTextColor,
            fontSize = authorTextSize,
            fontWeight = FontWeight.Bold,
            fontFamily = authorNameFontFamily
        )

    // Each part carries a string annotation spanning its own characters. The dot separator is
    // added only when both parts are non-empty. Example: name "A" and byline "B" give "A  ·  B",
    // with "author" covering index 0 and "byline" covering index 6, the 5-character separator
    // sitting between them.
    val annotatedAuthorByLine: AnnotatedString = buildAnnotatedString {
        if (authorName != null) {
            pushStringAnnotation(tag = "author", annotation = authorName)
            append(authorName)
            pop()
        }
        if (!authorName.isNullOrEmpty()) {
            if (!byLine.isNullOrEmpty())
                append("  \u00B7  ")
        }
        // An empty byLine, set when it matched the creator name, still appends an empty annotated
        // range but adds no characters.
        if (byLine != null) {
            pushStringAnnotation(tag = "byline", annotation = byLine)
            append(byLine)
            pop()
        }
    }

    // For non-creator content the offset-based onClick below does nothing, so only the clickable
    // modifier sends AUTHOR_CLICK. For creator content the modifier does nothing and the tapped
    // annotation decides the action.
    ClickableText(
        text = annotatedAuthorByLine,
        modifier = Modifier
            .padding(start = paddingStart)
            .clickable(
                onClick = {
                    if (!isCreatorContent(featureConfig, content)) {
                        articleActionListener?.get()
                            ?.onAction(ActionType.AUTHOR_CLICK, content, context)
                    }
                }
            ),
        style = authorNameTextStyle,
        onClick = { offset ->
            // We check if there is an *AUTHOR* annotation at the clicked character index
            if (isCreatorContent(featureConfig, content)) {
                // Passing the same start and end returns only annotations covering the tapped
                // character. A tap on the separator matches neither tag and does nothing.
                annotatedAuthorByLine.getStringAnnotations(
                    tag = "author",
                    start = offset,
                    end = offset
                )
                    .firstOrNull()?.let {

                        // A name tap is reported with the displayed authorName, while the byline
                        // branch below reports the creator name. Both then open the same creator
                        // link.
                        ArticleTrackingUtils.trackAuthorTap(
                            ArticleTrackingUtils.FlurryEvents.Y4C_CREATOR_NAME_TAP,
                            additionalTrackingParams,
                            "creator-name",
                            authorName ?: "",
                            "creator-byline",
                            ArticleTrackingUtils.Y4CPkgt.TOP
                        )
                        openCreatorUrl(content, context)
                    }

                annotatedAuthorByLine.getStringAnnotations(
                    tag = "byline",
                    start = offset,
                    end = offset
                )
                    .firstOrNull()?.let {

                        ArticleTrackingUtils.trackAuthorTap(
                            ArticleTrackingUtils.FlurryEvents.Y4C_BRAND_NAME_TAP,
                            additionalTrackingParams,
                            "creator-brand-name",
                            content.creator?.name ?: "",
                            "creator-byline",
                            ArticleTrackingUtils.Y4CPkgt.TOP
                        )
                        openCreatorUrl(content, context)
                    }
            }
        }
    )
}

/**
 * Draws the published time in the read-time colour. When a read time follows, it appends a spaced
 * middle dot so the two read as "time  ·  read time".
 */
@Composable
private fun HeaderTimeText(
    time: String?,
    readTimePresent: Boolean,
    headerTimeTextSize: TextUnit
) {
    val bylineTimeFontFamily =
        FontFamily(Font(resId = FontIds.yfont_regular))
    val bylineTimeTextColor = colorResource(
        id =

        ArticleUiColorIds.article_ui_sdk_prestige_byline_read_time_text_color
    )
    val timeText = if (readTimePresent) {
        "$time  \u00B7  "
    } else {
        time
    }
    // When time is null and no read time follows, timeText is null and nothing is drawn.
    timeText?.let {
        Text(
            text = it,
            color = bylineTimeTextColor,
            fontSize = headerTimeTextSize,
            fontFamily = bylineTimeFontFamily,
            maxLines = 2
        )
    }
}

/**
 * Draws nothing for a null read time. Otherwise it sets the read time string as the accessibility
 * description on the caller's modifier, which dateLayout uses to pass start padding.
 */
@Composable
private fun ReadTimeText(
    modifier: Modifier = Modifier,
    readTime: String?,
    readTimeTextSize: TextUnit
) {
    val bylineReadTimeFontFamily =
        FontFamily(Font(resId = FontIds.yfont_regular))
    val bylineReadTimeTextColor = colorResource(
        id =
        ArticleUiColorIds.article_ui_sdk_prestige_byline_read_time_text_color
    )
    readTime?.let {
        Text(
            text = readTime,
            modifier = modifier.semantics {
                contentDescription = readTime
            }, color = bylineReadTimeTextColor,
            fontSize = readTimeTextSize, fontFamily = bylineReadTimeFontFamily,
            maxLines = 2
        )
    }
}
