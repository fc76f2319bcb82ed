package landaZo.core.presentation.flow.conversation

import landaZo.common.analytics.AnalyticsEventType
import landaZo.core.domain.model.CommentMenuData

/**
 * Tracks the closing of a comment's context menu opened from ConversationFragment.observeLiveData.
 */
internal class ObserveLiveData21Lambda1(
    private val commentData: CommentMenuData,
    private val fragment: ConversationFragment
) : () -> Unit {

    /**
     * The event is tagged with the comment captured when the menu opened.
     */
    override fun invoke() {

        fragment.viewModel.trackEvent(
            AnalyticsEventType.MESSAGE_CONTEXT_MENU_CLOSED,
            commentData.comment
        )
    }
}
