/*
 * Base for the feedback bottom sheets. Subclasses supply the content view through
 * onBottomSheetViewCreated and handle taps through onTapBottomSheetItem, which the adapters call
 * via BottomSheetDialogAdapterListener. onCreateDialog installs the subclass view and forces the
 * sheet open when shown. userFeedbackViewModel is fetched from the activity-scoped provider on
 * each access, so all sheets share the activity's UserFeedbackViewModel. Accessing it throws if
 * the fragment is detached.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal abstract class BottomSheetDialogFragment : DialogFragment(),
    BottomSheetDialogAdapterListener {
    var onBottomSheetDismissedListener: OnBottomSheetDismissedListener? =
        null
    private var bottomSheetLayout: View? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // A null view, for example with no activity, leaves the dialog empty and without the show
        // listener.
        bottomSheetLayout = onBottomSheetViewCreated()
        if (bottomSheetLayout != null) {
            dialog.setContentView(bottomSheetLayout!!)
            dialog.setOnShowListener(object :
                DialogInterface.OnShowListener {
                override fun onShow(di: DialogInterface) {
                    val activity: FragmentActivity? = activity
                    // Show can fire while the activity is finishing, when resizing is pointless.
                    if (activity != null && !activity.isFinishing) {
                        val displayMetrics: DisplayMetrics =
                            activity.resources.displayMetrics
                        val deviceHeight: Int = displayMetrics.heightPixels

                        val bottomSheet =
                            dialog.findViewById<View>(R.id.design_bottom_sheet)!!
                        val behavior: BottomSheetBehavior<*> =
                            BottomSheetBehavior.from(bottomSheet)
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        // Peek height equal to the screen height means a collapse cannot leave the
                        // sheet half shown.
                        behavior.setPeekHeight(deviceHeight)
                    }
                }
            })
        }
        return dialog
    }

    abstract fun onBottomSheetViewCreated(): View?

    @VisibleForTesting
    internal val userFeedbackViewModel: UserFeedbackViewModel
        get() = ViewModelProvider(requireActivity())
            .get(UserFeedbackViewModel::class.java)

    abstract override fun onTapBottomSheetItem(position: Int)
}
