/*
 * Debug screen listing pop-ups a tester can open; right now it has one button that navigates to
 * SuggestedCategoriesPopupRoute. Content passes the scaffold an onBack that pops the navigation
 * back stack. It hands the scaffold's padding and one remembered scroll state to renderPopUps,
 * which lays out a scrollable, centred column. Both the scaffold and the column's verticalScroll
 * receive the same ScrollState object.
 */
package ai.zalvilix.wire.settings.debug

import ai.zalvilix.wire.R
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import components.DebugButton
import components.DebugScreenScaffold
import components.screenPadding
import dagger.hilt.android.AndroidEntryPoint
import theme.LocalAppTypography
import views.findHostView

@AndroidEntryPoint
class TestPopUpsDebugFragment : Hilt_TestPopUpsDebugFragment() {
  override fun onDestroyView() {
    super.onDestroyView()
    // When the view is torn down, the host view returned by findHostView, if there is one, is set
    // to GONE.
    findHostView(this)?.visibility = View.GONE
  }

  @Composable
  override fun Content() {
    val scrollState = rememberScrollState()
    // The screen title is the "back" string resource.
    val backRnT = stringResource(id = R.string.back)

    DebugScreenScaffold(
      onBack = { findNavController().popBackStack() },
      scrollState = scrollState,
      title = backRnT,
      showBackButton = true,
    ) { padding ->
      renderPopUps(padding, scrollState)
    }
  }

  @Composable
  fun renderPopUps(
    padding: PaddingValues,
    scrollState: ScrollState,
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(paddingValues = padding)
        .verticalScroll(state = scrollState)
        .screenPadding(),
      verticalArrangement = Arrangement.spacedBy(space = 12.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(text = "Pop Ups", style = LocalAppTypography.current.heading)
      DebugButton(
        text = "Open Suggested Categories Popup",
        onClick = { findNavController().navigate(SuggestedCategoriesPopupRoute) }
      )
    }
  }
}
