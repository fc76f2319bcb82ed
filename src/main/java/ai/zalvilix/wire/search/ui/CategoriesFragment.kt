/*
 * Hilt-injected fragment that shows the categories screen as Compose content and fills in its top
 * app bar. onCreate starts a collector in lifecycleScope that passes each snapshot change of
 * contentState.value to contentState.onChanged, and onCreateView hands the same instance to
 * CategoriesContent, so the observer and the UI share one state.
 */
package ai.zalvilix.wire.search.ui

import B2.ContentState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.flowOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import t.AnalyticsFragment

@AndroidEntryPoint
class CategoriesFragment : Hilt_CategoriesFragment(), AnalyticsFragment {

    /**
     * Held by the fragment rather than the view, so a recreated ComposeView reuses the same state.
     */
    val contentState = ContentState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observe the content state for as long as the fragment's lifecycle scope is active
        val contentFlow = snapshotFlow { contentState.value }
        // snapshotFlow emits the current value, then each distinct change; collection ends when
        // lifecycleScope is cancelled.
        contentFlow
            .onEach { contentState.onChanged(it) }
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    CategoriesContent(contentState = contentState)
                }
            }
        }
    }

    override fun setupTopAppBar(topAppBar: ComposeView) {
        topAppBar.setContent {
            AppTheme {
                // The bar gets a fixed empty text flow and a no-op onSearch callback.
                CategoriesTopAppBar(mutableTextFlow = flowOf(""), onSearch = {})
            }
        }
    }
}
