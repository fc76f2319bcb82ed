/*
 * Two-constant event for enabling or disabling closed captions, typed as YNewsDialogFragment.
 */
package com.yahoo.doubleplay.shorts

enum class ClosedCaptionChangeEvent : YNewsDialogFragment {
    ENABLE_CC,
    DISABLE_CC,
}
