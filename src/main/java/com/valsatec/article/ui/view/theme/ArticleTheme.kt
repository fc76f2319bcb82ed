package com.valsatec.article.ui.view.theme

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * A look of the article views: its text styles, its text colour and its font of each weight. The
 * companion holds the theme that the views draw with (the default one until one is set) and makes
 * their text attributes from it.
 */
open class ArticleTheme(
    private val styles: TextStyles,
    val textColor: ButtonThemeColors,
    private val regularFont: Int,
    private val mediumFont: Int,
    private val boldFont: Int,
) {
    fun textStyles() = styles
    fun fonts() = styles
    fun fontStyles() = styles

    /** The attributes of the theme's body text, which a text of the views starts from. */
    fun baseTextStyle() = styles.body

    /** The theme's text styles, read when a view resolves its text. */
    fun styleConfig(): Lazy<TextStyles> = lazyOf(styles)

    /** The theme's font of a weight: regular up to 400, medium up to 600, bold above. */
    fun fontOf(weight: Int) = when {
        weight <= FontWeight.Normal.weight -> regularFont
        weight <= FontWeight.SemiBold.weight -> mediumFont
        else -> boldFont
    }

    /** The name of the theme's font family: [DEFAULT_FONT] for the views' own, [GT_AMERICA], or a host's own. */
    open fun fontName(): String = DEFAULT_FONT

    /** The header's styles: the theme's title font for the headline and title, its body for the subheadline. */
    open fun typography() = Typography(styles.titleFont, styles.titleFont, styles.body)

    companion object {
        private var theme: ArticleTheme? = null

        const val DEFAULT_FONT = "Yahoo Sans"
        const val GT_AMERICA = "GT America"

        fun isGtAmericaFont() = currentTheme().fontName() == GT_AMERICA

        /** [default] for the views' own font, [gtAmerica] for GT America, and [themes] for a host theme's own font. */
        fun selectFontAttributes(fontName: String, default: FontAttributes, gtAmerica: FontAttributes, themes: FontAttributes) =
            when (fontName) {
                DEFAULT_FONT -> default
                GT_AMERICA -> gtAmerica
                else -> themes
            }

        /** Text of the theme's font: [gtAmericaSize] in GT America, else [fontSize] in the colour [colorId]. */
        fun authorFontAttributes(fontSize: TextUnit, colorId: Int, gtAmericaSize: TextUnit, weight: Int) =
            if (isGtAmericaFont()) gtAmericaAuthorFontAttributes(weight, gtAmericaSize)
            else FontAttributes(currentTheme().fontOf(weight), weight, colors = colorsOf(colorId), fontSize = fontSize)

        fun timeFontAttributes(fontSize: TextUnit, colorId: Int, gtAmericaSize: TextUnit, weight: Int) =
            authorFontAttributes(fontSize, colorId, gtAmericaSize, weight)

        /** [authorFontAttributes] under the name that the publisher text gives it. */
        fun textStyle(fontSize: TextUnit, colorId: Int, gtAmericaSize: TextUnit, weight: Int) =
            authorFontAttributes(fontSize, colorId, gtAmericaSize, weight)

        /** GT America text (the theme's own font when it is GT America) in the theme's text colour. */
        fun gtAmericaFontAttributes(lineHeight: Float, weight: Int, fontSize: TextUnit) =
            FontAttributes(currentTheme().fontOf(weight), weight, lineHeight, currentTheme().textColor, fontSize)

        fun gtAmericaAuthorFontAttributes(weight: Int, fontSize: TextUnit) = gtAmericaFontAttributes(0f, weight, fontSize)

        /** [attrs] with a line height of [spacing] times its size. */
        fun withLineSpacing(spacing: Float, attrs: FontAttributes) = attrs.copy(lineHeight = attrs.fontSize.value * spacing)

        fun currentTheme(): ArticleTheme = theme ?: DefaultArticleTheme
        fun current() = currentTheme()
        fun getTheme() = currentTheme()
        fun setTheme(articleTheme: ArticleTheme) { theme = articleTheme }
        fun setCurrentTheme(articleTheme: ArticleTheme) = setTheme(articleTheme)
        fun applyTheme(articleTheme: ArticleTheme) = setTheme(articleTheme)

        /** Whether the views draw light, dark, or as the system's night mode says (the default). */
        var themeMode: ArticleThemeMode = ArticleThemeMode.SYSTEM
            private set
        fun setThemeMode(mode: ArticleThemeMode) { themeMode = mode }

        private fun colorsOf(colorId: Int?) = colorId?.let { ButtonThemeColors(it, it) } ?: currentTheme().textColor

        /**
         * Text attributes in the current theme's font of the weight; [minimumFontSize] is the line
         * height that the text takes when no [lineHeight] is given.
         */
        fun createFontAttributes(
            lineHeight: Float = 0f,
            fontWeight: Int,
            fontSize: TextUnit,
            color: Int? = null,
            minimumFontSize: Float = 0f,
        ) = FontAttributes(
            currentTheme().fontOf(fontWeight), fontWeight,
            if (lineHeight > 0f) lineHeight else minimumFontSize, colorsOf(color), fontSize
        )

        /** Text attributes of the given size, colour (the theme's text colour by default), weight and line height. */
        fun textStyle(
            resolvedFontSize: TextUnit,
            colorId: Int? = null,
            textWeight: Int,
            textLineHeightSp: Float,
            textAlign: TextAlign? = null,
        ) = FontAttributes(
            currentTheme().fontOf(textWeight), textWeight, textLineHeightSp, colorsOf(colorId),
            resolvedFontSize, textAlign = textAlign
        )
    
        /** Text attributes of the given size, colour, weight, line height, overflow and lines. */
        fun textStyle(
            fontSize: TextUnit,
            textColor: Int,
            weight: Int,
            lineHeight: Float,
            overflow: TextOverflow = TextOverflow.Clip,
            maxLines: Int = Int.MAX_VALUE,
        ) = FontAttributes(
            currentTheme().fontOf(weight), weight, lineHeight, colorsOf(textColor), fontSize,
            maxLines = maxLines, overflow = overflow
        )

        /** [textStyle] under the name that the caption gives it: size, colour, weight and line height. */
        fun buildTextStyle(textSizeSp: TextUnit, colorId: Int, fontWeight: Int, lineHeightTextSizeRatio: Float) =
            textStyle(textSizeSp, colorId, fontWeight, lineHeightTextSizeRatio)

        /** The current theme's font of the weight; size and line height choose no other font. */
        @Suppress("UNUSED_PARAMETER")
        fun fontFamilyResId(lineHeightTextSizeRatio: Float, fontWeight: Int, textSizeSp: TextUnit) =
            currentTheme().fontOf(fontWeight)

        /**
         * [textStyle] drawn in [fontFamilyResId], with the line height and letter spacing of [baseStyle]
         * where it gives none, and the maximum lines and overflow of the theme's body style [themeStyle].
         */
        fun resolveTextStyle(baseStyle: FontAttributes, textStyle: FontAttributes, fontFamilyResId: Int, themeStyle: TextStyles) =
            FontAttributes(
                fontFamilyResId, textStyle.fontWeight,
                if (textStyle.lineHeight > 0f) textStyle.lineHeight else baseStyle.lineHeight,
                textStyle.colors, textStyle.fontSize,
                if (textStyle.letterSpacing >= 0f) textStyle.letterSpacing else baseStyle.letterSpacing,
                themeStyle.body.maxLines, themeStyle.body.overflow, textStyle.textAlign, textStyle.fontStyle
            )
    }
}
