package xraybinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The views of the X-Ray module's layout: its root and the list of pills. */
class XRayModuleBinding(val root: View, val recyclerView: RecyclerView)
