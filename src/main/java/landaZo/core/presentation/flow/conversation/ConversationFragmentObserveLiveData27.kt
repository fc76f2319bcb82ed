/*
 * Finishes the host activity when an invalidation event carries a value; events without a value
 * leave the screen open.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.utils.Event

internal class ConversationFragmentObserveLiveData27(private val fragment:ConversationFragment) :
    Function1<Event<Unit>, Unit> {
  override operator fun invoke(invalidateEvent: Event<Unit>) {
    if (invalidateEvent.value != null) {
      fragment.requireActivity().finish()
    }
  }
}
