/*
 * Records the reported active entity id on the dialog, then posts an entity refresh to its content
 * view.
 */
package com.yahoo.android.xray.ui.view

internal class ActiveEntityIdCallback(private val dialog: XRayBottomSheetDialog) : (String) -> Unit {

    override fun invoke(activeEntityId: String) {
        dialog.activeEntityId = activeEntityId
        dialog.views.contentView.post(EntityRefreshRunnable(dialog))
    }
}
