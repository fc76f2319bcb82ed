package com.valsatec.article.ui.interfaces

import android.content.Context
import com.valsatec.android.module.modulesdk.interfaces.ModuleRequest
import com.valsatec.article.ui.enums.ActionType
import com.valsatec.article.ui.viewmodel.ArticleContent

/**
 * What the host app does when a reader taps an article's author, publisher, comments or share
 * button.
 */
interface ArticleActionListener {
    /** True when the host app handled the tap. */
    fun onAction(action: ActionType, content: ArticleContent, context: Context): Boolean

    /** [onAction] under the name that the header's taps call. */
    fun onArticleAction(action: ActionType, content: ArticleContent, context: Context) = onAction(action, content, context)

    /** An action of a module that an article section hosts, for the host app to carry out. */
    fun forwardAction(request: ModuleRequest)
}
