/*
 * Compose pieces of the link composer: a sideways-scrolling photo row led by an add button, and a
 * sheet of photo sources. Neither keeps state; taps go straight to the caller's callbacks, and the
 * sheet calls uploads on each composition to count the pending ones.
 */
package linkcomposer

import ai.zalvilix.wire.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** A post's photos in a row after an add button; a tap on one opens it. */
@Composable
fun ImagesRow(images: List<Any>, onAddClick: () -> Unit, onImageClick: (Any) -> Unit, modifier: Modifier) {
    LazyRow(modifier.padding(horizontal = 16.dp)) {
        // The add button is always the first item, so it shows even when images is empty.
        item { OutlinedButton(onAddClick) { Text(stringResource(R.string.composer_add_photo)) } }
        items(images) { image ->
            AsyncImage(image, null, Modifier.padding(start = 8.dp).size(64.dp).clickable { onImageClick(image) })
        }
    }
}

/** Where a photo comes from: the photo library, and, with the media sheet [enabled], the camera or files. */
@Composable
fun MediaOptionsSheet(enabled: Boolean, uploads: () -> List<*>, onPhotoLibrary: () -> Unit, onCamera: () -> Unit, onFiles: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        TextButton(onPhotoLibrary) { Text(stringResource(R.string.composer_photo_library)) }
        // Camera and files appear only when enabled; the photo library is always offered.
        if (enabled) {
            TextButton(onCamera) { Text(stringResource(R.string.composer_camera)) }
            TextButton(onFiles) { Text(stringResource(R.string.composer_files)) }
        }
        val pending = uploads().size
        // With no pending uploads nothing shows; with 3, pending is both the plural quantity and
        // the format argument.
        if (pending > 0) Text(pluralStringResource(R.plurals.composer_uploads, pending, pending))
    }
}
