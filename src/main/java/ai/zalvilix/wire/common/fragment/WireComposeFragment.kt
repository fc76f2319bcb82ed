package ai.zalvilix.wire.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import runtime.ComposeComposer
import runtime.Composer
import runtime.ComposerImpl

/**
 * A screen drawn by its [Content]. Once the view is made, the screen sets up the host's chrome
 * (toolbar or sheet header), the sheet that holds it and the host's views it hides.
 */
abstract class WireComposeFragment : WireFragment() {

    /**
     * The screen's content. A screen gives it here, or in Compose's compiled form through
     * [Content] with a composer, which this one composes.
     */
    @Composable
    open fun Content() {
        renderContent()
    }

    /** The screen's content, as the screens that render it by this name give it. */
    @Composable
    open fun renderContent() {
        Content(ComposerImpl(currentComposer) as ComposeComposer, 0)
    }

    /** The screen's content in Compose's compiled form, driving [composer] by hand. */
    open fun Content(composer: ComposeComposer, changed: Int) {
        Content(composer as Composer?, changed)
    }

    /** The screen's content in Compose's compiled form, for the screens that take the composer as [Composer]. */
    open fun Content(composer: Composer?, changed: Int) {
        RenderContent(composer!!, changed)
    }

    /** The screen's content in Compose's compiled form, as the screens that name it so give it. */
    open fun RenderContent(composer: Composer, changed: Int) {}

    /** Sets up the host's chrome (toolbar or sheet header) for this screen. */
    open fun setUpChrome() {}

    /** Sets up the host's chrome, as the screens that name it so do; runs with [setUpChrome]. */
    open fun setupChrome() {}

    /** Sets up the host's toolbar or sheet handle for this screen; runs with [setUpChrome]. */
    open fun updateToolbar() {}

    /** Sets up the bottom sheet that holds this screen. */
    open fun configureSheet() {}

    /** Hides the host's views that this screen does not show. */
    open fun hideSystemViews() {}

    /** Back was pressed while this screen shows; a screen that takes it returns true, the host leaves it otherwise. */
    open fun onBackPressed(): Any = false

    /** The sections of the screen's menu; none unless the screen gives some. */
    open fun getMenuSections(): List<Any> = emptyList()

    /** Runs once the view is made and the chrome set up. */
    open fun onViewCreated() {}

    /** Sets up the host's views (toolbar or sheet) for this screen; runs with [setUpChrome]. */
    open fun setupViews() {}

    /** Hides the soft keyboard; true when that took the Back press. */
    open fun hideKeyboard(): Boolean = false

    /** The screen shows again: it is resumed. */
    open fun onScreenShown() {}

    override fun onResume() {
        super.onResume()
        onScreenShown()
    }

    /** Closes the bottom sheet that holds this screen. */
    fun dismiss() {
        (parentFragment as? sheet.BottomSheetHost)?.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { this@WireComposeFragment.Content() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpChrome()
        setupChrome()
        updateToolbar()
        setupViews()
        configureSheet()
        hideSystemViews()
        onViewCreated()
    }
}
