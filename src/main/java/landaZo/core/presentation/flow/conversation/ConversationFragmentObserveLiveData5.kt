/*
 * Shows or hides the article header for the extracted article data, depending on the view model's
 * showArticleHeader option. It also sets the community guidelines margin to match.
 */
package landaZo.core.presentation.flow.conversation

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import landaZo.core.ViewIds
import landaZo.core.domain.model.ExtractData
import landaZo.core.utils.showArticleImage

internal class ConversationFragmentObserveLiveData5(private val fragment:ConversationFragment) : Function1<ExtractData, Unit> {
  override operator fun invoke(result: ExtractData) {
    val hasWebView = fragment.viewModel.options.showArticleHeader

    // When the header is shown, the toolbar gets the result's thumbnail and title. When it is
    // hidden, the result is not used at all.
    if (hasWebView) {
      val toolbar = fragment.requireView().findViewById<Toolbar>(ViewIds.landazo_core_header_toolbar)
      toolbar.visibility = View.VISIBLE
      // The margin depends on the header: shown passes the current orientation, hidden passes
      // ORIENTATION_UNDEFINED.
      fragment.setCommunityGuidelinesMargin(orientation = fragment.resources.configuration.orientation)

      fragment.requireContext().showArticleImage(result.thumbnailUrl,
          fragment.requireView().findViewById<ImageView>(ViewIds.ivArticle))
      val articleTextView = fragment.requireView().findViewById<TextView>(ViewIds.tvArticle)
      articleTextView.text = result.title
    } else {
      fragment.requireView().findViewById<Toolbar>(ViewIds.landazo_core_header_toolbar).visibility = View.GONE
      // Hiding leaves the image and title views untouched, so they keep whatever an earlier
      // emission bound to them.
      fragment.setCommunityGuidelinesMargin(orientation = Configuration.ORIENTATION_UNDEFINED)
    }
  }
}
