package landaZo.core.view.typingview

/** Whether the real-time typing view is shown. */
internal enum class TypeViewState {
    SHOW,
    HIDE
}
