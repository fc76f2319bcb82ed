package landaZo.core.utils

import android.view.View
import android.view.ViewGroup

/** Opens a row to its own height or closes it to none. */
internal object ViewUtils {
    fun expand(view: View) {
        view.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.visibility = View.VISIBLE
        view.requestLayout()
    }

    fun collapse(view: View) {
        view.layoutParams?.height = 0
        view.visibility = View.GONE
        view.requestLayout()
    }
}
