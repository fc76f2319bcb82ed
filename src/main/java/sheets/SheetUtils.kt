package sheets

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import sheet.getBottomSheetBehavior
import sheet.getBottomSheetHost

/** What a screen reaches of the bottom sheet that holds it; null when it stands in the host's stack. */
object SheetUtils {
    @JvmStatic
    fun getBehavior(fragment: Fragment): BottomSheetBehavior<*>? = fragment.getBottomSheetBehavior()

    /** The sheet's header, over the screen. */
    @JvmStatic
    fun getHeader(fragment: Fragment): View? = fragment.getBottomSheetHost()?.headerView

    /** Sets how far from the top of its parent the expanded sheet stands. */
    @JvmStatic
    fun setBehaviorOffset(behavior: BottomSheetBehavior<*>, offset: Int) {
        behavior.expandedOffset = offset
    }
}
