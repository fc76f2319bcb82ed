package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import sheet.getBottomSheetHost

/** The body of a feed sheet: [content], which is given a call that closes the sheet it shows in. */
@Composable
fun SheetMainContainer(content: @Composable (dismiss: () -> Unit) -> Unit) {
    val view = LocalView.current
    val dismiss = {
        val fragment = FragmentManager.findFragment<DialogFragment>(view)
        (fragment.getBottomSheetHost() ?: fragment).dismiss()
    }
    Column(Modifier.fillMaxWidth().padding(16.dp)) { content(dismiss) }
}
