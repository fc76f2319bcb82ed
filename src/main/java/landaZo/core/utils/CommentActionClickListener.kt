/*
 * Routes taps on a comment-action list dialog to the matching callback. Position 0 runs the share
 * action. Position 1 runs delete or report, depending on isDelete.
 */
package landaZo.core.utils

import android.content.DialogInterface
import functions.Action

internal class CommentActionClickListener(
        private val onShareClick: Action,
        private val isDelete: Boolean,
        private val onDeleteClick: Action,
        private val onReportClick: Action,
        private val onCancel: Action
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only indices 0 and 1 trigger a callback; any other index passes through with no effect.
        when (which) {
            0 -> onShareClick()
            1 -> {
                if (isDelete) {
                    onDeleteClick()
                } else {
                    onReportClick()
                }
            }
        }
    }

}
