package com.valsatec.article.ui.view.theme

/** A colour of the article views: one colour resource for the light theme, one for the dark. */
class ButtonThemeColors(val lightColorRes: Int, val darkColorRes: Int)

/** The light and dark colour pair, under the name that the summary view gives it. */
typealias FontColor = ButtonThemeColors
