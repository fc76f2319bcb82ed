package com.valsatec.article.ui.view.inlinepce

/**
 * Actions the inline PCE flow can request from its host UI.
 */
internal enum class InlinePCEActions {
    /**
     * Show the Blocking UI
     */
    SHOW_BLOCKING_UI,

    /**
     * Dismiss the Blocking UI
     */
    DISMISS_BLOCKING_UI,

    /**
     * Show the Error Toast
     */
    SHOW_ERROR_TOAST
}
