package ui

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import sheet.getBottomSheetBehavior

/** The behaviour of the sheet that holds this screen, to expand it; null outside a sheet. */
val Fragment.expandedBottomSheet: BottomSheetBehavior<*>?
    get() = getBottomSheetBehavior()
