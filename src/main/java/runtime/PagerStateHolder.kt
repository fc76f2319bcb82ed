package runtime

import androidx.compose.runtime.mutableIntStateOf

/** The selected page of a pager, as Compose state. */
class PagerStateHolder(page: Int) {
    private val state = mutableIntStateOf(page)

    fun intValue(): Int = state.intValue

    fun setIntValue(page: Int) {
        state.intValue = page
    }
}
