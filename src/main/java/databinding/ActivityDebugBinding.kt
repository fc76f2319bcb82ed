package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.yahoo.R

/** The views of the news SDK's debug screen that the screen binds. */
class ActivityDebugBinding(val root: View, val rvDebug: RecyclerView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDebugBinding {
            val root = inflater.inflate(R.layout.activity_debug, null, false)
            return ActivityDebugBinding(root, root.findViewById(R.id.rv_debug))
        }
    }
}
