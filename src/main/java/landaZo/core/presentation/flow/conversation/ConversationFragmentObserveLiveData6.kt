/*
 * Shows the community guidelines item and its separator when text is present, binding the text
 * with the current dark mode and theming the item. Null hides both.
 */
package landaZo.core.presentation.flow.conversation

import android.view.View
import android.widget.TextView
import landaZo.core.ViewIds
import landaZo.core.utils.applyTheme

internal class ConversationFragmentObserveLiveData6(private val fragment:ConversationFragment) :
    Function1<String?, Unit> {
  override operator fun invoke(communityGuidelines: String?) {
    // The separator lives inside the guidelines item, so each branch toggles both views together.
    val communityGuidelinesSeparator =fragment.requireView().findViewById<View>(ViewIds.landazo_core_item_community_guidelines)
        .findViewById<View>(ViewIds.separator_community_guidelines)
    if (communityGuidelines!=null) {
      with(fragment.requireView().findViewById<View>(ViewIds.landazo_core_item_community_guidelines)) {
        fragment.viewModel.bindCommunityGuidelines(
            this.findViewById<TextView>(ViewIds.landazo_core_text_community_guidelines),
            communityGuidelines,fragment.themeParams.isDarkMode(this.context))
        visibility = View.VISIBLE
        // Theming runs on the whole item view, after the item has been made visible.
        applyTheme(fragment.themeParams,this)
      }
      communityGuidelinesSeparator.visibility = View.VISIBLE
    }
    else {
      fragment.requireView().findViewById<View>(ViewIds.landazo_core_item_community_guidelines)
          .visibility = View.GONE
      communityGuidelinesSeparator.visibility = View.GONE
    }
  }
}
