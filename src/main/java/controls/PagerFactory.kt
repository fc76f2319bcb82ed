package controls

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/** Makes the pagers' states. */
object PagerFactory {
    /** A pager's state on page [page]. */
    @JvmStatic
    fun intStateOf(page: Int): MutableIntState = mutableIntStateOf(page)
}
