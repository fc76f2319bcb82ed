package com.valsatec.article.ui

import com.valsatec.article.ui.interfaces.ArticleActionListener2

/**
 * Holds the listener that the host app hands the article SDK, for the SDK's screens that the
 * system starts and that can't be given it directly.
 */
object ArticleListenerHolder {
    @JvmStatic
    var listener: ArticleActionListener2? = null
}
