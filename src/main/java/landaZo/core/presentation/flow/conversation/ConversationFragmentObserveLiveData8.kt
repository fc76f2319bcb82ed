/*
 * Shows the community question text, and hides the question item when the text is empty.
 */
package landaZo.core.presentation.flow.conversation

import android.view.View
import android.widget.TextView
import landaZo.core.ViewIds

internal class ConversationFragmentObserveLiveData8(private val fragment:ConversationFragment)
  : Function1<String, Unit> {
  override operator fun invoke(question: String) {
    val questionLabel = fragment.requireView().findViewById<View>(ViewIds.landazo_core_item_community_question_view)
        .findViewById<TextView>(ViewIds.question_lbl)
    // The label is set before the check, so an empty question also clears any earlier text.
    questionLabel.text = question
    if(question.isEmpty()) {
      fragment.requireView().findViewById<View>(ViewIds.landazo_core_item_community_question_view).visibility = View.GONE
    }else {
      fragment.requireView().findViewById<View>(ViewIds.landazo_core_item_community_question_view).visibility = View.VISIBLE
      // This is the only place the separator is changed, and it is only ever made visible. An
      // empty question hides the whole item instead, separator included.
      fragment.requireView().findViewById<View>(ViewIds.landazo_core_item_community_question_view)
          .findViewById<View>(ViewIds.separator_community_question).visibility = View.VISIBLE
      fragment.applyCommunityQuestionTheme()
    }
  }
}
