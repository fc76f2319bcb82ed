/*
 * Builds the article header in Jetpack Compose: the lead image, an optional uuid line, a live
 * badge, the publisher logo or name, an opinion label, the title, the summary, and a row with
 * author images, names, byline and date. ArticleComposeHeaderView reads ArticleContent and the
 * feature flags in ArticleViewConfig, derives the display strings once, then passes them to the
 * smaller composables below. Many choices depend on ArticleTheme.isGtAmericaFont(), which switches
 * author formatting, image sizes and paddings through gtAmericaOrDefault. Every clickable element
 * reports ActionType.AUTHOR_CLICK through the weakly held listener, so taps are silently dropped
 * once that listener has been collected.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import coil.compose.AsyncImage
import com.valsatec.android.module.modulesdk.ModuleSdk
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.constants.ArticleUiConstants
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.utils.ArticleDateUtils
import com.valsatec.article.ui.utils.DeviceUtils
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.ButtonThemeColors
import com.valsatec.article.ui.view.theme.FontAttributes
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.yahoo.android.fonts.FontIds
import java.lang.ref.WeakReference

/**
 * Composable for displaying the header section.
 */
@Composable
fun ArticleComposeHeaderView(
    articleViewConfig: ArticleViewConfig,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    val context = LocalContext.current
    // Holds the article title, not the summary. HTML entities and tags are decoded to plain text;
    // a null or empty title stays empty, so the title block below is skipped.
    val description = content.title.orEmpty().let {
        return@let if (it.isNotEmpty()) HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() else it
    }
    val isGtAmericaFont = ArticleTheme.isGtAmericaFont()
    val authorList = content.authors

    val authorByline: String
    val authorNameList: List<String>
    if (isGtAmericaFont) {
        // The GtAmerica byline is used only when there is exactly one author; with two or more it
        // stays empty. In the default font both values stay empty, so AuthorNameBylineGtAmerica
        // and the size checks in AuthorImage and authorImageShown see no names.
        authorByline = if (authorList.size == 1) authorList[0].byline.orEmpty() else ""
        authorNameList = authorList.map {
            return@map it.name.orEmpty()
        }
    } else {
        authorByline = ""
        authorNameList = listOf<String>()
    }
    // A single author image URL exists only for exactly one author. Two or more authors are drawn
    // by AuthorImage from content.authors directly.
    val authorImgUrl = if (authorList.size == 1) authorList[0].image?.url else null

    // Joins at most the first three author names through a format string. A fourth or later author
    // is left out, and any null name among those used makes the whole result null, which hides the
    // default name line.
    val authorNames = when {
        authorList.isEmpty() -> null
        authorList.size == 1 -> authorList[0].name
        authorList.size == 2 -> {
            val firstName = authorList[0].name
            val secondName = authorList[1].name
            if (firstName != null && secondName != null) {
                context.resources.getString(ArticleUiStringIds.article_ui_sdk_two_names, firstName, secondName)
            } else {
                null
            }
        }
        else -> {
            val firstName = authorList[0].name
            val secondName = authorList[1].name
            val thirdName = authorList[2].name
            if (firstName != null && secondName != null && thirdName != null) {
                context.resources.getString(ArticleUiStringIds.article_ui_sdk_three_names, firstName, secondName, thirdName)
            } else {
                null
            }
        }
    }
    val isLiveStream = content.isLive
    val readingTime = content.readTimeSeconds

    val textMinsRead: String?
    val textMinsReadIsPresent: Boolean
    // readTimeSeconds is turned into whole minutes, rounding down but never below one. For
    // example, 45 s gives 0 and then 1, and 150 s gives 2. Live articles keep the text but flag it
    // as not present, so HeaderTimeText shows only the date.
    if (readingTime > 0) {
        val minsToRead = readingTime / 60
        val minRead = if (minsToRead == 0) 1 else minsToRead
        textMinsRead = stringResource(
            ArticleUiStringIds.article_ui_sdk_mins_read_format,
            minRead
        )
        textMinsReadIsPresent = !isLiveStream
    } else {
        textMinsRead = null
        textMinsReadIsPresent = false
    }
    val liveModificationDate = content.liveUpdatedTime
    val textUpdatedJustNow: String?
    if (isLiveStream) {
        val updateTimestampSeconds = liveModificationDate
        // A zero timestamp means no update time, so no label is shown. The age is clamped at zero,
        // so a timestamp in the future counts as just now. For example, an age of 30 s gives just
        // now, 600 s gives minsBetween 10 for the minutes string, and 3630 s gives the hour-ago
        // string. Any age above 3660 s gives null, and the badge is then drawn without trailing
        // text.
        textUpdatedJustNow = if (updateTimestampSeconds != 0L) {
            val differenceInSeconds = (System.currentTimeMillis() / 1000) - updateTimestampSeconds
            var minsBetween = differenceInSeconds / 60
            // minsBetween comes from the unclamped difference, so it is forced to at least one
            // before it is used in the minutes string.
            if (minsBetween < 1) minsBetween = 1

            if (maxOf(System.currentTimeMillis() / 1000 - updateTimestampSeconds, 0L) <= 59) {
                context.getString(ArticleUiStringIds.article_ui_sdk_updated_just_now)
            } else if (maxOf(System.currentTimeMillis() / 1000 - updateTimestampSeconds, 0L) <= 3599) {
                context.resources.getString(
                    ArticleUiStringIds.article_ui_sdk_updated_min_ago,
                    minsBetween.toInt()
                )
            } else if (maxOf(System.currentTimeMillis() / 1000 - updateTimestampSeconds, 0L) in 3600L..3660L) {
                context.resources.getString(ArticleUiStringIds.article_ui_sdk_updated_hour_ago)
            } else {
                null
            }
        } else {
            null
        }
    } else {
        textUpdatedJustNow = null
    }

    // Live articles show their last update time in the date line, and other articles show the
    // publish time. AuthorDateTime decides whether the value is valid.
    val authorPublishedTime =
        if (!isLiveStream) {
            content.publishedTime
        } else {
            liveModificationDate
        }
    // The large header uses 28 sp and the default uses 24 sp. The value goes into the headline
    // candidate of the title's font attributes.
    val headlineTextSize = if (articleViewConfig.featureConfig.largeHeaderEnabled) {
        28.sp
    } else {
        24.sp
    }
    // Falls back to fallbackUrl when the main URL is null or blank. The value only decides whether
    // a spacer follows the image; ArticleComposeImageView chooses what to draw.
    val headerImageText = content.image?.let { image ->
        val url = image.url
        return@let if (url.isNullOrBlank()) image.fallbackUrl.orEmpty() else url
    }
    // These are wrapped as lambdas so the same content can be drawn directly or passed to a
    // registered publisher module.
    val publisherText: @Composable () -> Unit = {
        PublisherText(
            context,
            content,
            ArticleTheme.authorFontAttributes(
                14.sp,
                ArticleUiColorIds.article_ui_sdk_header_text_color,
                16.sp,
                FontWeight.Bold.weight
            ),
            articleActionListener
        )
    }
    val publisherImage: @Composable () -> Unit = {
        PublisherImage(context, content, articleActionListener, articleViewConfig)
    }
    // This must pick the same light or dark logo as PublisherImage. Otherwise the logo branch
    // could be chosen here while PublisherImage finds a blank URL and draws nothing.
    val imgUrl = if (!DeviceUtils.isDarkMode(context)) {
        content.publisherLogo?.url
    } else {
        content.publisherLogoDark?.url
    }
    // The logo is used only when the feature flag is on and a logo URL exists for the current
    // mode. Otherwise the publisher name is shown as text.
    val publisherComposable =
        if (articleViewConfig.featureConfig.publisherLogoEnabled && !imgUrl.isNullOrBlank()) publisherImage else publisherText
    val defaultHeaderComposable: @Composable () -> Unit = {
        publisherComposable()
    }
    Column {
        // The false argument is passed through to ArticleComposeImageView; its meaning is defined
        // there.
        ArticleComposeImageView(content, false, articleViewConfig)

        if (!headerImageText.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(20.dp))
        }

        Column(
            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
        ) {
            if (articleViewConfig.featureConfig.uuidEnabled) {
                UuidText(content.uuid)
            }

            if (isLiveStream) {
                LiveBadge(stringResource(ArticleUiStringIds.article_ui_sdk_live), textUpdatedJustNow)
            }

            // An external module registered under this key can lay out the publisher area itself.
            // It receives both pieces in a map, keyed as text and logo.
            if (articleViewConfig.featureConfig.publisherModuleEnabled &&
                ModuleSdk.moduleControllers.containsKey("ARTICLE_PUBLISHER_COMPOSABLE")
            ) {
                // Unlike the default path, this ignores publisherLogoEnabled. The logo entry falls
                // back to the text composable when there is no logo URL.
                val publisherLogo = if (!imgUrl.isNullOrBlank()) publisherImage else publisherText
                val publisherComposables = buildMap<String, @Composable () -> Unit> {
                    put("ARTICLE_PUBLISHER_COMPOSABLE_TEXT", publisherText)
                    put("ARTICLE_PUBLISHER_COMPOSABLE_LOGO", publisherLogo)
                }
                val publisherModule = ModuleSdk.moduleControllers["ARTICLE_PUBLISHER_COMPOSABLE"]?.get()?.composable()
                // If the controller reference has been cleared, or it supplies no composable, the
                // default publisher view is drawn instead.
                publisherModule?.let { it(publisherComposables) } ?: defaultHeaderComposable()
            } else {
                defaultHeaderComposable()
            }

            // Always called; OpinionLabel draws nothing when the article is not an opinion piece.
            OpinionLabel(content.isOpinion)

            if (description.isNotBlank()) {
                val titleTextSize = 32.sp
                val titleFontWeight = FontWeight.Black.weight
                // Passes the theme font name and three candidate attribute sets: a headline
                // variant with the configured size, a 32 sp title variant with a 40 line height,
                // and the plain headline. ArticleTheme.selectFontAttributes decides which one is
                // used.
                HeaderTitleText(
                    context,
                    description,
                    ArticleTheme.selectFontAttributes(
                        ArticleTheme.currentTheme().fontName(),
                        ArticleTheme.currentTheme().typography().headline.copy(
                            fontWeight = FontWeight.Normal.weight,
                            colors = ButtonThemeColors(
                                ArticleUiColorIds.article_ui_sdk_header_text_color,
                                ArticleUiColorIds.article_ui_sdk_header_text_color
                            ),
                            fontSize = headlineTextSize
                        ),
                        ArticleTheme.currentTheme().typography().title.copy(
                            fontWeight = titleFontWeight,
                            lineHeight = 40.0f,
                            fontSize = titleTextSize
                        ),
                        ArticleTheme.currentTheme().typography().headline
                    )
                )
            }

            val subheadlineTextSize = 16.sp
            val gtAmericaFontWeight = FontWeight.Normal.weight
            val gtAmericaTextSize = 20.sp
            // The summary paragraphs are joined with newlines. A null or empty summary makes
            // Subheadline draw nothing.
            Subheadline(
                context,
                subheadlineText = content.summary?.joinToString("\n"),
                fontAttrs = ArticleTheme.selectFontAttributes(
                    ArticleTheme.currentTheme().fontName(),
                    ArticleTheme.currentTheme().typography().subheadline.copy(
                        fontWeight = FontWeight.Normal.weight,
                        colors = ButtonThemeColors(
                            ArticleUiColorIds.article_ui_sdk_sub_headline_text_color,
                            ArticleUiColorIds.article_ui_sdk_sub_headline_text_color
                        ),
                        fontSize = subheadlineTextSize,
                        letterSpacing = 0.2
                    ),
                    ArticleTheme.gtAmericaFontAttributes(25.0f, gtAmericaFontWeight, gtAmericaTextSize),
                    ArticleTheme.currentTheme().typography().subheadline
                )
            )

            // The author row is left out whenever the large header is enabled, and the date line
            // goes with it.
            if (!articleViewConfig.featureConfig.largeHeaderEnabled) {
                Row(
                    modifier = Modifier.padding(top = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (articleViewConfig.featureConfig.authorImageEnabled) {
                        AuthorImage(authorNameList, articleActionListener, content, authorImgUrl, context)
                    }
                    // Leave room next to the author image only when one is shown
                    val authorImageShown = articleViewConfig.featureConfig.authorImageEnabled &&
                        (!authorImgUrl.isNullOrEmpty() || authorNameList.size > 2 ||
                            (authorNameList.size == 2 &&
                                authorList[0].image?.url?.isNotEmpty() == true &&
                                authorList[1].image?.url?.isNotEmpty() == true))
                    // The 12 dp gap must follow the same conditions AuthorImage uses to draw an
                    // image. A size above two implies the GtAmerica font, because authorNameList
                    // is empty otherwise. If the two drift apart, the text shifts or overlaps the
                    // image.
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = (if (authorImageShown) 12 else 0).dp)
                    ) {
                        // GtAmerica joins the names itself from authorNameList. The default font
                        // uses the formatted authorNames string and skips the line when it is null
                        // or blank.
                        if (ArticleTheme.isGtAmericaFont()) {
                            AuthorNameBylineGtAmerica(
                                authorNameList,
                                authorByline,
                                context,
                                content,
                                16.sp,
                                articleActionListener
                            )
                        } else if (!authorNames.isNullOrBlank()) {
                            AuthorNameBylineDefault(
                                context,
                                authorNames,
                                content,
                                14.sp,
                                16.sp,
                                articleActionListener
                            )
                        }

                        // Always called, so the date line can show even when no author name is
                        // shown.
                        AuthorDateTime(
                            authorPublishedTime,
                            context,
                            articleViewConfig,
                            content,
                            textMinsReadIsPresent,
                            textMinsRead
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
fun AuthorDateTime(
    modifiedTime: Long,
    context: Context,
    articleViewConfig: ArticleViewConfig,
    content: ArticleContent,
    readTimePresent: Boolean,
    readTime: String?
) {
    // An invalid timestamp, as judged by ArticleDateUtils, gives an empty string, and then nothing
    // at all is drawn, including the reading time.
    val publishDateTime = if (ArticleDateUtils.isValidTimestamp(modifiedTime)) {
        ArticleDateUtils.formatDateTime(
            context,
            modifiedTime,
            true
        )
    } else {
        ""
    }
    if (publishDateTime.isNotEmpty()) {
        // The updated prefix needs both the feature flag and content.isUpdated. A space joins it
        // to the formatted date.
        val dateTimeText = if (articleViewConfig.featureConfig.updatedLabelEnabled && content.isUpdated) {
            stringResource(ArticleUiStringIds.article_ui_sdk_updated_date_time) + " " + publishDateTime
        } else {
            publishDateTime
        }
        HeaderTimeText(
            context,
            dateTimeText,
            readTimePresent,
            readTime,
            ArticleTheme.timeFontAttributes(
                12.sp,
                ArticleUiColorIds.article_ui_sdk_header_gray_text_color,
                12.sp,
                FontWeight.Normal.weight
            ),
            Modifier.padding(top = 4.dp)
        )
    }
}

/**
 * Picks one of three layouts. The GtAmerica font with more than two authors uses the multi-author
 * sports view. The GtAmerica font with exactly two authors who both have image URLs shows two
 * overlapping images. Otherwise a single image is shown only when a URL was given, so zero authors
 * or missing images draw nothing.
 */
@Composable
fun AuthorImage(
    authors: List<String>,
    articleActionListener: WeakReference<ArticleActionListener>?,
    content: ArticleContent,
    authorImageUrl: String?,
    context: Context
) {
    if (ArticleTheme.isGtAmericaFont() && authors.size > 2) {
        ArticleSportsMultipleAuthors(
            ArticleUiConstants.SPORTS_AUTHOR_IMAGE_SIZE,
            articleActionListener,
            content
        )
    } else if (ArticleTheme.isGtAmericaFont() && authors.size == 2 &&
        content.authors[0].image?.url?.isNotEmpty() == true &&
        content.authors[1].image?.url?.isNotEmpty() == true
    ) {
        AuthorImages(
            authorImg1Url = content.authors[0].image?.url,
            authorImg2Url = content.authors[1].image?.url,
            content = content,
            articleActionListener = articleActionListener
        )
    } else if (!authorImageUrl.isNullOrEmpty()) {
        if (ArticleTheme.isGtAmericaFont()) {
            // GtAmerica shows the single author image at 48 dp; the default font uses the 36 dp
            // default size.
            AuthorImage(
                context,
                authorImageUrl,
                content,
                articleActionListener,
                48.dp
            )
        } else {
            AuthorImage(
                context,
                authorImageUrl,
                content,
                articleActionListener
            )
        }
    }
}

@Composable
fun AuthorImage(
    context: Context,
    authorImgUrl: String?,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?,
    authorImageSize: Dp = 36.dp
) {
    // The image is clipped to a circle of the given size. Tapping it reports an author click with
    // the article content.
    AsyncImage(
        model = authorImgUrl,
        contentDescription = stringResource(
            ArticleUiStringIds.article_ui_sdk_prestige_author_image_content_desc
        ),
        modifier = Modifier
            .size(authorImageSize, authorImageSize)
            .clip(CircleShape)
            .clickable {
                articleActionListener?.get()?.onArticleAction(
                    ActionType.AUTHOR_CLICK,
                    content,
                    context
                )
            },
    )
}

@Composable
fun AuthorImages(
    authorImg1Url: String?,
    authorImg2Url: String?,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    val context = LocalContext.current
    // The box stacks its children at the top start. The second image is pushed 24 dp to the right,
    // so it covers the last 12 dp of the first 36 dp circle and is drawn above it.
    BoxWithConstraints {
        AsyncImage(
            model = authorImg1Url,
            contentDescription = stringResource(ArticleUiStringIds.article_ui_sdk_prestige_author_image_content_desc),
            modifier = Modifier
                .clip(CircleShape)
                .width(36.dp)
                .height(36.dp)
                .clickable {
                    articleActionListener?.get()?.onArticleAction(
                        ActionType.AUTHOR_CLICK,
                        content,
                        context
                    )
                },
        )
        Column {
            Row {
                Spacer(modifier = Modifier.width(24.dp))
                AsyncImage(
                    model = authorImg2Url,
                    contentDescription = stringResource(ArticleUiStringIds.article_ui_sdk_prestige_author_image_content_desc),
                    modifier = Modifier
                        .clip(CircleShape)
                        .width(36.dp)
                        .height(36.dp)
                        .clickable {
                            articleActionListener?.get()?.onArticleAction(
                                ActionType.AUTHOR_CLICK,
                                content,
                                context
                            )
                        },
                )
            }
        }
    }
}

@Composable
fun AuthorNameBylineDefault(
    context: Context,
    authorName: String?,
    content: ArticleContent,
    authorTextSize: TextUnit,
    gtAmAuthorTextSize: TextUnit,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    AuthorNameText(
        context,
        authorName,
        content,
        ArticleTheme.authorFontAttributes(
            authorTextSize,
            ArticleUiColorIds.article_ui_sdk_header_text_color,
            gtAmAuthorTextSize,
            FontWeight.Bold.weight
        ),
        articleActionListener
    )
    // The byline is skipped for several authors, because it would not say which author it belongs
    // to. It reuses the name's font attributes and is padded 4 dp below the name.
    if (content.authors.size == 1) { // Display only when there is only one author
        val authorByline = content.authors[0].byline
        BylineText(
            context,
            authorByline,
            content,
            ArticleTheme.authorFontAttributes(
                authorTextSize,
                ArticleUiColorIds.article_ui_sdk_header_text_color,
                gtAmAuthorTextSize,
                FontWeight.Bold.weight
            ),
            articleActionListener
        )
    }
}

@Composable
fun AuthorNameBylineGtAmerica(
    authors: List<String>,
    authorByline: String,
    context: Context,
    content: ArticleContent,
    gtAmAuthorTextSize: TextUnit,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    // With one author, a non-blank byline is appended after a bullet, for example a name and
    // byline giving "Name  •  Byline". With several authors, blank names are skipped and the rest
    // are trimmed and joined with the same bullet separator.
    if (authors.isNotEmpty()) {
        var combinedAuthorName = ""
        if (authors.size == 1) {
            combinedAuthorName = if (authorByline.isBlank()) {
                if (authors[0].isNotBlank()) {
                    authors[0]
                } else {
                    ""
                }
            } else {
                authors[0] + "  \u2022  " + authorByline
            }
        } else {
            authors.forEachIndexed { i, name ->
                if (i == 0 && name.isNotBlank()) {
                    combinedAuthorName = name.trim()
                } else if (name.isNotBlank()) {
                    combinedAuthorName += "  \u2022  " + name.trim()
                }
            }
        }
        AuthorNameText(
            context,
            combinedAuthorName,
            content,
            ArticleTheme.gtAmericaAuthorFontAttributes(
                FontWeight.Bold.weight,
                gtAmAuthorTextSize
            ),
            articleActionListener
        )
    }
}

@Composable
fun AuthorNameText(
    context: Context,
    authorName: String?,
    content: ArticleContent,
    fontAttrs: FontAttributes,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    // Blank or null names draw nothing, so callers can pass unchecked values.
    if (!authorName.isNullOrBlank()) {
        customText(
            context = context,
            text = authorName,
            modifier = Modifier.clickable {
                articleActionListener?.get()?.onArticleAction(ActionType.AUTHOR_CLICK, content, context)
            },
            fontSizeAttributes = fontAttrs
        )
    }
}

@Composable
fun BylineText(
    context: Context,
    byline: String?,
    content: ArticleContent,
    fontAttrs: FontAttributes,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    // A null or blank byline is skipped. Tapping it reports the same author click as the name.
    if (!byline.isNullOrBlank()) {
        customText(
            context = context,
            text = byline,
            modifier = Modifier
                .padding(top = 4.dp)
                .clickable {
                    articleActionListener?.get()?.onArticleAction(
                        ActionType.AUTHOR_CLICK,
                        content,
                        context
                    )
                },
            fontSizeAttributes = fontAttrs
        )
    }
}

@Composable
fun HeaderTimeText(
    context: Context,
    time: String?,
    readTimePresent: Boolean,
    readTime: String?,
    fontAttrs: FontAttributes,
    modifier: Modifier
) {
    // The reading time is appended after a bullet only when the caller marks it present. The
    // caller sets that flag only when it has also set the text, so a null readTime is not joined
    // here.
    val headerTimeText = if (readTimePresent) {
        time + "  \u2022  " + readTime
    } else {
        time
    }
    headerTimeText?.let {
        customText(
            context = context,
            text = it,
            modifier = modifier,
            fontSizeAttributes = fontAttrs
        )
    }
}

@Composable
fun HeaderTitleText(
    context: Context,
    title: String?,
    fontAttrs: FontAttributes
) {
    // Title lines get 1.3 times line spacing, centred in the line height without trimming. The top
    // padding is 12 dp in GtAmerica and 0 in the default font.
    if (!title.isNullOrBlank()) {
        @Suppress("DEPRECATION")
        val lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
        val fontSize = ArticleTheme.withLineSpacing(1.3f, fontAttrs)
        customText(
            context = context,
            text = title,
            modifier = Modifier.padding(top = gtAmericaOrDefault(12.dp, 0.dp)),
            fontSizeAttributes = fontSize,
            lineHeightStyle = lineHeightStyle
        )
    }
}

@Composable
fun LiveBadge(textLive: String, textAfterBadge: String? = null) {
    val font = FontFamily(Font(FontIds.yfont_medium))
    Row(
        modifier = Modifier.padding(bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both values share one infinite transition and run for 2 s with Restart, so size and
        // colour jump back to their starting values together on every cycle.
        val infiniteTransition = rememberInfiniteTransition("Pulsating circle")
        val animatedSize by infiniteTransition.animateValue(
            6.dp,
            14.dp,
            Dp.VectorConverter,
            infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000,
                    easing = LinearOutSlowInEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            "Pulsating circle"
        )
        val animatedColor by infiniteTransition.animateColor(
            DeviceUtils.liveBadgeStartColor,
            Color.Red,
            infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000,
                    easing = LinearOutSlowInEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            "Color"
        )

        // A red rounded chip holds the pulsing dot followed by the live label.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(4.dp))
                .background(Color.Red)
        ) {
            Row {
                // Pulsating circle drawn over a static inner circle
                Box(
                    modifier = Modifier
                        .width(20.dp)
                        .height(22.dp)
                        .padding(start = 4.dp, end = 4.dp)
                        .align(Alignment.CenterVertically)
                        .background(Color.Red),
                    contentAlignment = Alignment.Center
                ) {
                    // Three circles are stacked in draw order: a 14 dp circle in the animated
                    // colour, a red circle growing from 6 to 14 dp over it, and a 6 dp dot on top.
                    // The visible ring is the band between the red circle's edge and 14 dp. At the
                    // start it spans 6 to 14 dp, and it vanishes when the red circle reaches 14
                    // dp.
                    SimpleCircleShape(14.dp, animatedColor)
                    SimpleCircleShape(animatedSize, Color.Red)
                    SimpleCircleShape(6.dp, MaterialTheme.colors.onPrimary)
                }
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(Alignment.CenterVertically)
                ) {
                    Text(
                        text = textLive,
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(end = 8.dp, bottom = 2.dp),
                        color = Color.White,
                        style = TextStyle(
                            fontSize = 11.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = font
                        )
                    )
                }
            }
        }

        // Display textAfterBadge
        if (textAfterBadge != null) {
            // The update-time text from the header is drawn in red beside the chip. When it is
            // null, only the badge is shown.
            Text(
                text = textAfterBadge,
                modifier = Modifier.padding(start = 6.dp, top = 1.dp, bottom = 4.dp),
                color = Color.Red,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = font
                )
            )
        }
    }
}

@Composable
fun OpinionLabel(isOpinion: Boolean) {
    val font = FontFamily(Font(FontIds.yfont_bold))
    // The resources are read before the check, so the same composable calls run whether or not the
    // label is shown.
    val textColour = colorResource(id = ArticleUiColorIds.article_ui_sdk_opinion_text_color)
    val text = stringResource(id = ArticleUiStringIds.article_ui_sdk_opinion_label_text)
    val dividerColor = colorResource(id = ArticleUiColorIds.article_ui_sdk_opinion_label_divider_color)

    if (isOpinion) {
        // IntrinsicSize.Max sizes the column to its widest child, the text, so the divider spans
        // only the label's width.
        Column(
            modifier = Modifier.width(IntrinsicSize.Max)
        ) {
            Divider(
                modifier = Modifier.padding(top = 6.dp),
                color = dividerColor,
                thickness = 1.dp
            )
            Text(text = text, color = textColour, fontSize = 12.sp, fontFamily = font)
        }
    }
}

@Composable
fun SimpleCircleShape(size: Dp, color: Color = Color.White) {
    // Size is applied before clipping, so the background fills exactly a circle of the given
    // diameter.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(color = color)
    )
}

@Composable
fun Subheadline(context: Context, subheadlineText: String?, fontAttrs: FontAttributes) {
    // Summary lines get 1.5 times line spacing. The top padding is 12 dp in GtAmerica and 6 dp in
    // the default font.
    if (!subheadlineText.isNullOrEmpty()) {
        @Suppress("DEPRECATION")
        val lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
        val fontSize = ArticleTheme.withLineSpacing(1.5f, fontAttrs)
        customText(
            context = context,
            text = subheadlineText,
            modifier = Modifier
                .padding(
                    top = gtAmericaOrDefault(12.dp, 6.dp)
                ),
            fontSizeAttributes = fontSize,
            lineHeightStyle = lineHeightStyle
        )
    }
}

@Composable
fun UuidText(text: String) {
    val font = FontFamily(Font(FontIds.yfont_bold))

    // Limited to one line, so a long uuid is cut at the row's width.
    Text(
        text = text,
        color = colorResource(ArticleUiColorIds.article_ui_sdk_header_text_color),
        fontSize = 16.sp,
        fontFamily = font,
        maxLines = 1
    )
}

@Composable
fun AppCustomView(content: ArticleContent) {
}

@Composable
fun PublisherImage(
    context: Context,
    content: ArticleContent,
    articleActionListener: WeakReference<ArticleActionListener>?,
    articleViewConfig: ArticleViewConfig
) {
    // The same light or dark choice as in the header, repeated here so this composable can also be
    // called from a publisher module.
    val imageUrl = if (!DeviceUtils.isDarkMode(context)) {
        content.publisherLogo?.url
    } else {
        content.publisherLogoDark?.url
    }

    // The large header uses the PUBLISHER_IMG_HEIGHT_L constant; otherwise the base height is
    // used. The width follows from the loaded image.
    val height = if (articleViewConfig.featureConfig.largeHeaderEnabled) {
        ArticleUiConstants.PUBLISHER_IMG_HEIGHT_L
    } else {
        ArticleUiConstants.PUBLISHER_IMG_HEIGHT_BASE
    }
    if (!imageUrl.isNullOrBlank()) {
        // clickable comes before padding, so the padding is part of the tap area. The tap reports
        // AUTHOR_CLICK, the same action used for authors.
        AsyncImage(
            model = imageUrl,
            contentDescription = stringResource(ArticleUiStringIds.article_ui_sdk_prestige_publisher_image_content_desc),
            modifier = Modifier
                .clickable {
                    articleActionListener?.get()?.onArticleAction(
                        ActionType.AUTHOR_CLICK,
                        content,
                        context
                    )
                }
                .padding(
                    top = gtAmericaOrDefault(4.dp, 0.dp),
                    bottom = gtAmericaOrDefault(0.dp, 6.dp)
                )
                .height(height)
        )
    }
}

@Composable
fun PublisherText(
    context: Context,
    content: ArticleContent,
    fontAttributes: FontAttributes?,
    articleActionListener: WeakReference<ArticleActionListener>?
) {
    // Nothing is drawn without a publisher name. The font attributes may be null and are passed
    // through to customText as they are.
    if (!content.publisherName.isNullOrEmpty()) {
        customText(
            context,
            content.publisherName,
            Modifier.clickable {
                articleActionListener?.get()?.onArticleAction(
                    ActionType.AUTHOR_CLICK,
                    content,
                    context
                )
            },
            fontSizeAttributes = fontAttributes
        )
    }
}

/**
 * Returns a colour resource id, not a resolved colour. The caller still has to look it up, for
 * example with colorResource.
 */
fun ButtonThemeColors.selectThemeColor(context: Context): Int {
    return if (DeviceUtils.isDarkMode(context)) {
        this.darkColorRes
    } else {
        this.lightColorRes
    }
}

/**
 * Takes its choice from the current ArticleTheme font, which is used across this file to switch
 * paddings. For example, gtAmericaOrDefault(12.dp, 6.dp) gives 12 dp under GtAmerica and 6 dp
 * otherwise.
 */
fun gtAmericaOrDefault(gtAmericaValue: Dp, defaultValue: Dp): Dp {
    return if (!ArticleTheme.isGtAmericaFont()) {
        defaultValue
    } else {
        gtAmericaValue
    }
}
