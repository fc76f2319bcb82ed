package lists

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

/** The scroll state of a screen's list, kept while the screen's content stays composed. */
@Composable
@Suppress("UNUSED_PARAMETER")
fun rememberFragmentListState(fragment: Fragment): LazyListState = rememberLazyListState()
