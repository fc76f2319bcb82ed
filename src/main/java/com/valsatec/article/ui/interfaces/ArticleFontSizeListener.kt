package com.valsatec.article.ui.interfaces

import com.valsatec.article.ui.enums.FontSize

/**
 * Told when the reader changes the article's font size.
 */
interface ArticleFontSizeListener {
    fun onFontSizeChanged(fontSize: FontSize)
}
