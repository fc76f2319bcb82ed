package com.valsatec.article.ui.view.theme

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * How an article view draws a text: its font resource and weight, line height in sp (0 or less keeps
 * the surrounding style's), colours, size, letter spacing in sp (below 0 keeps the surrounding
 * style's), lines, overflow and alignment.
 */
class FontAttributes(
    val font: Int,
    val fontWeight: Int,
    val lineHeight: Float = 0f,
    val colors: ButtonThemeColors,
    val fontSize: TextUnit,
    val letterSpacing: Float = -1f,
    val maxLines: Int = Int.MAX_VALUE,
    val overflow: TextOverflow = TextOverflow.Clip,
    val textAlign: TextAlign? = null,
    val fontStyle: Int = 0,
) {
    val fontResId: Int get() = font
    val weight: Int get() = fontWeight
    val colorSource: ButtonThemeColors get() = colors
    val lineHeightSp: Float get() = lineHeight

    /** A copy with the given values; the views name the colours `colors`, `fontColor` or `color`. */
    fun copy(
        fontWeight: Int = this.fontWeight,
        lineHeight: Float = this.lineHeight,
        colors: ButtonThemeColors = this.colors,
        fontSize: TextUnit = this.fontSize,
        fontColor: FontColor = colors,
        color: ButtonThemeColors = fontColor,
        fontSizeSp: TextUnit = fontSize,
        fontStyle: Int = this.fontStyle,
        letterSpacing: Double = this.letterSpacing.toDouble(),
    ) = FontAttributes(font, fontWeight, lineHeight, color, fontSizeSp, letterSpacing.toFloat(), maxLines, overflow, textAlign, fontStyle)
}
