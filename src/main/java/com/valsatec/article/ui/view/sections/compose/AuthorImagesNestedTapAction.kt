/*
 * Turns an author tap into an AUTHOR_CLICK action reported to the article listener, packaged as a
 * plain no-argument function.
 */
package com.valsatec.article.ui.view.sections.compose

import android.content.Context
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import java.lang.ref.WeakReference

internal class AuthorImagesNestedTapAction(
    private val articleActionListener: WeakReference<ArticleActionListener>?,
    private val content: ArticleContent,
    private val context: Context,
) : Function0<Unit> {

    override fun invoke() {
        // Nothing happens when no listener reference was given or its target has already been
        // garbage collected.
        articleActionListener?.get()?.onAction(ActionType.AUTHOR_CLICK, content, context)
    }
}
