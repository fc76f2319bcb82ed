package media

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.io.File

/** Starts the picking or taking of a picture. */
class ImageLauncher(private val start: () -> Unit) {
    fun launch() = start()
}

/**
 * Lets the user pick an image from the gallery: it is copied to [fileName] in the app's cache and
 * handed to [onPicked]; [onCancel] hears when none was picked.
 */
@Composable
fun rememberGalleryLauncher(fileName: String, onPicked: (File) -> Unit, onCancel: () -> Unit): ImageLauncher {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val file = File(context.cacheDir, fileName)
        val copied = uri != null && context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } != null
        if (copied) onPicked(file) else onCancel()
    }
    return remember(launcher) { ImageLauncher { launcher.launch("image/*") } }
}

/**
 * Lets the user take a photo with the camera: it is saved as a JPEG to [fileName] in the app's
 * cache and handed to [onTaken]; [onCancel] hears when none was taken.
 */
@Composable
fun rememberCameraLauncher(fileName: String, onCancel: () -> Unit, onTaken: (File) -> Unit): ImageLauncher {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap == null) {
            onCancel()
        } else {
            val file = File(context.cacheDir, fileName)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            onTaken(file)
        }
    }
    return remember(launcher) { ImageLauncher { launcher.launch(null) } }
}
