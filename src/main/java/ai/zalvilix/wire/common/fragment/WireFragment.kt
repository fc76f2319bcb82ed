package ai.zalvilix.wire.common.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base of the social feed's screens. Once the view is made it lets the screen set up the host's
 * toolbar, and, when the screen stands in a bottom sheet, expand that sheet.
 */
abstract class WireFragment : Fragment() {

    /** Sets up the host's toolbar for this screen. */
    open fun setupToolbar() {}

    /** Hides the host's own view (its toolbar) while this screen shows. */
    open fun hideHostView() {}

    /** Expands the bottom sheet that holds this screen. */
    open fun expandSheet() {}

    /** Fits the sheet that holds this screen to the window, as the screen asks. */
    open fun adjustWindowInsets() {}

    /** Expands the bottom sheet that holds this screen, as the sheet's content asks. */
    open fun expandBottomSheet() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        expandSheet()
    }
}
