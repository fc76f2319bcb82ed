package landaZo.core.presentation.flow.conversation

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import landaZo.common.customui.CustomizableViewType
import landaZo.core.CoreStringResources
import landaZo.core.DrawableIds
import landaZo.core.ViewIds

/**
 * A one-off function that responds to read only state changes by hiding the inputs that allow
 * writing comments if we're read only, and by opening the comment creation UI once if it was
 * requested and we're not.
 */
internal class ReadOnlyStateObserver(
    private val fragment: ConversationFragment
) : (Boolean) -> Unit {

    override fun invoke(isReadOnly: Boolean) {
        if (isReadOnly) {
            // INVISIBLE rather than GONE keeps the add-comment bar's space in the layout, so
            // constraints tied to it still resolve.
            fragment.requireView().findViewById<ConstraintLayout>(ViewIds.clConvAddComment).visibility = View.INVISIBLE
            fragment.requireView().findViewById<ImageView>(ViewIds.ivEmpty).setImageResource(DrawableIds.landazo_core_ic_comments_read_only)
            // Kept in a local so the same view can be handed to the customizer below without a
            // second lookup.
            val tvEmptyMessage = fragment.requireView().findViewById<TextView>(ViewIds.tvEmptyMessage).apply {
                setText(CoreStringResources.landazo_core_read_only_placeholder)
            }
            fragment.requireView().findViewById<Button>(ViewIds.btnWriteComment).visibility = View.GONE

            // Customization runs after the placeholder text is set so that customization is
            // applied on top of the read-only text.
            fragment.viewModel.customizeViewUseCase.also { customizableViewUseCase ->
                customizableViewUseCase.viewCustomizer.customize(
                    viewType = CustomizableViewType.EMPTY_STATE_READ_ONLY_TEXT_VIEW,
                    view = tvEmptyMessage,
                    isDarkMode = fragment.themeParams.isDarkMode(fragment.requireContext())
                )
                // Both customize calls read dark mode from the current context, so this needs the
                // fragment still attached.
                customizableViewUseCase.viewCustomizer.customize(
                    viewType = CustomizableViewType.READ_ONLY_TEXT_VIEW,
                    view = fragment.requireView().findViewById<TextView>(ViewIds.landazo_core_read_only_disclaimer_text),
                    isDarkMode = fragment.themeParams.isDarkMode(fragment.requireContext())
                )
            }
        } else {
            // Check if we should open the comment creation UI
            (fragment.arguments)?.also { args ->
                if (args.getBoolean("open_create_comment")) {
                    // only open the create comment UI once right after opening up the fragment
                    args.putBoolean("open_create_comment", false)
                    // Passing null starts a fresh comment rather than a reply.
                    fragment.startCommentCreation(null, conversationOptions = fragment.conversationOptions)
                }
            }
        }

        // Runs for both states; a null adapter skips the refresh entirely.
        fragment.adapter?.also { adapter ->
            // only act if the read only state changed
            if (isReadOnly != adapter.isReadOnly) {
                adapter.isReadOnly = isReadOnly
                // The read-only flag can change how every row renders, so the whole list is
                // rebound.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
