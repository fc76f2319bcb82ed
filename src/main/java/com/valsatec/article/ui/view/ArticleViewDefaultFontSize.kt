/*
 * Supplies a font size lazily: each invocation reads the stored article font size through the
 * captured Context.
 */
package com.valsatec.article.ui.view

import android.content.Context
import com.valsatec.article.ui.enums.FontSize
import com.valsatec.article.ui.utils.getArticleFontSizeStored

internal class ArticleViewDefaultFontSize(private val context: Context) : Function0<FontSize> {
    override fun invoke(): FontSize = context.getArticleFontSizeStored()
}
