package ai.zalvilix.wire.common.navigation

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import sheet.getBottomSheetBehavior
import sheet.getBottomSheetHost

/** Finds what holds a screen: the sheet it stands in and that sheet's behaviour. */
object FragmentNavigationUtils {
    /** The behaviour of the sheet that holds [fragment], or null when it stands in the host's stack. */
    @JvmStatic
    fun bottomSheetBehavior(fragment: Fragment): BottomSheetBehavior<*>? = fragment.getBottomSheetBehavior()

    /** What holds [fragment]: the sheet that it stands in, or null when it stands in the host's stack. */
    @JvmStatic
    fun navigationHolder(fragment: Fragment): NavigationHolder? = fragment.getBottomSheetHost()?.let(::NavigationHolder)

    /** The fragment that hosts a screen. */
    class NavigationHolder(val host: Fragment)
}
