/*
 * On each signal, reloads the conversation with the loading state shown but no refresh indicator.
 */
package landaZo.core.presentation.flow.conversation

internal class ConversationFragmentObserveLiveData29(private val fragment:ConversationFragment) :
    Function1<Unit, Unit> {
  override operator fun invoke(it: Unit) =
      fragment.viewModel.loadConversation(showLoadingState = true, showRefreshIndicator = false)
}
