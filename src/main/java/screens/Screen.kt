package screens

/** The screens that analytics names. */
enum class Screen(val screenName: String) {
    INBOX_TAB("inbox"),
}
