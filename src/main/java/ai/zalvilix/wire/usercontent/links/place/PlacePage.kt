package ai.zalvilix.wire.usercontent.links.place

import ai.zalvilix.wire.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import loading.LoadingIndicator
import o1.PlaceDetailsViewModel

/**
 * The place of [model], loaded when the page first shows: its name over where it is (city, state,
 * country, those that it has); a place that the API does not give says so.
 */
@Composable
fun PlacePage(model: PlaceDetailsViewModel) {
    LaunchedEffect(model) { model.load() }
    val place = model.place.value
    Column(Modifier.padding(16.dp)) {
        when {
            model.isLoading.value -> LoadingIndicator()
            place == null -> Text(stringResource(R.string.place_unavailable))
            else -> {
                Text(place.title, fontWeight = FontWeight.Bold)
                Text(listOfNotNull(place.city, place.state, place.country).joinToString(", "))
            }
        }
    }
}
