package lambdas

import ai.zalvilix.wire.R
import ai.zalvilix.wire.usercontent.search.PostSearchFragment
import ai.zalvilix.wire.usercontent.search.PostSearchScreen
import ai.zalvilix.wire.writer.claim.ClaimWriterPromoFragment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import searchmodels.SearchViewModel

/** The content of [fragment]'s screen; [kind] tells the screens apart. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ComposableLambda(kind: Int, fragment: Fragment): @Composable () -> Unit = {
    when (fragment) {
        is PostSearchFragment -> PostSearchScreen(fragment.viewModel.value as SearchViewModel)
        is ClaimWriterPromoFragment -> ClaimWriterPromo(fragment)
    }
}

/** The promo: which writer profiles the user may claim, and the action that dismisses it. */
@Composable
private fun ClaimWriterPromo(fragment: ClaimWriterPromoFragment) {
    val count = (fragment.writerIds.getValue() as List<*>).size
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(pluralStringResource(R.plurals.claim_writer_promo_title, count, count), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.claim_writer_promo_text))
        TextButton(onClick = { fragment.isDismissed.setValue(true) }) { Text(stringResource(R.string.claim_writer_promo_dismiss)) }
    }
}
