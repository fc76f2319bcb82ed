/*
 * Chooses one message for an e-mail confirmation from inputs checked in a fixed order: loading, an
 * invalid-token code, any other error, else success.
 */
package ai.zalvilix.wire.writer.claim

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.yahoo.R
import errors.FeedAdapter

/** A writer's e-mail confirmation: a spinner while it runs, then whether it went through and why not. */
@Composable
fun WriterEmailConfirmationScreen(isLoading: Boolean, isError: Boolean, errorCode: FeedAdapter?) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        when {
            isLoading -> CircularProgressIndicator()
            // Checked before isError, so an INVALID_TOKEN code gets its own message even when
            // isError is also true.
            errorCode == FeedAdapter.INVALID_TOKEN -> Text(stringResource(R.string.writer_email_confirmation_invalid_link))
            // An error without that code, including a null code, falls to the general failure
            // text.
            isError -> Text(stringResource(R.string.writer_email_confirmation_failed))
            else -> Text(stringResource(R.string.writer_email_confirmation_done))
        }
    }
}
