package components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import ui.LoadMoreHandler

/** Calls [onLoadMore] whenever the list scrolls within [threshold] items of its end. */
@Composable
fun LoadMoreEffect(listState: LazyListState, threshold: Int, onLoadMore: () -> Unit) =
    LoadMoreHandler(listState, threshold, onLoadMore)

/** The field where the user writes a message: [placeholder] shows while it is empty. */
@Composable
fun MessageTextField(value: TextFieldValue, placeholder: String, onValueChange: (TextFieldValue) -> Unit, modifier: Modifier) {
    TextField(value, onValueChange, modifier, placeholder = { Text(placeholder) })
}
