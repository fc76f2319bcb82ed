package sheet

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The bottom sheet that holds [fragment], or null when it stands in the host's stack. */
fun bottomSheet(fragment: Fragment): BottomSheetHost? = fragment.getBottomSheetHost()

/** Finds the sheet that holds a screen. */
object BottomSheetHelpers {
    /** The bottom sheet that holds [fragment], or null when it stands in the host's stack. */
    @JvmStatic
    fun getBottomSheet(fragment: Fragment): BottomSheetHost? = fragment.getBottomSheetHost()

    /** The bottom sheet that holds [fragment], or null when it stands in the host's stack. */
    @JvmStatic
    fun findBottomSheetHelper(fragment: Fragment): BottomSheetHost? = fragment.getBottomSheetHost()

    /** The behaviour of the sheet that holds [fragment], or null when it stands in the host's stack. */
    @JvmStatic
    fun findBottomSheetBehavior(fragment: Fragment): BottomSheetBehavior<*>? = fragment.getBottomSheetBehavior()
}

/**
 * [modifier] with a screen's side margins and [vertical] dp above and below; [flags] and
 * [defaults], the form in which the screens call it, change nothing here.
 */
@Suppress("UNUSED_PARAMETER")
fun screenPadding(modifier: Modifier, vertical: Float, flags: Int, defaults: Int): Modifier =
    modifier.padding(horizontal = 16.dp, vertical = vertical.dp)
