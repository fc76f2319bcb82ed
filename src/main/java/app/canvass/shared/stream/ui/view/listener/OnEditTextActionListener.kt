package app.canvass.shared.stream.ui.view.listener

/**
 * Told when the user pastes into the comment box, so that a pasted link can be looked up.
 */
interface OnEditTextActionListener {
    fun onPaste()
}
