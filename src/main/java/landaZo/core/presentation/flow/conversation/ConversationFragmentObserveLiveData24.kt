/*
 * Observes moderation dialog events and shows the carried data as the conversation moderation
 * dialog in the fragment's context; events without a value are ignored.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.ConversationModerationDialogData
import landaZo.core.utils.Event
import landaZo.core.utils.showConversationModerationDialog

internal class ConversationFragmentObserveLiveData24(private val fragment:ConversationFragment) :
    Function1<Event<ConversationModerationDialogData>, Unit> {
  override operator fun invoke(data: Event<ConversationModerationDialogData>) {
    data.value?.let {
      fragment.requireContext().showConversationModerationDialog(it, 0)
    }
  }
}
