/*
 * Lays out an e-mail text field above a full-width submit button in one column. The caller owns
 * all state: it passes value in, receives edits through onValueChange, and decides submitEnabled
 * and isSubmitting. The field's supporting line appears only while sentTo is non-null.
 */
package input

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.yahoo.mobile.client.android.yahoo.R

/**
 * An e-mail field with its submit button: the keyboard's Done and the button submit while
 * [submitEnabled]; [sentTo], when set, names the address that was last submitted.
 */
@Composable
fun EmailInput(
    value: String,
    onValueChange: (String) -> Unit,
    sentTo: String?,
    onSubmit: () -> Unit,
    submitEnabled: Boolean,
    isSubmitting: Boolean,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = FocusRequester(),
) {
    Column(modifier) {
        // The field carries focusRequester, so a caller that passes its own requester can call
        // requestFocus on it to put the cursor here.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            label = { Text(stringResource(R.string.email_input_label)) },
            supportingText = sentTo?.let { { Text(it) } },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { if (submitEnabled) onSubmit() }),
        )
        // The button's only guard is enabled, so it shares the submitEnabled gate with the Done
        // action, and isSubmitting alone does not disable it.
        Button(onSubmit, Modifier.fillMaxWidth(), enabled = submitEnabled) {
            // While isSubmitting, a spinner takes the label's place inside the button.
            if (isSubmitting) CircularProgressIndicator() else Text(stringResource(R.string.email_input_submit))
        }
    }
}
