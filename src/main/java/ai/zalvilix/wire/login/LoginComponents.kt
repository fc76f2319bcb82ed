package ai.zalvilix.wire.login

import ai.zalvilix.wire.common.api.ApiClient
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.logging.EventLogger
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.AppProvider
import nav.FragmentNavController
import nav.NavControllerProvider
import sheet.getBottomSheetBehavior

/** Text of the sign-in screens. */
@Composable
fun WireText(text: String, style: TextStyle = MaterialTheme.typography.bodyLarge) {
    Text(text, style = style)
}

/** The full-width button of the sign-in screens. */
@Composable
fun WireButton(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    Button(onClick, Modifier.fillMaxWidth().padding(horizontal = ComponentSize.Large.size), enabled = enabled) { Text(text) }
}

/** The spinner of the sign-in screens. */
@Composable
fun ActivityIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier)
}

/** The title style of the sign-in screens. */
@Composable
fun titleTextStyle(): TextStyle = MaterialTheme.typography.headlineSmall

/** The spacings of the sign-in screens. */
enum class ComponentSize(val size: Dp) {
    Large(24.dp)
}

/** The padding around a sign-in screen's content. */
fun Modifier.defaultBounds(): Modifier = padding(ComponentSize.Large.size)

/** The state a sign-in step's sheet opens in. */
fun expandedSheetState(): Int = BottomSheetBehavior.STATE_EXPANDED

/** The logger of the sign-in screens' events. */
@Suppress("UnusedReceiverParameter")
fun Fragment.eventsLogger(): EventLogger = EventLogger.shared

/** The logger of the sign-in screens' analytics events. */
@Suppress("UnusedReceiverParameter")
fun Fragment.analyticsLogger(): EventLogger = EventLogger.shared

/** The client of the social feed's API. */
@Suppress("UnusedReceiverParameter")
fun Fragment.apiClient(): ApiClient = ApiClient

/** The stack of screens of the activity that hosts this screen. */
fun Fragment.findNavigator(): FragmentNavController = NavControllerProvider.get(this)

/** The argument [key] of this screen, read once; the screen must have it. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Fragment.argument(key: String): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { requireArguments().get(key) as T }

/** Keeps the token of the e-mail sign-in that waits for its link to be opened; null drops it. */
fun Fragment.setUnconfirmedEmailToken(token: String?) {
    (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession().preferences().edit().putString(UNCONFIRMED_EMAIL_TOKEN_KEY, token).apply()
}

const val UNCONFIRMED_EMAIL_TOKEN_KEY = "unconfirmed_email_token"

/** Navigation helpers of the sign-in screens. */
object NavUtils {
    object BottomSheet {
        /** The behaviour of the sheet that holds [fragment], or null outside a sheet. */
        @JvmStatic
        fun getBottomSheetBehavior(fragment: Fragment): BottomSheetBehavior<*>? = fragment.getBottomSheetBehavior()
    }
}
