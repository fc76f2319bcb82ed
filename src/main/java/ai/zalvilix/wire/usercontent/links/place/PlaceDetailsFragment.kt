/*
 * Shows details for a tagged place passed in the fragment arguments. Once the view exists it
 * titles the toolbar and bottom sheet with the place name. It renders a Compose page driven by a
 * view model that combines a loader for the place id, a source tracker tied to the fragment
 * lifecycle, and the user session.
 */
package ai.zalvilix.wire.usercontent.links.place

import H.SourceTracker
import N8.BottomSheetHelpers
import Ud.FragmentArgDelegates
import androidx.compose.material.Scaffold
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.TaggedPlace
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import o1.PlaceDetailsLoader
import o1.PlaceDetailsViewModel
import x.UserSessionProvider
import x6.ToolbarHelpers

class PlaceDetailsFragment : WireComposeFragment() {

    val postId: String? by FragmentArgDelegates.argument(this, "post_id")
    val place = derivedStateOf {
        // Throws if the arguments carry no "place" entry, so callers must always supply one.
        requireArguments().getParcelable<TaggedPlace>("place")!!
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // With no toolbar found the title is simply not set.
        ToolbarHelpers.findToolbar(this)?.title = place.value.name

        BottomSheetHelpers.findBottomSheetHelper(this)?.setTitle(place.value.name)
    }

    @Composable
    override fun Content() {
        // Rebuilt only when the place changes
        val model = remember(place.value) {
            // The tracker below reads the loader's source mapping, so the loader is built first.
            val loader = PlaceDetailsLoader(place.value.id)
            val lifecycle = this@PlaceDetailsFragment.lifecycle
            val eventLogger = UserSessionProvider.get(this).eventLogger()
            val tracker = SourceTracker(lifecycle, loader.sourceMapping, eventLogger)
            PlaceDetailsViewModel(loader, tracker, UserSessionProvider.get(this))
        }

        Scaffold {
            PlacePage(model = model)
        }
    }

}
