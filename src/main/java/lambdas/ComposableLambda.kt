/*
 * Builds composable content for three fragment screens by dispatching on the fragment's runtime
 * type. Post search gets PostSearchScreen with its view model, the claim-writer promo gets a
 * counted title and a dismiss button, and links home gets tabs over the selected tab's feed. Any
 * other fragment yields content that emits nothing. kind is not read.
 */
package lambdas

import ai.zalvilix.wire.R
import ai.zalvilix.wire.usercontent.links.feed.LinksHomeFragment
import ai.zalvilix.wire.usercontent.search.PostSearchFragment
import ai.zalvilix.wire.usercontent.search.PostSearchScreen
import ai.zalvilix.wire.writer.claim.ClaimWriterPromoFragment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import feedtabs.TabLoadingState
import feedtabs.TabState
import searchmodels.SearchViewModel

/** The content of [fragment]'s screen; [kind] tells the screens apart. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ComposableLambda(kind: Int, fragment: Fragment): @Composable () -> Unit = {
    when (fragment) {
        is PostSearchFragment -> PostSearchScreen(fragment.viewModel.value as SearchViewModel)
        is ClaimWriterPromoFragment -> ClaimWriterPromo(fragment)
        is LinksHomeFragment -> LinksHome(fragment)
    }
}

/** The promo: which writer profiles the user may claim, and the action that dismisses it. */
@Composable
private fun ClaimWriterPromo(fragment: ClaimWriterPromoFragment) {
    // writerIds' value must be a List or the cast throws. Its size both picks the plural form and
    // fills in the title's number; for example, 1 selects the singular text showing 1.
    val count = (fragment.writerIds.getValue() as List<*>).size
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(pluralStringResource(R.plurals.claim_writer_promo_title, count, count), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.claim_writer_promo_text))
        // The button only sets isDismissed to true.
        TextButton(onClick = { fragment.isDismissed.value = true }) { Text(stringResource(R.string.claim_writer_promo_dismiss)) }
    }
}

/** The links home: a tab row over the selected tab's feed, whose list goes back to the top on Back. */
@Composable
private fun LinksHome(fragment: LinksHomeFragment) {
    // Every element of tabs() must be a TabState or the cast throws.
    val tabs = fragment.tabs().map { it as TabState }
    val selected = fragment.pagerState.intValue
    // The pager index must be within tabs; for example, index 2 with two tabs throws.
    val tab = tabs[selected]
    val listState = rememberLazyListState()
    // Keyed on the tab, so switching tabs cancels the old collector and starts one on the new
    // tab's back-press events. Each event scrolls the one remembered list state to item 0.
    LaunchedEffect(tab) { tab.backPressEvents.collect { listState.scrollToItem(0) } }
    Column {
        TabRow(selected) {
            // A tap writes its index to pagerState, which recomposes with that tab selected.
            tabs.forEachIndexed { index, it -> Tab(index == selected, { fragment.pagerState.intValue = index }, text = { Text(stringResource(it.title)) }) }
        }
        // Only Failed and Loaded are matched; every other loading state shows a spinner.
        when (tab.loadingState) {
            TabLoadingState.Failed -> Text(stringResource(R.string.links_home_failed), Modifier.padding(16.dp))
            TabLoadingState.Loaded -> LazyColumn(state = listState) { items(tab.posts) { Text(it.title, Modifier.padding(16.dp)) } }
            else -> CircularProgressIndicator(Modifier.padding(16.dp))
        }
    }
}
