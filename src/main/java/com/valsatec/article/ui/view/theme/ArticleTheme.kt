package com.valsatec.article.ui.view.theme

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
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

    /** The theme's font of a weight: regular up to 400, medium up to 600, bold above. */
    fun fontOf(weight: Int) = when {
        weight <= FontWeight.Normal.weight -> regularFont
        weight <= FontWeight.SemiBold.weight -> mediumFont
        else -> boldFont
    }

    companion object {
        private var theme: ArticleTheme? = null

        fun currentTheme(): ArticleTheme = theme ?: DefaultArticleTheme
        fun getTheme() = currentTheme()
        fun setTheme(articleTheme: ArticleTheme) { theme = articleTheme }
        fun setCurrentTheme(articleTheme: ArticleTheme) = setTheme(articleTheme)
        fun applyTheme(articleTheme: ArticleTheme) = setTheme(articleTheme)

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
    }
}
