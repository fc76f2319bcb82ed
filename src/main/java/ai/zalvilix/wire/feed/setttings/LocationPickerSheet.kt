/*
 * Runs a bottom sheet where the user picks a location by typing a query or by detecting the device
 * position. The Compose states `query`, `location`, `isDetecting` and `isPermissionDenied` are
 * shared by the header action, the content and the location callbacks. A permission result starts
 * detection. The flows set up in `onCreate` clear `location` after the query changes and clear
 * `isDetecting` after the location changes. `fusedLocationClient` is assigned only in `onCreate`,
 * so detection must not start before that.
 */
package ai.zalvilix.wire.feed.setttings

import B2.u_2
import B2.x_2

import androidx.compose.ui.Modifier

import J2.SocialFeedColors

import N8.bottomSheetBehavior
import N8.registerPermissionLauncher
import N8.sheetHeader

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import W0.PermissionLauncher

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment

import android.location.Location
import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.nestedscroll.nestedScroll

import com.google.android.gms.tasks.CancellationTokenSource

import androidx.compose.ui.platform.rememberNestedScrollInteropConnection

import kotlin.time.Duration.Companion.seconds

import androidx.lifecycle.lifecycleScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow

import androidx.compose.material.Surface

import p6.screenHeight

import rb.logEvent

import x.userSession

import zc.analytics

class LocationPickerSheet : WireComposeFragment() {
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * A grant starts detection. A denial stops the detecting indicator and records the denial.
     */
    internal val viewModelResponse: PermissionLauncher = registerPermissionLauncher(this) { granted ->
        if (granted) {
            detectCurrentLocation()
        } else {
            isDetecting.value = false
            isPermissionDenied.value = true
        }
    }
    /**
     * These are snapshot states, so a write recomposes any composable that read them.
     */
    internal val query = mutableStateOf("")
    internal val location = mutableStateOf<Location?>(null)
    internal val isDetecting = mutableStateOf(false)
    internal val isPermissionDenied = mutableStateOf(false)

    private val suggestions = x_2()

    private val pendingRequests = u_2()

    override fun configureSheet() {
        super.configureSheet()

        // If no behavior is found, the peek height keeps its default. Example: a screen height of
        // 2000 gives a peek height of 1200.
        val behavior = bottomSheetBehavior(this)
        if (behavior != null) {
            // Peek at 60% of the screen height
            behavior.peekHeight = (screenHeight() * 0.6).toInt()
        }

        val header = sheetHeader(this)
        if (header != null) {
            header.setIconStyle(0)
            val string = getString(R.string.location_picker_title)
            header.setTitle(string)
            header.showsAction.value = true
            // The lambda reads `isDetecting` when it is composed, so the action follows the
            // current detection state.
            header.actionContent.value = { CurrentLocationAction(isDetecting = isDetecting.value) }
            header.setActionLabel(getString(R.string.location_picker_done))
            header.onAction = { dismiss() }
        }
    }

    @Composable
    override fun Content() {
        Surface(
            modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection(), null),
            color = SocialFeedColors.g
        ) {
            FeedSettingsContext()
        }
    }

    fun detectCurrentLocation() {
        // The event is logged before the request, so every attempt is logged, including one that
        // fails.
        logEvent(analytics(userSession(this)), "location_picker_fetch_device_location")
        // 102: balanced power accuracy
        fusedLocationClient.getCurrentLocation(102, CancellationTokenSource().token)
            .addOnSuccessListener { location: Location? ->
                this.location.value = location
                // A successful lookup can still deliver a null location, and that null replaces
                // any earlier value.
                isDetecting.value = false
            }
            .addOnFailureListener { isDetecting.value = false }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // `snapshotFlow` emits the current value first, so the initial empty query also clears the
        // location after 300 ms. The debounce collapses rapid typing into one emission, and the
        // `isAdded` check drops emissions once the fragment is detached.
        snapshotFlow { query.value }
            .debounce(0.3.seconds)
            .filter { isAdded }
            .onEach { location.value = null }
            .launchIn(lifecycleScope)

        // Any settled change of location, including one to null, turns off the detecting
        // indicator. Both flows end when `lifecycleScope` is cancelled.
        snapshotFlow { location.value }
            .debounce(0.3.seconds)
            .onEach { isDetecting.value = false }
            .launchIn(lifecycleScope)

        // Until this runs, `detectCurrentLocation` throws because the lateinit field is unset.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }
}
