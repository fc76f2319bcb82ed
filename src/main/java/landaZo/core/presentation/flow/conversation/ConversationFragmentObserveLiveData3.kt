/*
 * Updates the avatar image for each emitted user and rebinds the comment list when the current
 * user changes.
 */
package landaZo.core.presentation.flow.conversation

import android.view.View
import android.widget.ImageView
import landaZo.core.ViewIds
import landaZo.core.domain.model.User
import landaZo.core.utils.showAvatarImage

internal class ConversationFragmentObserveLiveData3(private val fragment:ConversationFragment) :
    Function1<User, Unit> {
  override operator fun invoke(user: User) {
    val avatarLayout = fragment.requireView().findViewById<View>(ViewIds.landazo_core_layout_avatar)
    fragment.requireContext().showAvatarImage(user.imageId,
        avatarLayout.findViewById<ImageView>(ViewIds.landazo_core_avatar))

    // A null id skips the rebind, and so does an unchanged id. Re-emitting the same user therefore
    // redraws only the avatar.
    user.id?.let {
      fragment.adapter?.run {
        if(it != currentUserId) {
          currentUserId = it
          notifyDataSetChanged()
        }
      }
    }
  }
}
