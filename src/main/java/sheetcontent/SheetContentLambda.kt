package sheetcontent

import ai.zalvilix.wire.R
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import sheet.getBottomSheetHost

/** What [fragment] draws at the start of its sheet's header: the action that closes the sheet. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SheetContentLambda(fragment: Fragment, kind: Int): @Composable () -> Unit = {
    TextButton(onClick = { fragment.getBottomSheetHost()?.dismiss() }) { Text(stringResource(R.string.sheet_close)) }
}
