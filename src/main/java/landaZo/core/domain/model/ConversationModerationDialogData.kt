/*
 * Pairs an optional anchor view with dialog actions; from builds one action per title, whose
 * handler calls callback with that title's index, so the second title yields callback(1).
 */
package landaZo.core.domain.model

import android.view.View
import dialog.DialogAction

data class ConversationModerationDialogData(
    val anchor: View?,
    val actions: List<DialogAction>
) {
    companion object {
        fun from(
            anchor: View?,
            titles: Array<String>,
            callback: (Int) -> Unit
        ) = ConversationModerationDialogData(
            anchor = anchor,
            actions = titles.mapIndexed { index, title ->
                DialogAction(title) { callback(index) }
            }
        )
    }
}
