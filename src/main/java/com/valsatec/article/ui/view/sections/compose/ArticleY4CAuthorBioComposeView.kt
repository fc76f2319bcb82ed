/*
 * Renders an article's creator bio footer in Compose. ArticleY4CAuthorBioComposeView reads the
 * author, brand and call-to-action values from ArticleContent and turns every missing value into
 * an empty string before passing them to Y4CAuthorBioModule. The module draws a divider, then a
 * row with the image and the name and byline, with an optional CTA button, and then the bio text.
 * It gives FontScaleAdaptiveContent both a side-by-side and a stacked layout, along with a font
 * scale captured once. Each child hides itself when its text or URL is blank, so an empty string
 * is how absent data is expressed, and every tap ends in openCreatorsPage launching a view intent.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.valsatec.article.ui.R
import com.valsatec.article.ui.constants.ArticleUiConstants
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.viewmodel.ArticleContent

/**
 * Entry point: derives plain strings from articleContent so the composables below only ever see
 * non-null values, with "" meaning "hide this part".
 */
@Composable
fun ArticleY4CAuthorBioComposeView(
    articleContent: ArticleContent,
    additionalTrackingParams: HashMap<String, String>,
    context: Context = LocalContext.current
) {

    // Get Author Info
    val author = articleContent.authors.getOrNull(0)
    // Only the first entry of authors is used; with an empty list getOrNull gives null and both
    // values fall back to "".
    val authorImageUrl = author?.image?.url ?: ""
    // Despite its name this holds the first author's bio, and it is passed on as authorBio, not as
    // the byline.
    val authorByline = author?.bio ?: ""

    val author2 = articleContent.author2
    // The first author's image wins; author2's image is used only when that URL is empty, e.g.
    // authors[0].image.url = "" and author2 image "b.jpg" gives "b.jpg".
    val authorBrandImageUrl = authorImageUrl.ifEmpty { author2?.image?.url ?: "" }
    val authorBrandName = author2?.name ?: ""
    val authorBrandUrl = author2?.link?.url ?: ""
    // This resource string is what the module shows as the byline under the name, and it is also
    // sent as slk when the image is tapped.
    val authorCreator = stringResource(R.string.article_ui_sdk_y4c_yahoo_creator_text)

    // Check null safety for ctaText and ctaUrl
    var ctaText: String
    // Both values end up either valid together or both "", so the module can test ctaText alone to
    // decide whether to show the button.
    var ctaUrl: String

    // Only the first CTA is considered, and only when author2 reports hasCtas; any other CTAs are
    // ignored.
    if (author2 != null && author2.hasCtas) {
        val firstCta = author2.ctas?.getOrNull(0)
        // Unknown or missing types map to "", e.g. type "share" gives no text, and the URL is then
        // skipped entirely.
        ctaText = when (firstCta?.type) {
            "subscribe" -> context.getString(R.string.article_ui_sdk_y4c_author_subscribe_button_text)
            "learn_more" -> context.getString(R.string.article_ui_sdk_y4c_author_learn_more_button_text)
            else -> ""
        }

        // Check URL only if ctaText is valid
        ctaUrl = if (ctaText.isNotBlank()) {
            // A URL that URLUtil.isValidUrl rejects becomes "", e.g. type "subscribe" with url
            // "not a link" yields ctaUrl "".
            firstCta?.url?.takeIf { URLUtil.isValidUrl(it) } ?: ""
        } else {
            ""
        }

        // If URL is invalid, clear ctaText as well
        if (ctaUrl.isEmpty()) {
            // This is what hides the button for a known type with a bad URL: ctaText goes back to
            // "" once ctaUrl is empty.
            ctaText = ""
        }
    } else {
        // No brand author or no CTAs means no button at all.
        ctaText = ""
        ctaUrl = ""
    }

    // System font scale
    val fontScale = LocalDensity.current.fontScale
    // remember keeps the scale read on first composition, so later recompositions keep the same
    // layout choice even if fontScale changes while this stays composed.
    val systemFontScale = remember { fontScale }

    // The brand author's name and link drive the name line, while the creator label and the first
    // author's bio fill byline and bio.
    Y4CAuthorBioModule(
        context = context,
        authorName = authorBrandName,
        authorImageUrl = authorBrandImageUrl,
        authorByline = authorCreator,
        authorBio = authorByline,
        authorBrandUrl = authorBrandUrl,
        ctaText = ctaText,
        ctaTarget = ctaUrl,
        systemFontScale = systemFontScale,
        additionalTrackingParams = additionalTrackingParams
    )
}

@Composable
fun Y4CAuthorBio(context: Context, authorBio: String) {
    // Avoid empty space when authorBio is empty
    if (authorBio.isNotBlank()) {
        customText(
            context = context,
            text = authorBio,
            modifier = Modifier.padding(all = 16.dp),
            textSt = ArticleTheme.textStyle(
                fontSize = 14.sp,
                textColor = R.color.article_ui_sdk_y4c_author_bio_text_color,
                weight = FontWeight.Normal.weight,
                lineHeight = 20f
            )
        )
    }
}

@Composable
fun Y4CAuthorBioModule(
    context: Context,
    authorName: String,
    authorImageUrl: String,
    authorByline: String,
    authorBio: String,
    authorBrandUrl: String,
    ctaText: String,
    ctaTarget: String,
    systemFontScale: Float,
    additionalTrackingParams: Map<String, String> = emptyMap()
) {
    // 20dp horizontal padding applies to every child, including the divider, both layouts and the
    // bio.
    Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp)) {
        // The divider is shown only when there is an author name
        if (authorName.isNotBlank()) {
            Y4CAuthorDivider()
        }

        /*
        Avoiding content clipping / truncation due to larger system font size set by the user
         */
        FontScaleAdaptiveContent(
            systemFontScale = systemFontScale,
            normalContent = {
                // Normal case
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Draws nothing when the URL is blank, so the name block then starts at the
                    // row's left edge.
                    Y4CAuthorImage(
                        context,
                        authorImageUrl,
                        authorBrandUrl,
                        authorByline,
                        additionalTrackingParams
                    )

                    // With a CTA, the space left after the 48dp image is split 1.19 to 0.91, so
                    // the name gets about 57% and the button about 43%; without a CTA this box is
                    // the only weighted child and takes all of it.
                    Box(modifier = Modifier.weight(1.19f)) {
                        Y4CAuthorNameAndByline(
                            context,
                            authorName,
                            authorByline,
                            authorBrandUrl,
                            additionalTrackingParams
                        )
                    }

                    // The button is also hidden inside Y4CAuthorSubscribeButton when authorName or
                    // ctaTarget is blank.
                    if (ctaText.isNotBlank()) {
                        Box(modifier = Modifier.weight(0.91f)) {

                            /*
                             Note: The Subscribe button is right-aligned
                             * */
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.Top
                            ) {

                                // The modifier is passed first as a positional argument, matching
                                // the parameter order of Y4CAuthorSubscribeButton.
                                Y4CAuthorSubscribeButton(
                                    modifier = Modifier.padding(
                                        start = 16.dp,
                                        top = 6.dp,
                                        end = 16.dp,
                                        bottom = 6.dp
                                    ),
                                    context,
                                    ctaTarget,
                                    ctaText,
                                    authorName,
                                    additionalTrackingParams
                                )
                            }
                        }
                    }
                }
            },
            largeFontContent = {
                // Large font case
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The large-font layout repeats the image and name row, but the button moves
                    // to its own line below the row.
                    Y4CAuthorImage(
                        context,
                        authorImageUrl,
                        authorBrandUrl,
                        authorByline,
                        additionalTrackingParams
                    )

                    // Here the box is the only weighted child, so it fills all space after the
                    // image whatever the 1.20 value is.
                    Box(modifier = Modifier.weight(1.20f)) {
                        Y4CAuthorNameAndByline(
                            context,
                            authorName,
                            authorByline,
                            authorBrandUrl,
                            additionalTrackingParams
                        )
                    }
                }

                if (ctaText.isNotBlank()) {
                    /*
                         Note: The Subscribe button shifted to below
                     * */
                    Y4CAuthorSubscribeButton(
                        modifier = Modifier.padding(
                            start = 54.dp,
                            top = 6.dp,
                            bottom = 6.dp
                        ),
                        context,
                        ctaTarget,
                        ctaText,
                        authorName,
                        additionalTrackingParams
                    )
                }
            }
        )
        // The bio sits below whichever layout is chosen and adds nothing when blank, leaving only
        // the 24dp spacer.
        Y4CAuthorBio(context, authorBio)
        // The trailing 24dp spacer is always drawn, even when every other part is hidden.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
fun Y4CAuthorNameAndByline(
    context: Context,
    authorName: String,
    authorByline: String,
    authorBrandUrl: String,
    additionalTrackingParams: Map<String, String>
) {
    Column(
        modifier = Modifier
            .padding(start = 6.dp)
    ) {
        Y4CAuthorNameText(
            context = context,
            authorName = authorName,
            authorBrandUrl = authorBrandUrl,
            additionalTrackingParams = additionalTrackingParams
        )
        Row(
            modifier = Modifier.padding(top = 1.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Y4CAuthorByline(
                context = context,
                authorByline = authorByline,
                authorIsNotBlank = authorName.isNotBlank()
            )
            Y4CAuthorInfo(
                context = context,
                additionalTrackingParams = additionalTrackingParams
            )
        }
    }
}

@Composable
fun Y4CAuthorSubscribeButton(
    modifier: Modifier,
    context: Context,
    ctaTarget: String,
    ctaText: String,
    authorName: String,
    additionalTrackingParams: Map<String, String>
) {
    // Guard clause for authorName and ctaTarget
    if (authorName.isNotBlank() && ctaTarget.isNotBlank()) {
        // On tap it first records the tracking event and then opens ctaTarget as given, which was
        // already checked with URLUtil.isValidUrl upstream.
        Button(
            onClick = {
                ArticleTrackingUtils.trackY4cTap(
                    ArticleTrackingUtils.FlurryEvents.Y4C_CREATOR_ACTION_TAP,
                    additionalTrackingParams,
                    elmt = "creator-action",
                    clickedElement = "partnercta",
                    slk = authorName,
                    sec = "creator-bio",
                    pkgt = ArticleTrackingUtils.Y4CPkgt.FOOTER
                )
                openCreatorsPage(context, ctaTarget, useCustomUrl = true)
            },
            modifier = modifier,
            shape = RoundedCornerShape(100.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(R.color.article_ui_sdk_y4c_author_subscribe_button_background_text_color)
            )
        ) {
            // The label text is shown as passed, with an arrow icon after it.
            SubscribeButtonContent(context, ctaText)
        }
    }
}

@Composable
fun SubscribeButtonContent(context: Context, ctaText: String) {
    // The label, a 4dp gap and a 12dp arrow are centred vertically on one line.
    Row(verticalAlignment = Alignment.CenterVertically) {
        customText(
            context = context,
            text = ctaText,
            textSt = ArticleTheme.textStyle(
                fontSize = 9.6.sp,
                textColor = R.color.article_ui_sdk_y4c_author_subscribe_button_text_color,
                weight = FontWeight.SemiBold.weight,
                lineHeight = 12.8f
            )
        )
        // The 4dp gap keeps the arrow icon off the label text.
        Spacer(modifier = Modifier.width(4.dp))
        // The arrow has a fixed 12dp size and does not follow the font scale, unlike the info
        // icon.
        Image(
            painter = painterResource(id = R.drawable.article_ui_sdk_y4c_author_bio_arrow_out),
            contentDescription = "Arrow Out",
            Modifier.size(12.dp, 12.dp)
        )
    }
}

/**
 * The byline is drawn only when a brand name exists, so a missing name hides name, divider and
 * byline together.
 */
@Composable
fun Y4CAuthorByline(
    context: Context,
    authorByline: String,
    authorIsNotBlank: Boolean
) {
    if (authorIsNotBlank) {
        // Unlike the other taps, this one records no tracking event and always opens the fixed
        // creators page, ignoring authorBrandUrl.
        customClickableText(
            context = context,
            text = AnnotatedString(authorByline),
            onClick = {
                openCreatorsPage(context, null, useCustomUrl = false)
            },
            style = ArticleTheme.textStyle(
                fontSize = 14.sp,
                textColor = R.color.article_ui_sdk_y4c_author_byline_text_color,
                weight = FontWeight.Normal.weight,
                lineHeight = 12.8f
            )
        )
    }
}

@Composable
fun Y4CAuthorDivider() {
    // The spacing is 24dp above the line and 16dp below it, before the name row.
    Divider(
        modifier = Modifier.padding(top = 24.dp, bottom = 16.dp),
        color = colorResource(R.color.article_ui_sdk_y4c_author_divider_background_color),
        thickness = ArticleUiConstants.DIVIDER_THICKNESS
    )
}

@Composable
fun Y4CAuthorImage(
    context: Context,
    authorImageUrl: String,
    authorBrandUrl: String,
    authorByline: String,
    additionalTrackingParams: Map<String, String>
) {
    // Guard clause for authorImageUrl
    if (authorImageUrl.isNotBlank()) {
        // The image is cropped into a 48dp circle, and that width is part of the 54dp button
        // offset in the large-font layout.
        AsyncImage(
            model = authorImageUrl,
            contentDescription = stringResource(R.string.article_ui_sdk_prestige_author_image_content_desc),
            modifier = Modifier
                .size(48.dp, 48.dp)
                .clip(CircleShape)
                .clickable {
                    // The tracked slk here is the byline text, whereas a tap on the name reports
                    // the name itself.
                    ArticleTrackingUtils.trackAuthorTap(
                        ArticleTrackingUtils.FlurryEvents.Y4C_CREATOR_IMAGE_TAP,
                        additionalTrackingParams,
                        elmt = "creator-image",
                        slk = authorByline,
                        sec = "creator-bio",
                        pkgt = ArticleTrackingUtils.Y4CPkgt.FOOTER
                    )
                    // authorBrandUrl may be "" when author2 has no link; the launch still goes
                    // through openCreatorsPage, which catches any failure.
                    openCreatorsPage(context, authorBrandUrl, useCustomUrl = true)
                },
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Shown only for a non-blank name, and a long name is cut to one line with an ellipsis so it
 * cannot push the byline down.
 */
@Composable
fun Y4CAuthorNameText(
    context: Context,
    authorName: String,
    authorBrandUrl: String,
    additionalTrackingParams: Map<String, String>
) {
    if (authorName.isNotBlank()) {
        // A tap on the name records a brand-name event and opens the brand link, the same target
        // the image uses.
        customClickableText(
            context = context,
            text = AnnotatedString(authorName),
            onClick = {
                ArticleTrackingUtils.trackAuthorTap(
                    ArticleTrackingUtils.FlurryEvents.Y4C_BRAND_NAME_TAP,
                    additionalTrackingParams,
                    elmt = "creator-brand-name",
                    slk = authorName,
                    sec = "creator-bio",
                    pkgt = ArticleTrackingUtils.Y4CPkgt.FOOTER
                )
                openCreatorsPage(context, authorBrandUrl, useCustomUrl = true)
            },
            style = ArticleTheme.textStyle(
                fontSize = 16.sp,
                textColor = R.color.article_ui_sdk_y4c_author_name_text_color,
                weight = FontWeight.Bold.weight,
                lineHeight = 16f,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        )
    }
}

/**
 * The info icon's 12 by 14 dp size is multiplied by the current font scale, e.g. 1.3 gives about
 * 15.6 by 18.2 dp, so it grows with the byline text.
 */
@Composable
fun Y4CAuthorInfo(context: Context, additionalTrackingParams: Map<String, String>) {
    // The icon size follows the system font scale
    val scale = LocalDensity.current.fontScale

    /*
        Note: Author info icon
    * */
    Image(
        painter = painterResource(id = R.drawable.article_ui_sdk_y4c_author_bio_info),
        contentDescription = stringResource(R.string.article_ui_sdk_y4c_author_info_button_text_desc),
        modifier = Modifier
            .padding(start = 4.dp, top = 2.dp)
            .width((12 * scale).dp)
            .height((14 * scale).dp)
            .clickable {
                // The slk and clickedElement are fixed "disclosure" values, since this icon is not
                // tied to any author field.
                ArticleTrackingUtils.trackY4cTap(
                    ArticleTrackingUtils.FlurryEvents.Y4C_DISCLOSURE_TAP,
                    additionalTrackingParams,
                    elmt = "disclosure",
                    clickedElement = "disclosure",
                    slk = "disclosure",
                    sec = "creator-bio",
                    pkgt = ArticleTrackingUtils.Y4CPkgt.FOOTER
                )
                // Like the byline, the icon opens the fixed creators page and not the brand URL.
                openCreatorsPage(context, null, useCustomUrl = false)
            },
    )
}

/**
 * Opens the creators page, or the given url when useCustomUrl is set.
 */
fun openCreatorsPage(context: Context, url: String?, useCustomUrl: Boolean) {
    // Any exception thrown by parsing or by starting the activity, such as no app being able to
    // handle the link, is caught and dropped, so a tap that fails does nothing.
    try {
        // With useCustomUrl false the url argument is ignored, which is why callers pass null in
        // that case.
        val finalUrl = if (useCustomUrl) {
            url
        } else {
            "https://creators.example/"
        }

        // ACTION_VIEW lets the system pick whichever app handles the URI, typically a browser for
        // http and https links.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))

        context.startActivity(intent)
    } catch (e: Exception) {
        e.message
    }
}
