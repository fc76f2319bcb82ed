package navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import ai.zalvilix.wire.feed.setttings.LocationPickerSheet
import android.content.Intent
import android.provider.MediaStore
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import coil.compose.AsyncImage
import nav.NavControllerOwner
import sheets.SheetController

/** The feed's navigation that its sheets are given, on the screens of [activity]. */
class Navigator(private val activity: FragmentActivity? = null) {

    /** Opens the camera app for a photo. */
    @Suppress("UNUSED_PARAMETER")
    fun openCamera(fragment: Fragment) = fragment.startActivity(Intent(MediaStore.ACTION_IMAGE_CAPTURE))

    /** Opens the files app to pick an image. */
    fun openFilePicker(fragment: Fragment) = fragment.startActivity(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))

    /** Shows [image] in a sheet. */
    fun openImage(image: Any, sheetController: SheetController) = sheetController.show { AsyncImage(image, null, Modifier.fillMaxWidth()) }

    /** Opens the place picker over [fragment]'s host. */
    @Suppress("UNUSED_PARAMETER")
    fun openPlacePicker(fragment: Fragment, sheetController: SheetController? = null) {
        (fragment.activity as? NavControllerOwner)?.navController?.showSheet(LocationPickerSheet())
    }

    /** Leaves the screen on top: the sheet shown last, else the host's own screen. */
    fun navigateBack() {
        val host = activity ?: return
        val sheet = host.supportFragmentManager.fragments.lastOrNull { it is DialogFragment && it.isAdded }
        if (sheet != null) (sheet as DialogFragment).dismiss() else host.onBackPressedDispatcher.onBackPressed()
    }
}

/** The navigation of the content's screen. */
val LocalNavigator = compositionLocalWithComputedDefaultOf { Navigator(LocalContext.currentValue as? FragmentActivity) }
