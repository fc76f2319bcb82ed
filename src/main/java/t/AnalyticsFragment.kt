package t

import androidx.compose.ui.platform.ComposeView

/** A screen that draws its own top app bar: the host hands it a view in its toolbar when the screen's view is made. */
interface AnalyticsFragment {
    fun setupTopAppBar(topAppBar: ComposeView)
}
