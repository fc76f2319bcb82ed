package landaZo.core.presentation.flow.conversation

/**
 * Tells the adapter set up in ConversationFragment.initAdapter whether the full conversation ad
 * is enabled.
 */
internal class ConversationFragmentInitAdapter7(private val fragment: ConversationFragment) :
    Function0<Boolean> {
    
    override fun invoke(): Boolean {
    
        // An unset LiveData value counts as disabled.
        return fragment.viewModel.fullConvAdEnabledLiveData.value ?: false
    }
}
