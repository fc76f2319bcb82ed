package host

/** A screen that takes Back before its host does. */
interface BackPressHandler {
    /** Back was pressed; true when the screen took it, so the host does nothing more. */
    fun onBackPressed(): Boolean
}
