package com.quatador.mobile.ads.adFeedback.presentation.items

import android.content.Context
import androidx.compose.runtime.Composable
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType

/**
 * Base for one row of the ad feedback menu (the Kotlin class that `AdFeedbackComposableItem.java`
 * renders with shrunk Compose types): each item gives the composable that draws it, with the
 * menu's click callback, and the handler that runs when it is selected, a no-op unless the item
 * sets one.
 */
abstract class AdFeedbackComposableItem {
    abstract fun getComposable(onClick: () -> Unit): @Composable () -> Unit

    open val onItemSelected: (Context, FeedbackType) -> Unit = { _, _ -> }
}
