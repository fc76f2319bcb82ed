package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.TranslationTextOverrides

/**
 * Supplies the translation text overrides to the adapter set up in ConversationFragment.initAdapter.
 */
internal class ConversationFragmentInitAdapter3(private val fragment: ConversationFragment) :
    Function0<Map<TranslationTextOverrides, String>> {
    
    /**
     * Read on every call, so the adapter sees the view model's current map.
     */
    override fun invoke(): Map<TranslationTextOverrides, String> {
        return fragment.viewModel.translationTextOverrides
    }
}
