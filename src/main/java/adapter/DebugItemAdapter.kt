/*
 * Shows a list of DebugItem rows in a RecyclerView. submitList swaps the whole list and redraws.
 * Spacer items get a bare Space of view type 1, and every other item uses one two-TextView column
 * built in code, which onBindViewHolder fills by child position.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import debug.DebugItem

/** The rows of the debug screens: a title over its value (tappable where the item says), an error, a gap. */
class DebugItemAdapter : RecyclerView.Adapter<DebugItemAdapter.Holder>() {
    private var items: List<DebugItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun submitList(list: List<DebugItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is DebugItem.SpacerItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        // Heights and padding are in dp, converted by display density: at density 2 the gap is 48
        // px and the padding 24 px.
        if (viewType == 1) return Holder(Space(context).apply { minimumHeight = (24 * context.resources.displayMetrics.density).toInt() })
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        return Holder(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(TextView(context).apply { textSize = 16f })
            addView(TextView(context))
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A spacer's holder is a Space, not a LinearLayout, so binding it stops here.
        val row = holder.itemView as? LinearLayout ?: return
        val title = row.getChildAt(0) as TextView
        val value = row.getChildAt(1) as TextView
        when (val item = items[position]) {
            is DebugItem.TextItem -> {
                title.text = item.title
                // The item writes its value view itself.
                item.onTextChange(value)
                // A row without a click action gets a null listener, which clears one left by the
                // item it showed before.
                row.setOnClickListener(item.onTextClick?.let { click -> View.OnClickListener { click() } })
            }
            is DebugItem.ErrorItem -> {
                title.text = "Error"
                value.text = item.message
                row.setOnClickListener(null)
            }
            is DebugItem.SpacerItem -> Unit
        }
    }
}
