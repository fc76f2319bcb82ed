/*
 * Handles a tap on a comment author's profile. It builds one tracking event from the comment and
 * sends it as a my-profile or user-profile click, chosen by the invocation argument. It then asks
 * the view model to open the profile page. Each step runs in its own launch call, so this method
 * returns without waiting for either one.
 */
package landaZo.core.presentation.base

import android.content.Context
import landaZo.common.options.theme.ThemeParams
import landaZo.core.domain.model.Comment
import landaZo.core.domain.usecase.SendEventUseCase

internal class BaseConversationViewModelOnProfileClickedFromComment(
    private val baseConversationViewModel: BaseConversationViewModel,
    private val comment: Comment,
    private val isAvatarClicked: Boolean,
    private val context: Context,
    private val themeParams: ThemeParams,
) : (Boolean) -> Unit {
    override fun invoke(
        isMyProfile: Boolean,
    ) {
        // postId is the comment id, relatedMessageId is its parentId and itemId is its author. For
        // example, an avatar tap sets targetType to "profile-avatar" and a name tap sets
        // "profile-user-name".
        val event = SendEventUseCase.EventData(
            postId = comment.id,
            relatedMessageId = comment.parentId,
            itemId = comment.userId,
            targetType = if (isAvatarClicked) {
                "profile-avatar"
            } else {
                "profile-user-name"
            },
        )
        if (isMyProfile) {
            baseConversationViewModel.launch {
                baseConversationViewModel.trackMyProfileClickedEvent(event)
            }
        } else {
            baseConversationViewModel.launch {
                baseConversationViewModel.trackUserProfileClickedEvent(event)
            }
        }
        baseConversationViewModel.launch {
            baseConversationViewModel.openProfilePage(
                comment,
                context,
                isMyProfile,
                themeParams,
            )
        }
    }
}
