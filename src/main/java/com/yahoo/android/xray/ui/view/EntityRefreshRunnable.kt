package com.yahoo.android.xray.ui.view

/** Shows the sheet's active entity after the page has reported a new one. */
internal class EntityRefreshRunnable(private val dialog: XRayBottomSheetDialog) : Runnable {
    override fun run() = dialog.showActiveEntity()
}
