package o1

import H.SourceTracker
import ai.zalvilix.wire.common.api.ApiSuccess
import ai.zalvilix.wire.common.api.await
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.Place
import ai.zalvilix.wire.models.SourceMapping
import ai.zalvilix.wire.usercontent.links.feed.LinksFeedFilter
import androidx.compose.runtime.mutableStateOf
import api.apiRequest

/** Loads the place [placeId] from the social feed's API; its posts report [sourceMapping]. */
class PlaceDetailsLoader(val placeId: String) {
    val sourceMapping: SourceMapping = LinksFeedFilter.Place(placeId).source

    /** The place, or null when the API does not give it. */
    suspend fun load(session: UserSession): Place? {
        val request = apiRequest(session).get("/places/$placeId").responseClass(Place::class.java).build()
        return (request.await() as? ApiSuccess)?.data
    }
}

/** What the place screen shows: the place that [loader] loads for [session]'s user, tracked by [tracker]. */
class PlaceDetailsViewModel(private val loader: PlaceDetailsLoader, val tracker: SourceTracker, private val session: UserSession) {
    /** The place, once loaded. */
    val place = mutableStateOf<Place?>(null)

    /** Whether the place is still being asked for. */
    val isLoading = mutableStateOf(true)

    suspend fun load() {
        place.value = loader.load(session)
        isLoading.value = false
    }
}
