/*
 * Forwards each emitted configuration to the view model, which applies it through updateConfig.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.config.Config

internal class ConversationFragmentObserveLiveData4(private val fragment:ConversationFragment) : Function1<Config, Unit> {
  override operator fun invoke(config: Config) {
    fragment.viewModel.updateConfig(config)
  }
}
