/*
 * Opens the URL carried by an event in a Chrome custom tab; events without a value open nothing.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.utils.Event
import landaZo.core.utils.openChromeCustomTab

internal class ConversationFragmentObserveLiveData7(private val fragment:ConversationFragment) :
    Function1<Event<String>, Unit> {
  override operator fun invoke(openUrlEvent: Event<String>) {
    openUrlEvent.value?.let { fragment.requireContext().openChromeCustomTab(it) }
  }
}
