package com.valsatec.article.ui

import com.valsatec.article.ui.interfaces.ArticleHostListener
import java.lang.ref.WeakReference

/**
 * Holds the listener that the host app hands the article SDK, for the SDK's screens that the
 * system starts and that can't be given it directly.
 */
object ArticleListenerHolder {
    @JvmStatic
    var listener: ArticleHostListener? = null

    /** The host app's listener, held weakly by the screens that call it. */
    @JvmStatic
    fun listenerRef(): WeakReference<ArticleHostListener> = WeakReference(listener)
}
