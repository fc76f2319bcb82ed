/*
 * Draws article text in Compose from a FontAttributes description. CustomText and
 * CustomClickableText each resolve the font resource, theme color, line height and letter spacing.
 * They merge these over the ambient LocalTextStyle and pass the result, with maxLines and
 * overflow, to Text or ClickableText. ThemedText, customText and customClickableText only forward
 * to these two; the customText that takes nullable attributes falls back to the current theme's
 * base style. FontScaleAdaptiveContent picks one of two layouts by font scale, and
 * FontScaleAdaptiveLayout adds an offset to the scale before that choice.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import com.valsatec.article.ui.view.theme.ArticleTheme
import com.valsatec.article.ui.view.theme.FontAttributes

/**
 * The click callback gets the character offset in the text that was tapped, as ClickableText
 * reports it. Unlike CustomText, this does not apply the attributes' textAlign.
 */
@Composable
fun CustomClickableText(
        context: Context,
        text: AnnotatedString,
        modifier: Modifier = Modifier,
        click: (Int) -> Unit,
        fontAttrs: FontAttributes,
        lineHeightStyle: LineHeightStyle? = LocalTextStyle.current.lineHeightStyle
) {
    // A new FontFamily is built from the single font resource each time this function recomposes.
    val fontFamily = FontFamily(Font(fontAttrs.fontResId))
    // The color resource id comes from selectThemeColor for the attributes' colorSource, and
    // colorResource resolves it against the current configuration.
    val fontColor = colorResource(selectThemeColor(fontAttrs.colorSource, context))
    // A zero or negative lineHeightSp keeps the ambient line height. For example, 0 keeps it and
    // 20 gives 20.sp.
    val lineHeight =
            if (fontAttrs.lineHeightSp <= 0)
                LocalTextStyle.current.lineHeight
            else
                fontAttrs.lineHeightSp.sp

    // Only a negative value falls back, so 0f gives an explicit zero spacing rather than the
    // ambient one. For example, -1f keeps the ambient spacing and 0.5f gives 0.5.sp.
    val letterSpacing =
            if (fontAttrs.letterSpacing < 0.0f)
                LocalTextStyle.current.letterSpacing
            else
                fontAttrs.letterSpacing.sp

    // merge keeps each ambient attribute that this TextStyle leaves unspecified and takes the
    // given value otherwise, so an unspecified fontSize in the attributes keeps the ambient size.
    val composeTextStyle = LocalTextStyle.current.merge(
            TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight(fontAttrs.weight),
                    fontSize = fontAttrs.fontSize,
                    color = fontColor,
                    lineHeight = lineHeight,
                    lineHeightStyle = lineHeightStyle,
                    letterSpacing = letterSpacing
            )
    )


    ClickableText(
            text,
            modifier = modifier,
            style = composeTextStyle,
            overflow = fontAttrs.overflow,
            maxLines = fontAttrs.maxLines,
            onClick = click
    )
}

/**
 * This builds the same style as CustomClickableText and also applies the attributes' textAlign.
 * The default lineHeightStyle is read from the ambient style at the call site.
 */
@Composable
fun CustomText(
        context: Context,
        text: String,
        modifier: Modifier = Modifier,
        fontAttrs: FontAttributes,
        lineHeightStyle: LineHeightStyle? = LocalTextStyle.current.lineHeightStyle
) {
    val fontFamily = FontFamily(Font(fontAttrs.fontResId))
    val fontColor = colorResource(selectThemeColor(fontAttrs.colorSource, context))
    val lineHeight =
            if (fontAttrs.lineHeightSp <= 0)
                LocalTextStyle.current.lineHeight
            else
                fontAttrs.lineHeightSp.sp

    val letterSpacing =
            if (fontAttrs.letterSpacing < 0.0f)
                LocalTextStyle.current.letterSpacing
            else
                fontAttrs.letterSpacing.sp

    val composeTextStyle = LocalTextStyle.current.merge(
            TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight(fontAttrs.weight),
                    fontSize = fontAttrs.fontSize,
                    color = fontColor,
                    lineHeight = lineHeight,
                    lineHeightStyle = lineHeightStyle,
                    letterSpacing = letterSpacing
            )
    )
    Text(
            text = text,
            modifier = modifier,
            style = composeTextStyle,
            maxLines = fontAttrs.maxLines,
            overflow = fontAttrs.overflow,
            textAlign = fontAttrs.textAlign
    )

}

/** A text drawn in the article theme's attributes [textStyle]. */
@Composable
fun ThemedText(context: Context, text: String, modifier: Modifier = Modifier, textStyle: FontAttributes) =
    CustomText(context, text, modifier, textStyle)

/** [CustomText] under the name and parameters that the creator bio calls. */
@Composable
fun customText(context: Context, text: String, modifier: Modifier = Modifier, textSt: FontAttributes) =
    CustomText(context, text, modifier, textSt)

/** [CustomText] under the parameters that the header calls; no attributes draw in the theme's body style. */
@Composable
fun customText(
    context: Context,
    text: String,
    modifier: Modifier = Modifier,
    fontSizeAttributes: FontAttributes?,
    lineHeightStyle: LineHeightStyle? = LocalTextStyle.current.lineHeightStyle
) = CustomText(context, text, modifier, fontSizeAttributes ?: ArticleTheme.currentTheme().baseTextStyle(), lineHeightStyle)

/** [CustomClickableText] under the name and parameters that the creator bio calls. */
@Composable
fun customClickableText(context: Context, text: AnnotatedString, onClick: (Int) -> Unit, style: FontAttributes) =
    CustomClickableText(context, text, click = onClick, fontAttrs = style)

/**
 * Shows [largeFontContent] when the system font scale is at or above "Largest" (1.3), whose text
 * would be clipped in the [normalContent] layout, else [normalContent].
 */
@Composable
fun FontScaleAdaptiveContent(systemFontScale: Float, normalContent: @Composable () -> Unit, largeFontContent: @Composable () -> Unit) =
    if (systemFontScale >= 1.3f) largeFontContent() else normalContent()

/** [FontScaleAdaptiveContent] for the font scale [fontScale] raised by [scaleOffset], as the prestige byline calls it. */
@Composable
fun FontScaleAdaptiveLayout(scaleOffset: Float, fontScale: Float, normalContent: @Composable () -> Unit, largeFontContent: @Composable () -> Unit) =
    FontScaleAdaptiveContent(fontScale + scaleOffset, normalContent, largeFontContent)
