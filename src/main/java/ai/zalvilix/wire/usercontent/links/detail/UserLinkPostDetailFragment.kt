/*
 * Shows one user link post full-screen by hiding the toolbar, bottom navigation bar and bottom
 * sheet header, then rendering UserLinkPostDetailScreen from the view model's content and bottom
 * bar states. The view model also emits string resource IDs, which are collected while the view
 * exists and shown as short snackbars raised above the bottom bar. Back presses are forwarded to
 * the view model through the callback handed to the screen.
 */
package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import args.stringArg
import back.BackPressCallback
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import navbar.getBottomNavBar
import sheet.getBottomSheetHost
import theme.WireTheme
import toolbar.getToolbar
import ui.dpToPx
import kotlin.math.roundToInt

class UserLinkPostDetailFragment : WireComposeFragment(), AnalyticsScreen {

    override val screenName: String = "user_content.links_detail"

    private val viewModel by serviceLocator<UserLinkPostDetailViewModel>()
    private val postId by stringArg(KEY_POST_ID)
    /**
     * derivedStateOf re-reads the view model property on each access to value, so when that
     * property is backed by Compose state, Content recomposes as it changes.
     */
    private val contentViewState = derivedStateOf { viewModel.contentViewState }
    private val bottomBarViewState = derivedStateOf { viewModel.bottomBarViewState }
    private val linkActionHandler by serviceLocator<LinkActionHandler>()
    /**
     * 56 dp rounded to whole pixels, computed once at construction; the screen receives it, and it
     * is also the base of the snackbar's bottom margin.
     */
    private val snackbarBottomOffset = dpToPx(56).roundToInt()
    /**
     * Ties the callback to this fragment and routes each back press to viewModel.onBackPressed.
     */
    private val backHandler = BackPressCallback(this) { viewModel.onBackPressed() }
    private val listAnalyticsLogger by serviceLocator<ListAnalyticsLogger>()
    private val profileNavigator by serviceLocator<ProfileNavigator>()

    override fun setUpChrome() {
        super.setUpChrome()

        getToolbar()?.let { toolbar ->
            toolbar.visibility = View.GONE
        }

        getBottomNavBar()?.let { bottomNavBar ->
            bottomNavBar.visibility = View.GONE
        }

        getBottomSheetHost()?.let { bottomSheetHost ->
            bottomSheetHost.setHeaderVisibility(View.GONE)
        }
    }

    @Composable
    override fun Content() {
        WireTheme {
            UserLinkPostDetailScreen(
                postId = postId,
                contentViewState = contentViewState.value,
                bottomBarViewState = bottomBarViewState.value,
                snackbarBottomOffset = snackbarBottomOffset,
                backHandler = backHandler,
                linkActionHandler = linkActionHandler,
                listAnalyticsLogger = listAnalyticsLogger,
                profileNavigator = profileNavigator,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collects for the lifetime of this view, so requireView succeeds whenever a snackbar
        // is shown; a recreated view starts its own collector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.snackbarMessages.collect { messageResId ->
                showErrorSnackbar(messageResId)
            }
        }
    }

    override fun getAnalyticsParams(): Map<String, String>? {
        return null
    }

    override fun getScreenTags(): List<String> {
        return emptyList()
    }

    fun showErrorSnackbar(@StringRes messageResId: Int) {
        val view = requireView()
        val snackbar = Snackbar.make(view, view.resources.getText(messageResId), Snackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view
        // Lift the snackbar above the bottom bar.
        val params = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
        // At density 2.0, for example, this is 16 + 112 = 128 px.
        params.bottomMargin = dpToPx(8).roundToInt() + snackbarBottomOffset
        snackbarView.layoutParams = params
        snackbar.show()
    }

    private companion object {
        const val KEY_POST_ID = "post_id"
    }
}
