package sheet

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The bottom sheet that holds this screen, or null when it stands in the host's stack. */
fun Fragment.getBottomSheetHost(): BottomSheetHost? = parentFragment as? BottomSheetHost

/** The behaviour of the bottom sheet that holds this screen. */
fun Fragment.getBottomSheetBehavior(): BottomSheetBehavior<*>? = getBottomSheetHost()?.behavior

/** The state a screen's sheet takes when the screen asks for it expanded. */
fun bottomSheetValue(): Int = BottomSheetBehavior.STATE_EXPANDED
