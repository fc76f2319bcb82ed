package sheets

import androidx.fragment.app.Fragment
import sheet.BottomSheetHost
import sheet.getBottomSheetHost

/** Finds the bottom sheet that holds a screen; null when the screen stands in the host's stack. */
object SheetLookup {
    /** The sheet around [fragment]: its handle (the header) and its behaviour. */
    @JvmStatic
    fun findChrome(fragment: Fragment): BottomSheetHost? = fragment.getBottomSheetHost()
}
