/*
 * Renders LiveBadge with the fixed strings "LIVE" and "Updated just now".
 */
package com.valsatec.article.ui.view.sections.compose

import androidx.compose.runtime.Composable

internal class PreviewLiveBadgeComposable : @Composable () -> Unit {

    @Composable
    override fun invoke() = LiveBadge("LIVE", "Updated just now")
}
