/*
 * Renders a fixed-size rounded card that shows a blocking image above optional title, description
 * and footer text. The root composable works out landscape or portrait once and passes that flag
 * down, so every child picks the same set of sizes. Each text child skips drawing when its string
 * is null, and calls cappedSizeAndHeight for a font size and line height. That size shrinks as the
 * system font scale grows, and shrinks again in landscape. Most landscape paddings are the
 * portrait value times 0.7, for example 16 to 11.2 and 40 to 28.
 */
package com.valsatec.article.ui.view.inlinepce

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiDrawables
import com.valsatec.article.ui.utils.ArticleUiDefaults
import com.valsatec.article.ui.view.sections.compose.CustomText
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.DefaultArticleTheme

@Composable
fun ArticleInlinePceBlockingUi(
        context: Context,
        blockingUiText: ArticleUiDefaults.BlockingUiText?,
) {
    // Orientation comes from the passed Context's resources, while the screen height comes from
    // LocalConfiguration, so the two values are read from different configuration sources.
    val isLandScape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // For example, a screenHeightDp of 400 gives 280.0, which sets the landscape card height.
    val screenHeight = LocalConfiguration.current.screenHeightDp * 0.7
    val defaultMarginModifier = if (isLandScape) {
        Modifier.padding(start = 11.2f.dp, end = 11.2f.dp)
    } else {
        Modifier.padding(start = 16.dp, end = 16.dp)
    }
    Box(
            modifier = defaultMarginModifier,
            contentAlignment = Alignment.Center
    ) {
        // The card gets a fixed size in both orientations, so text that runs too long is bounded
        // by the children's own fixed heights rather than by growing the card.
        Card(
                shape = RoundedCornerShape(8.dp),
                modifier = if (isLandScape) {
                    // The height is truncated to an Int before scaling. For example, 280.0 becomes
                    // 280, so the width is 235.2 dp (280 × 0.84) and the height is 280 dp.
                    Modifier.width((screenHeight.toInt() * 0.84).toFloat().dp).height(screenHeight.toInt().dp).wrapContentSize()
                } else {
                    Modifier.width(343.dp).height(412.dp)
                },
                backgroundColor = colorResource(id = ArticleUiColorIds.article_ui_sdk_inline_pce_blocking_ui_background_color)
        ) {
            Column(
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // If blockingUiText is null, all three text children get null and draw nothing, so
                // the card shows only the image.
                ArticleInlinePceBlockingImage(isLandScape)
                Column (
                        horizontalAlignment = Alignment.CenterHorizontally
                ){
                    // The title, description and footer are stacked in this order, and each
                    // child's top padding assumes the item above it.
                    ArticleInlinePceBlockingUiTitle(context, blockingUiText?.title, isLandScape)
                    ArticleInlinePceBlockingUiDescription(context, blockingUiText?.description, isLandScape)
                    ArticleInlinePceBlockingUiFooter(context, blockingUiText?.footer, isLandScape)
                }
            }
        }
    }
}

@Composable
fun ArticleInlinePceBlockingImage(
        isLandScape: Boolean
) {
    val blockingUiImage = painterResource(id = ArticleUiDrawables.article_ui_sdk_inline_pce_blocking_ui)
    Image(
            painter = blockingUiImage,
            contentDescription = "Privacy Consent Blocking Image",
            modifier = if (isLandScape) {
                // Only the landscape vertical padding follows the 0.7 factor (40 to 28, 32 to
                // 22.4). The landscape image size uses its own values.
                Modifier
                        .padding(top = 28.dp, bottom = 22.4f.dp)
                        .width(136.08f.dp)
                        .height(56.24f.dp)
            } else {
                Modifier
                        .padding(top = 40.dp, bottom = 32.dp)
                        .width(216.dp)
                        .height(152.5f.dp)
            }
    )
}

@Composable
fun ArticleInlinePceBlockingUiDescription(
        context: Context,
        description: String?,
        isLandScape: Boolean
) {
    description?.let {
        // In landscape at font scale 1.0, this gives 9.8 sp text (14 × 0.7) and a line height of
        // 14 (20 × 0.7).
        val (textSizeMin, textLineSpacingMin) = cappedSizeAndHeight(14f, 20f, isLandScape)
        val descriptionsLayoutModifier = if (isLandScape) {
            // The landscape height of 42 dp and the paddings of 11.2 dp and 5.6 dp are the
            // portrait values 60, 16 and 8 multiplied by 0.7.
            Modifier
                    .height(42.dp)
                    .width(261.24f.dp)
                    .padding(start = 11.2f.dp, top = 5.6f.dp, end = 11.2f.dp)
        } else {
            // The portrait description has a fixed 60 dp height, which holds three lines of the 20
            // line height at font scale 1.0.
            Modifier.height(60.dp)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
        }
        CustomText(
                context = context,
                text = it,
                modifier = descriptionsLayoutModifier,
                fontAttrs = ArticleTheme.textStyle(
                        textLineHeightSp = textLineSpacingMin,
                        textWeight = FontWeight.Light.weight,
                        resolvedFontSize = textSizeMin
                ),
        )
    }
}

@Composable
fun ArticleInlinePceBlockingUiFooter(
        context: Context,
        footer: String?,
        isLandScape: Boolean
) {
    footer?.let {
        val (textSizeMin, textLineSpacingMin) = cappedSizeAndHeight(14f, 20f, isLandScape)
        val footerLayoutModifier = if (isLandScape) {
            Modifier
                    .padding(top = 22.4f.dp, bottom = 28.dp)
                    .width(261.24f.dp)
                    .height(14.dp)
        } else {
            // In portrait the footer sets only top padding, so its width and height come from the
            // text itself.
            Modifier.padding(top = 32.dp)
        }
        CustomText(
                context = context,
                text = it,
                modifier = footerLayoutModifier,
                fontAttrs = ArticleTheme.textStyle(
                        textLineHeightSp = textLineSpacingMin,
                        textWeight = FontWeight.SemiBold.weight,
                        resolvedFontSize = textSizeMin
                )
        )
    }
}

@Composable
fun ArticleInlinePceBlockingUiTitle(
        context: Context,
        title: String?,
        isLandScape: Boolean
) {
    title?.let {
        // In landscape at font scale 1.0, this gives 14 sp with a line height of 16.8. That line
        // height equals the fixed 16.8 dp box height set below.
        val (textSizeMin, textLineSpacingMin) = cappedSizeAndHeight(20f, 24f, isLandScape)
        val titleLayoutModifier = if (isLandScape) {
            Modifier
                    .height(16.8f.dp)
                    .width(261.24f.dp)
        } else {
            // The 24 dp box matches the unscaled portrait line height of 24. At larger font scales
            // the line height shrinks, so the text still fits in the box.
            Modifier.height(24.dp)
        }
        CustomText(
                context = context,
                text = it,
                modifier = titleLayoutModifier,
                fontAttrs = ArticleTheme.textStyle(
                        textLineHeightSp = textLineSpacingMin,
                        textWeight = FontWeight.SemiBold.weight,
                        resolvedFontSize = textSizeMin
                )
        )
    }
}

// Shrinks text size and line height as the system font scale grows, and further in landscape.
@Composable
fun cappedSizeAndHeight(sp: Float, lh: Float, isDeviceLandscape: Boolean): Pair<TextUnit, Float> {
    val defaultScaledDensity =  LocalDensity.current.fontScale
    var fontSizeMultiplier = 1.0
    // Font scales from 0 to 1.0 inclusive keep the multiplier at 1.0. Anything above 1.0 gets a
    // reduction, and the first matching range wins. 1.2 is at most 1.3, so it maps to 0.8 and never
    // to 0.7. Only scales above 1.7 fall through to 0.52.
    if (defaultScaledDensity !in 0.0..1.0) {
        fontSizeMultiplier = when {
            defaultScaledDensity <= 1.3 -> 0.8
            defaultScaledDensity < 1.5 -> 0.7
            defaultScaledDensity <= 1.7 -> 0.6
            else -> 0.52
        }
    }
    // The landscape factor and the font-scale multiplier are both applied. For example, 20 sp in
    // landscape at font scale 1.6 gives 20 × 0.7 × 0.6 = 8.4 sp.
    val tfp1 = if (isDeviceLandscape) (sp * 0.7) * fontSizeMultiplier else sp * fontSizeMultiplier
    val lhfp1 = if (isDeviceLandscape) (lh * 0.7) * fontSizeMultiplier else lh * fontSizeMultiplier
    // The size is returned as a TextUnit in sp, but the line height stays a raw Float. Callers
    // pass it as textLineHeightSp.
    return  Pair(tfp1.toFloat().sp, lhfp1.toFloat())
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun ArticleInlinePceBlockingUiPreview() {
    val previewContext = LocalContext.current

    // The default theme is applied before composing, so ArticleTheme.textStyle uses it in the
    // preview.
    ArticleTheme.applyTheme(DefaultArticleTheme)
    // All three strings are non-null here, so the preview shows the title, description and footer
    // together.
    ArticleInlinePceBlockingUi(
            context = previewContext,
            blockingUiText = ArticleUiDefaults.BlockingUiText("Privacy setting changed", "You can update your choice anytime by going to your privacy and cookie settings, which are linked to throughout our sites and apps.", "This page will now refresh."),
    )
}
