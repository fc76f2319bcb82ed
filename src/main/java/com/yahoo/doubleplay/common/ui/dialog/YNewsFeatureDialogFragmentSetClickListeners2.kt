/*
 * Close callback that only records the click under the label "close".
 */
package com.yahoo.doubleplay.common.ui.dialog

internal class YNewsFeatureDialogFragmentSetClickListeners2 (private val fragment: YNewsFeatureDialogFragment): Function0<Unit> {
    override fun invoke() {
        fragment.trackButtonClick("close")
    }
}
