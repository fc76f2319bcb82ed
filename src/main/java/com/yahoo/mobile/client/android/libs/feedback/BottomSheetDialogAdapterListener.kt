package com.yahoo.mobile.client.android.libs.feedback

/** Hears which row of a feedback bottom sheet was tapped. */
internal interface BottomSheetDialogAdapterListener {
    fun onTapBottomSheetItem(position: Int)
}
