/*
 * Turns a menu option selection into a coroutine that runs FeedbackTypeHandler for the chosen
 * feedback type. The class has the four-argument selection callback shape and captures the scope,
 * sheet state, view model, hide callback and context when it is built. Each call builds a fresh
 * handler from those values plus the per-call type, default flag and custom toast.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import android.content.Context
import android.view.View

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.quatador.mobile.ads.adFeedback.utils.FeedbackType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class FeedbackMenuSelectionHandler(
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: SheetState,
    private val viewModel: AdFeedbackViewModel,
    private val onNegativeFeedbackHide: (View) -> Unit,
    private val context: Context
) : (FeedbackType, Boolean, Int, (@Composable (Modifier, () -> Unit) -> Unit)?) -> Unit {
    override fun invoke(
        feedbackType: FeedbackType,
        invokeDefault: Boolean,
        idx: Int,
        customToast: (@Composable (Modifier, () -> Unit) -> Unit)?,
    ) {
        // Launching is needed because FeedbackTypeHandler.invoke suspends while the sheet hides,
        // so this invoke returns before any state change happens.
        coroutineScope.launch {
            FeedbackTypeHandler(
                modalBottomSheetState = modalBottomSheetState,
                feedbackType = feedbackType,
                viewModel = viewModel,
                onNegativeFeedbackHide = onNegativeFeedbackHide,
                context = context,
                invokeDefault = invokeDefault,
                customToast = customToast
            ).invoke()
        }
    }
}
