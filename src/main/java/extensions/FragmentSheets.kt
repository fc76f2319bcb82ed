package extensions

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import invites.ShareType
import sheet.BottomSheetHost
import sheet.getBottomSheetBehavior
import sheet.getBottomSheetHost

/** The bottom sheet that holds this screen, or null when it stands in the host's stack. */
val Fragment.sheet: BottomSheetHost? get() = getBottomSheetHost()

/** The behaviour of the sheet that holds this screen, or null when it stands in the host's stack. */
val Fragment.bottomSheetBehavior: BottomSheetBehavior<*>? get() = getBottomSheetBehavior()

/**
 * Registers, while the screen is being made, the launcher of a share whose end [onShared] hears,
 * with the way the link went.
 */
fun Fragment.registerShareCallback(onShared: (ShareType) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onShared(ShareType.OTHER) }
