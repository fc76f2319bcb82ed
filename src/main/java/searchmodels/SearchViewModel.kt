package searchmodels

import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The post search's state: the query typed, kept while the screen's store lives. */
class SearchViewModel : ViewModel() {
    val query = mutableStateOf("")
}

/** The factory of a screen's view model: the screen's default one; [kind] tells call sites apart. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ViewModelProducer(fragment: Fragment, kind: Int): () -> ViewModelProvider.Factory = { fragment.defaultViewModelProviderFactory }
