package resources

import com.yahoo.mobile.client.android.yahoo.R

/** Layouts of the conversation SDK's shared views. */
object LayoutIds {
    @JvmField val landazo_common_layout_fragment_container = R.layout.landazo_common_layout_fragment_container
}
