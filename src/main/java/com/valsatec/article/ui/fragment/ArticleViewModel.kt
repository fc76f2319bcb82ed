package com.valsatec.article.ui.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.valsatec.article.ui.interfaces.ArticleHostListener
import com.valsatec.article.ui.viewmodel.ArticleState
import java.lang.ref.WeakReference

/** Loads an article screen's data through the listener that the host app gave. */
class ArticleViewModel(
    application: Application,
    val actionListener: WeakReference<ArticleHostListener>?
) : AndroidViewModel(application) {

    /** The article of the uuid; with no host listener, a state that holds only the uuid. */
    suspend fun fetchArticleState(uuid: String): ArticleState =
        actionListener?.get()?.getArticleByUUID(uuid, null) ?: ArticleState(requestedId = uuid)
}
