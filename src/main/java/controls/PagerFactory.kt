package controls

import runtime.PagerStateHolder

/** Makes the pagers' states. */
object PagerFactory {
    /** A pager's state on page [page]. */
    @JvmStatic
    fun intStateOf(page: Int): PagerStateHolder = PagerStateHolder(page)
}
