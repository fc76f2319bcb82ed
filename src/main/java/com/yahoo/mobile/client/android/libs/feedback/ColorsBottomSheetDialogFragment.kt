/*
 * Shows the colour choices from the shared UserFeedbackViewModel in a bottom sheet and records the
 * tapped position as the selected colour index. The model is cached when the view is built, so a
 * tap relies on onBottomSheetViewCreated having run first. Without an activity no view is built,
 * and without a colour list the list gets no adapter.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

internal class ColorsBottomSheetDialogFragment :
    BottomSheetDialogFragment() {
    private lateinit var userFeedbackModel: UserFeedbackViewModel

    public override fun onBottomSheetViewCreated(): View? {
        userFeedbackModel = userFeedbackViewModel
        val activity: FragmentActivity? = activity

        if(activity != null) {
            val layoutInflater: LayoutInflater = activity.layoutInflater
            val layout: View = layoutInflater
                .inflate(R.layout.feedback_bottom_sheet_layout, null)
            val title: TextView =
                layout.findViewById(R.id.feedback_dialog_tv_title)
            title.setText(R.string.feedback_spinner_colors_title)
            val recyclerView = layout.findViewById<RecyclerView>(R.id.feedback_dialog_rv_content)
            val colorList = userFeedbackModel.colorList
            if (colorList != null) {
                val adapter = BottomSheetDialogAdapter<BottomSheetColorItem>(
                    colorList,
                    userFeedbackModel.selectedColorIndex
                )
                adapter.setBottomSheetDialogAdapterListener(this)
                recyclerView.adapter = adapter
            }
            return layout
        }
        return null
    }

    public override fun onTapBottomSheetItem(position: Int) {
        // Stores the raw position. The dismissed listener is told before the sheet closes, so it
        // can read the new index.
        userFeedbackModel.selectedColorIndex = position
        if (onBottomSheetDismissedListener != null) {
            onBottomSheetDismissedListener!!.onBottomSheetDismissed()
        }
        dismiss()
    }
}
