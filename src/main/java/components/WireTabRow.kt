package components

import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** How a tab row is laid out. */
enum class TabRowStyle {
    /** The tabs share the row's width. */
    Default,
}

/**
 * The social feed's row of [tabs] over [backgroundColor], with [selectedTabIndex] marked in
 * [contentColor]; [flags], the form in which the screens call it, changes nothing here.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun WireTabRow(
    selectedTabIndex: Int,
    modifier: Modifier,
    backgroundColor: Color,
    contentColor: Color,
    style: TabRowStyle,
    flags: Int,
    divider: @Composable () -> Unit,
    tabs: @Composable () -> Unit,
) {
    TabRow(selectedTabIndex, modifier, backgroundColor, contentColor, divider = divider, tabs = tabs)
}
