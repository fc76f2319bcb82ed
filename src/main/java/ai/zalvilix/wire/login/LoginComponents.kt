package ai.zalvilix.wire.login

import ai.zalvilix.wire.logging.EventLogger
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

/** Navigation helpers of the sign-in screens. */
object NavUtils {
    object BottomSheet {
        /** The behaviour of the sheet that holds [fragment], or null outside a sheet. */
        @JvmStatic
        fun getBottomSheetBehavior(fragment: Fragment): BottomSheetBehavior<*>? = fragment.getBottomSheetBehavior()
    }
}
