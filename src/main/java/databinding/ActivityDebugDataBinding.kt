/*
 * Inflates the debug data screen's layout and holds its root, title and list, so the screen fills
 * them without repeated lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.yahoo.R

/** The views of the news SDK's debug data screen that the screen binds. */
class ActivityDebugDataBinding(val root: View, val tvDebugDataTitle: TextView, val rvDebugData: RecyclerView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDebugDataBinding {
            // The layout is inflated with no parent, so the caller must attach the root, for
            // example as the activity's content.
            val root = inflater.inflate(R.layout.activity_debug_data, null, false)
            // The lookups search under the root. A missing id would fail at construction because
            // these parameters are non-null.
            return ActivityDebugDataBinding(root, root.findViewById(R.id.tv_debug_data_title), root.findViewById(R.id.rv_debug_data))
        }
    }
}
