package com.yahoo.android.xray.ui.view

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.android.xray.ui.XRayItemModel
import modulecontext.ModuleBindingContext

/**
 * The holder of an item that another module shows (a ticker): the container that its module view
 * goes in, the item that it is bound to, and what to do when no module view comes.
 */
internal class XRayViewHolder(
    val container: FrameLayout,
    val onLoadFailed: (Int, XRayItemModel) -> Unit
) : RecyclerView.ViewHolder(container) {
    val bindingContext = ModuleBindingContext()
    val itemState = ItemHolder()
    val itemCallbacks = ItemHolder()

    /** The item that the module view is made for. */
    class ItemHolder {
        var item: XRayItemModel? = null
    }
}
