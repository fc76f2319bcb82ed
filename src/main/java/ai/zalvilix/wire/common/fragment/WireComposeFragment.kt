package ai.zalvilix.wire.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * A screen drawn by its [Content]. Once the view is made, the screen sets up the host's chrome
 * (toolbar or sheet header), the sheet that holds it and the host's views it hides.
 */
abstract class WireComposeFragment : WireFragment() {

    @Composable
    abstract fun Content()

    /** Sets up the host's chrome (toolbar or sheet header) for this screen. */
    open fun setUpChrome() {}

    /** Sets up the bottom sheet that holds this screen. */
    open fun configureSheet() {}

    /** Hides the host's views that this screen does not show. */
    open fun hideSystemViews() {}

    /** Runs once the view is made and the chrome set up. */
    open fun onViewCreated() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { this@WireComposeFragment.Content() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpChrome()
        configureSheet()
        hideSystemViews()
        onViewCreated()
    }
}
