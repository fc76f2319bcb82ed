package landaZo.core.presentation.flow.conversation

import android.view.View
import landaZo.core.ViewIds
import landaZo.core.view.UserOnlineIndicatorView

/**
 * Observer driving the online indicator: true shows it, false hides it.
 */
internal class ConversationFragmentObserveLiveData28(private val fragment:ConversationFragment) :
    Function1<Boolean, Unit> {
  override operator fun invoke(visible: Boolean) =
    fragment.requireView().findViewById<UserOnlineIndicatorView>(ViewIds.landazo_core_user_online_indicator)
        .setVisibility(if (visible) View.VISIBLE else View.GONE)
}
