/*
 * Hosts the post type picker in a bottom sheet with its header hidden, passing the post source and
 * optional prefill text from the arguments to PostTypePickerScreen. On first creation it reads a
 * session preference and, when that flag is false or absent, opens the post creation NUX sheet
 * over the picker.
 */
package ai.zalvilix.wire.usercontent.links.creation.posttypepicker

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.usercontent.links.creation.nux.PostCreationNuxBottomSheet
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import args.nullableStringArg
import host.SheetOptions
import host.findNavigator
import session.userSession
import sheet.getBottomSheetBehavior
import sheet.getBottomSheetHost
import theme.WireTheme
import ui.showBottomSheet

class PostTypePickerBottomSheet : WireComposeFragment() {

    private val postSource by lazyArg<PostSource>(KEY_POST_SOURCE)
    private val prefillBodyText by nullableStringArg(KEY_PREFILL_BODY_TEXT)

    override fun setUpChrome() {
        super.setUpChrome()
        getBottomSheetHost()?.setHeaderVisibility(View.GONE)
        getBottomSheetBehavior()?.H(true)
    }

    @Composable
    override fun Content() {
        WireTheme {
            PostTypePickerScreen(
                postSource = postSource,
                prefillBodyText = prefillBodyText,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a fresh creation passes this check; after a configuration change or process restore
        // the saved state is non-null, so the NUX sheet is not opened a second time.
        if (savedInstanceState == null) {
            val userSession = userSession()
            val nudReShown = userSession.preferences.getBoolean("post_creation_nux_seen", false)
            if (!nudReShown) {
                showBottomSheet(findNavigator(), PostCreationNuxBottomSheet(), SheetOptions(true))
            }
        }
    }

    companion object {
        const val KEY_POST_SOURCE = "post_source"
        const val KEY_PREFILL_BODY_TEXT = "prefill_body_text"
    }
}
