/*
 * Hosts the top stories pager as Compose content inside a Hilt-injected fragment, with a view
 * model scoped to this fragment.
 */
package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.common.navigation.FeedNavigator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class TopStoriesPagerFragment : Hilt_TopStoriesPagerFragment() {

    @Inject
    lateinit var navigator: FeedNavigator

    /**
     * The viewModels delegate creates the view model on first access and keeps it across
     * configuration changes.
     */
    private val viewModel: TopStoriesPagerViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition reads the view model held by the fragment, not one of its own.
        setContent {
            TopStoriesPagerContent(viewModel)
        }
    }
}
