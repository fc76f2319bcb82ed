/*
 * Returns a composable that draws a column of three texts, 24 dp in from each edge and 16 dp
 * apart.
 */
package screencontent

import ai.zalvilix.wire.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment

/** The body of [fragment]'s page: for the reputation education page, what reputation is and what it allows. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FragmentContentLambda(fragment: Fragment, kind: Int): @Composable () -> Unit = {
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The title uses the theme's small headline style, and the two texts after it keep the
        // default style.
        Text(stringResource(R.string.reputation_education_title), style = MaterialTheme.typography.headlineSmall)
        // Each string is read from resources when the lambda composes, so it follows the current
        // locale.
        Text(stringResource(R.string.reputation_education_text))
        Text(stringResource(R.string.reputation_education_downvotes))
    }
}
