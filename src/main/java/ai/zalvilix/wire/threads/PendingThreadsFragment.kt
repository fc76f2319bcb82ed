/*
 * Shows the pending threads held in an app-wide store as a Compose list, with a centred message
 * when there are none. The toolbar carries a menu and a back button that goes through the
 * activity's back dispatcher. Loading and refresh flags live in the composable and are handed to
 * refreshPendingThreads when a refresh is asked for.
 */
package ai.zalvilix.wire.threads

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import lists.rememberFragmentListState
import session.LocalUserSession
import toolbar.findToolbar
import ui.ThreadList
import ui.refreshPendingThreads
import ui.rememberStoreState

class PendingThreadsFragment : WireFragment() {

    override fun setupToolbar() {
        val mt = findToolbar(this)
        mt?.apply {
            title = getResources().getString(R.string.pending_title)
            isTitleCentered = true
            // Menu clicks go to the fragment's onOptionsItemSelected; the listener is set before
            // the menu is inflated, so every item goes through it.
            setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }
            inflateMenu(R.menu.inbox)
            // Going through the dispatcher lets any registered back callbacks handle the press
            // before the default back action.
            setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }

    @Composable
    fun showPendingScreen() {
        // Reads pendingThreads from the value that rememberStoreState returns for this
        // composition.
        val list = rememberStoreState { state -> state.pendingThreads }
        val session = LocalUserSession.current
        // Remembered so the flags survive recomposition; loading starts true and refreshing false,
        // and both are handed as holders to refreshPendingThreads.
        val isLoading = remember { mutableStateOf(true) }
        val isRefreshing = remember { mutableStateOf(false) }

        ThreadList(
            list.value as List<*>,
            rememberFragmentListState(this),
            isLoading.value,
            isRefreshing.value,
            { refreshPendingThreads(session, isRefreshing, isLoading) },
            { NoPendingThreadsMessage() },
        )
    }

    @Composable
    fun NoPendingThreadsMessage() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text      = stringResource(R.string.no_pending_threads),
                color     = colorResource(2131100670),
                fontSize  = 17.sp,
                textAlign = TextAlign.Center,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            showPendingScreen()
        }
    }
}
