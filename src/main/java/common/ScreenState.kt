package common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** What a screen keeps across recompositions: where its list stands. */
class ScreenState(val listState: LazyListState)

/** The screen's state, kept while its content stays composed. */
@Composable
fun rememberScreenState(): ScreenState {
    val listState = rememberLazyListState()
    return remember(listState) { ScreenState(listState) }
}
