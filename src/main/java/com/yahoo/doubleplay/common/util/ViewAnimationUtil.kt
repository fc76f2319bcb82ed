package com.yahoo.doubleplay.common.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard for a text field. */
object ViewAnimationUtil {
    /** Focuses [view] and shows the keyboard for it after [delayMillis]. */
    @JvmStatic
    fun showKeyboard(view: View, delayMillis: Long) {
        view.postDelayed({
            view.requestFocus()
            inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, delayMillis)
    }

    /** Hides the keyboard of [view]'s window; with [clearFocus] the field gives up its focus too. */
    @JvmStatic
    fun hideKeyboard(view: View, clearFocus: Boolean) {
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
        if (clearFocus) view.clearFocus()
    }

    private fun inputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

/** Lets the view take the system bars' insets as its padding. */
fun View.fitsSystemWindows() {
    fitsSystemWindows = true
    requestApplyInsets()
}
