/*
 * Inflates one X-Ray pill from its layout and holds the root, the entity's image and the name view
 * for the caller to fill.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R

/** The views of an X-Ray pill's layout: its root, the entity's image and its name. */
class ModuleXrayPillViewBinding(val root: View, val image: ImageView, val name: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ModuleXrayPillViewBinding {
            // The parent is passed so the root gets layout params suited to it, but attaching is
            // left to the next line.
            val root = inflater.inflate(R.layout.module_xray_pill_view, parent, false)
            // The root is attached only when asked and a parent exists; otherwise the caller must
            // add it.
            if (attachToParent) parent?.addView(root)
            return ModuleXrayPillViewBinding(root, root.findViewById(R.id.xray_pill_image), root.findViewById(R.id.xray_pill_name))
        }
    }
}
