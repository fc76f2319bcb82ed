package databinding

import android.view.View
import android.widget.FrameLayout
import landaZo.core.R

/** The views of the conversation SDK's navigation layout: its root and the container of the flow's screens. */
class BreadcrumbWriter(val root: View, val flContainer: FrameLayout) {
    companion object {
        @JvmStatic
        fun bind(root: View): BreadcrumbWriter = BreadcrumbWriter(root, root.findViewById(R.id.flContainer))
    }
}
