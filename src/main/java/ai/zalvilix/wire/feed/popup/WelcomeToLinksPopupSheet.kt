/*
 * Shows a welcome bottom sheet drawn by WelcomeSheetContent inside a ComposeView, opened fully
 * expanded with the shared header hidden; onCreate requires a "logID" argument.
 */
package ai.zalvilix.wire.feed.popup

import ai.zalvilix.wire.common.fragment.WireFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import lambda.ComposableContent
import popups.WelcomeSheetContent
import sheets.SheetUtils
import util.UiUtils

class WelcomeToLinksPopupSheet : WireFragment() {

    lateinit var logId: String

    override fun setupToolbar() {
        SheetUtils.getBehavior(this)?.run {
            // The peek height is 320 dp converted to pixels and truncated to an Int.
            peekHeight = UiUtils.dpToPx(320).toInt()
            state = BottomSheetBehavior.STATE_EXPANDED
            SheetUtils.setBehaviorOffset(this, 0)
        }
        // GONE, unlike INVISIBLE, also frees the header's space in the layout.
        SheetUtils.getHeader(this)?.run { setVisibility(View.GONE) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments bundle or the logID key is missing, !! throws.
        logId = this.arguments?.getString("logID")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built on every onCreateView call.
        return ComposeView(requireContext()).apply {
            setContent(
                ComposableContent(WelcomeSheetContent(this@WelcomeToLinksPopupSheet, 1), true, 367705984)
            )
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0

    }

}
