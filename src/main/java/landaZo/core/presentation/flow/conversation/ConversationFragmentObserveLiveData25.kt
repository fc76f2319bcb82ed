/*
 * Shows or hides the login prompt to match the observed flag.
 */
package landaZo.core.presentation.flow.conversation

import android.view.View
import android.widget.TextView
import landaZo.common.customui.CustomizableViewType
import landaZo.core.ViewIds

internal class ConversationFragmentObserveLiveData25(private val fragment:ConversationFragment) :
    Function1<Boolean, Unit> {
  override operator fun invoke(visible: Boolean) {
    if (visible) {
      fragment.requireView().findViewById<View>(ViewIds.landazo_core_login_prompt_view).visibility = View.VISIBLE
      // Showing also themes the prompt text for the current dark mode. Each true emission attaches
      // a new LoginPromptClickListener, which replaces any earlier listener.
      fragment.viewModel.customizeViewUseCase(CustomizableViewType.LOGIN_PROMPT_TEXT_VIEW,
          fragment.requireView().findViewById<TextView>(ViewIds.landazo_core_login_prompt_tv),
          fragment.themeParams.isDarkMode(fragment.requireContext()))
      fragment.requireView().findViewById<View>(ViewIds.landazo_core_login_prompt_view)
          .setOnClickListener(LoginPromptClickListener(fragment))
    }
    else{
      // Hiding only changes visibility; the click listener set earlier stays attached.
      fragment.requireView().findViewById<View>(ViewIds.landazo_core_login_prompt_view).visibility = View.GONE
    }
  }
}
