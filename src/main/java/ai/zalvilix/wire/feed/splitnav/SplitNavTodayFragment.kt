/*
 * Fragment that supplies a SplitNavViewModel as its base view model and pauses both the trending
 * and spotlight video managers whenever it pauses.
 */
package ai.zalvilix.wire.feed.splitnav

import ai.zalvilix.wire.feed.splitnav.viewmodel.SplitNavViewModel
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplitNavTodayFragment : Hilt_SplitNavTodayFragment() {

    override val viewModel: BaseSplitNavViewModel by viewModels<SplitNavViewModel>()
    override fun onPause() {
        super.onPause()
        trendingVideosManager.pause()
        spotlightVideosManager.pause()
    }
}
