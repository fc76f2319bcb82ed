/*
 * Builds each row in code as a padded TextView with black text and binds it from the item at its
 * position; the row at selectedIndex is shown bold and marked selected. Taps go through the
 * listener, which may be set after rows are bound, because the click lambda reads the field only
 * at tap time.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of a feedback bottom sheet: each item's text after its icon, the selected row in bold;
 * a tap hands the row's position to the listener.
 */
internal class BottomSheetDialogAdapter<T : BottomSheetItem>(
    private val items: List<T>,
    private val selectedIndex: Int
) : RecyclerView.Adapter<BottomSheetDialogAdapter.RowHolder>() {
    /**
     * Null until set; taps before then do nothing.
     */
    private var listener: BottomSheetDialogAdapterListener? = null

    class RowHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setBottomSheetDialogAdapterListener(listener: BottomSheetDialogAdapterListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = TextView(parent.context)
        // 16 dp in pixels, truncated by toInt; for example, at density 2.625 it is 42.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics).toInt()
        row.setPadding(padding, padding, padding, padding)
        // The gap between the icon and the text matches the padding around the row.
        row.compoundDrawablePadding = padding
        row.setTextColor(Color.BLACK)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RowHolder(row)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.content
        // The icon sits on the start side, so it is on the left in left-to-right layouts and on
        // the right in right-to-left ones; a zero resource id leaves no icon.
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconResourceId, 0, 0, 0)
        // The typeface is set on every bind, so a recycled row that was bold goes back to normal.
        holder.textView.setTypeface(null, if (position == selectedIndex) Typeface.BOLD else Typeface.NORMAL)
        holder.textView.isSelected = position == selectedIndex
        // The lambda captures this bind's position, so a recycled row reports its current item.
        holder.textView.setOnClickListener { listener?.onTapBottomSheetItem(position) }
    }

    override fun getItemCount(): Int = items.size
}
