/*
 * Observes warning dialog events and shows the carried data as a bottom sheet warning dialog in
 * the fragment's context; events without a value do nothing.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.utils.Event
import landaZo.core.utils.showBottomSheetWarningDialog

internal class ConversationFragmentObserveLiveData22(private val fragment:ConversationFragment) :
    Function1<Event<ConversationDialogData>, Unit> {
  override operator fun invoke(data: Event<ConversationDialogData>) {
    data.value?.let { fragment.requireContext().showBottomSheetWarningDialog(it, 0) }
  }
}
