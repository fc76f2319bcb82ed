package com.valsatec.article.ui.fragment

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valsatec.article.ui.interfaces.ArticleActionListener2
import java.lang.ref.WeakReference

/** Creates an [ArticleViewModel] with the host app's listener. */
class ArticleViewModelFactory(
    private val application: Application,
    private val actionListener: WeakReference<ArticleActionListener2>?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ArticleViewModel(application, actionListener) as T
}
