package navigation

/** A screen that takes Back first: it scrolls its list to the top before the host leaves it. */
interface BackPressHandler {
    /** Scrolls to the top and returns true, or returns false when already there. */
    fun scrollToTopOnBack(): Boolean
}
