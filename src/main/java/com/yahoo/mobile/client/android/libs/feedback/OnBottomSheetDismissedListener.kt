package com.yahoo.mobile.client.android.libs.feedback

/** Told when a feedback bottom sheet closes after a pick. */
interface OnBottomSheetDismissedListener {
    fun onBottomSheetDismissed()
}
