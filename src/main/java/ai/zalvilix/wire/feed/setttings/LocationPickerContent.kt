/*
 * Draws the location picker sheet's body and its header action from the sheet's state. The body
 * holds the query field, then either the detected location or a permission-denied note. The
 * header's action shows a spinner while detecting and otherwise a button that starts detection.
 */
package ai.zalvilix.wire.feed.setttings

import ai.zalvilix.wire.R
import android.Manifest
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The sheet's body: the place query, then the device's location once detected, or why it can't be. */
@Composable
fun LocationPickerSheet.FeedSettingsContext() {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        TextField(
            value = query.value,
            onValueChange = { query.value = it },
            label = { Text(stringResource(R.string.location_picker_query_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Reading location.value once into a local lets the null check smart-cast it.
        val detected = location.value
        // A detected location is shown even if the permission flag is set. When neither is set,
        // nothing shows below the field.
        if (detected != null) {
            Text(stringResource(R.string.location_picker_detected, detected.latitude, detected.longitude), Modifier.padding(top = 12.dp))
        } else if (isPermissionDenied.value) {
            Text(stringResource(R.string.location_picker_permission_denied), Modifier.padding(top = 12.dp))
        }
    }
}

/** The header's action that asks for the device's location: a spinner while it is detected. */
@Composable
fun LocationPickerSheet.CurrentLocationAction(isDetecting: Boolean) {
    if (isDetecting) {
        CircularProgressIndicator(Modifier.size(24.dp))
    } else {
        // The parameter isDetecting shadows the sheet's state of the same name, so the state is
        // reached through this. It is set before the coarse-location permission request is
        // launched, so the spinner shows at once.
        TextButton(onClick = {
            this.isDetecting.value = true
            viewModelResponse.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        }) { Text(stringResource(R.string.location_picker_use_current)) }
    }
}
