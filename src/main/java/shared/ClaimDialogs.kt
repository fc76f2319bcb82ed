package shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.yahoo.mobile.client.android.yahoo.R
import runtime.ComposeComposer

/** The dialogs of the writer's claim and e-mail flows, drawn by screens in Compose's compiled form. */
object ClaimDialogs {
    private val emailConfirmedDialog: @Composable (() -> Unit) -> Unit = { onDismiss ->
        Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.email_confirmed_title), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.email_confirmed_text))
            Button(onDismiss, Modifier.fillMaxWidth()) { Text(stringResource(R.string.email_confirmed_done)) }
        }
    }

    /** Tells the user that their e-mail is confirmed, with a button that calls [onDismiss]. */
    @JvmStatic
    fun emailConfirmed(onDismiss: Function0<*>, composer: ComposeComposer, changed: Int) {
        val dismiss = { onDismiss.invoke(); Unit }
        // Once compiled, a composable lambda is a ComposableLambda, called with its parameter, the
        // composer and the changed flags.
        (emailConfirmedDialog as ComposableLambda).invoke(dismiss, composer.composer, changed)
    }
}
