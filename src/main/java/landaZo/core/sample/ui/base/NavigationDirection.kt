/*
 * Lists the screens a navigation event can target as a sealed, parcelable hierarchy, with each
 * case wrapping that screen's argument object. Because the set is sealed, a when over it can be
 * exhaustive, and Parcelable lets a direction be put in a Bundle.
 */
package landaZo.core.sample.ui.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import landaZo.core.presentation.flow.clarity.CommentClarityFragment
import landaZo.core.presentation.flow.clarity.CommunityGuidelinesFragment
import landaZo.core.presentation.flow.comment.CommentCreationArguments
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.navigation.args.Arguments

sealed class NavigationDirection : Parcelable {
    @Parcelize
    data class Conversation(
        val args: Arguments
    ) : NavigationDirection()

    /**
     * Takes the same Arguments type as Conversation, so only the case tells the two apart.
     */
    @Parcelize
    data class ConversationIntent(
        val args: Arguments
    ) : NavigationDirection()

    @Parcelize
    data class ReportReasonPopup(
        val args: ReportReasonsPopupFragment.Arguments
    ) : NavigationDirection()

    @Parcelize
    data class ReportReasonSubmit(
        val args: ReportReasonsArgs
    ) : NavigationDirection()

    @Parcelize
    data class CommentThread(
        val args: CommentThreadFragment.Arguments
    ) : NavigationDirection()

    @Parcelize
    data class CommunityGuidelines(
        val args: CommunityGuidelinesFragment.Arguments
    ) : NavigationDirection()

    @Parcelize
    data class CommentClarity(
        val args: CommentClarityFragment.Arguments
    ) : NavigationDirection()

    @Parcelize
    data class CommentCreation(
        val args: CommentCreationArguments
    ) : NavigationDirection()

    /**
     * Takes the same CommentCreationArguments as CommentCreation, so the case alone chooses
     * between them.
     */
    @Parcelize
    data class FloatingCommentCreation(
        val args: CommentCreationArguments
    ) : NavigationDirection()
}
