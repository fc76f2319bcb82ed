/*
 * Builds the article screen's view model from the host app's application and listener.
 */
package com.valsatec.article.ui.fragment

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valsatec.article.ui.interfaces.ArticleHostListener
import java.lang.ref.WeakReference

/** Creates an [ArticleViewModel] with the host app's listener. */
class ArticleViewModelFactory(
    private val application: Application,
    private val actionListener: WeakReference<ArticleHostListener>?
) : ViewModelProvider.Factory {

    /**
     * Whatever modelClass is asked for, this returns an ArticleViewModel, and the cast to T is
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ArticleViewModel(application, actionListener) as T
}
