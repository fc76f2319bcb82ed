package actions

import androidx.fragment.app.Fragment
import sheet.getBottomSheetHost

/** Closes [fragment]: the sheet that holds it, or its screen in the host's stack; [kind] tells the screens apart. */
class DismissLambda(@Suppress("unused") private val kind: Int, private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        val sheet = fragment.getBottomSheetHost()
        if (sheet != null) sheet.dismiss() else fragment.parentFragmentManager.popBackStack()
    }
}
