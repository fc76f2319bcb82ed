package N8

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import sheet.BottomSheetHost
import sheet.getBottomSheetBehavior
import sheet.getBottomSheetHost

/** The sheet that holds [fragment], whose header shows its title; null when it stands in the host's stack. */
fun sheetHeader(fragment: Fragment): BottomSheetHost? = fragment.getBottomSheetHost()

/** The behaviour of the sheet that holds [fragment]; null when it stands in the host's stack. */
fun bottomSheetBehavior(fragment: Fragment): BottomSheetBehavior<*>? = fragment.getBottomSheetBehavior()

/** Registers [fragment]'s request for one permission; [onResult] hears whether the user granted it. */
fun registerPermissionLauncher(fragment: Fragment, onResult: (Boolean) -> Unit): W0.PermissionLauncher =
    fragment.registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), onResult)
