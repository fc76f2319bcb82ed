package lambdas

import ai.zalvilix.wire.usercontent.search.PostSearchFragment
import ai.zalvilix.wire.usercontent.search.PostSearchScreen
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import searchmodels.SearchViewModel

/** The content of [fragment]'s screen, for the screens written in Compose's compiled form; [kind] tells call sites apart. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ComposableLambda(kind: Int, fragment: Fragment): @Composable () -> Unit = {
    when (fragment) {
        is PostSearchFragment -> PostSearchScreen(fragment.viewModel.value as SearchViewModel)
    }
}
