/*
 * Shows the prompt that an AI image was made from as a full-width block of text that scrolls when
 * it is long, and offers a button that copies the prompt to the system clipboard.
 */
package ai.zalvilix.wire.usercontent.links.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ai.zalvilix.wire.R

/** The prompt that an AI image was made from, scrolling when long. */
@Composable
fun AiImageDetailScreen(prompt: String) {
    // Scrolling is applied before padding, so the padding scrolls along with the text.
    Text(prompt, Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp))
}

/** Copies [prompt] to the clipboard. */
@Composable
fun CopyPromptButton(prompt: String) {
    val context = LocalContext.current
    // On click, the prompt becomes the primary clip as plain text, labelled with the detail title
    // string, and replaces whatever the clipboard held before.
    TextButton({
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.ai_image_detail_title), prompt))
    }) { Text(stringResource(R.string.ai_image_copy_prompt)) }
}
