/*
 * Records the reported active entity id on the dialog and queues reprocessing of displayable
 * entities on its content view.
 */
package com.valsatec.article.ui.xray.ui

internal class ActiveEntityIdHandler(
    private val dialog: ArticleXRayBottomSheetDialog,
) : (String) -> Unit {

    override fun invoke(activeEntityId: String) {
        dialog.activeEntityId = activeEntityId
        dialog.binding.contentView.post(dialog::processDisplayableEntities)
    }

}
