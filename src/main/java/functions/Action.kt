package functions

/** What a dialog's button or item does when it is chosen. */
typealias Action = () -> Unit
