package sheets

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Shows content in a bottom sheet over the screen of [context]. */
class SheetController(private val context: Context) {
    fun show(content: @Composable () -> Unit) {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(ComposeView(context).apply { setContent(content) })
        dialog.show()
    }
}

/** The sheet controller of the content's screen. */
val LocalSheetController = compositionLocalWithComputedDefaultOf { SheetController(LocalContext.currentValue) }
