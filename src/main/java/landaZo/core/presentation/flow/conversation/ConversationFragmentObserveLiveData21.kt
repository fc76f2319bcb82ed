/*
 * Observes comment menu events. When an event carries menu data, the view model builds the items
 * and a bottom sheet shows them, with clicks routed to CommentMenuClickHandler.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.CommentMenuData
import landaZo.core.utils.Event
import landaZo.core.utils.showMenuBottomSheet

internal class ConversationFragmentObserveLiveData21(private val fragment:ConversationFragment) :
    Function1<Event<CommentMenuData>, Unit> {
  override operator fun invoke(menuOrNull: Event<CommentMenuData>) {
    menuOrNull.value?.let {
      val menuItems = fragment.viewModel.buildMenuItems(it)
      // The click handler receives both the menu data and this observer.
      fragment.requireContext().showMenuBottomSheet(menuItems, CommentMenuClickHandler(it, this), 0)
    }
  }
}
