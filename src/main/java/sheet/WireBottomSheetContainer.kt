package sheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The frame of a screen's content in a bottom sheet: the full width, with the sheet's margins. */
@Composable
fun WireBottomSheetContainer(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) { content() }
}
