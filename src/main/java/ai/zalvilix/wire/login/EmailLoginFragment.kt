/*
 * Shows an email entry screen as Compose content inside a fragment's bottom sheet. onCreateView
 * hosts EmailLoginScreen in a ComposeView. On first composition the screen expands the sheet and
 * focuses the input. Typed text lives in saveable composition state, while the submitting flag is
 * fragment state read during composition, so the submit button's enabled state is recomputed
 * whenever either changes.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import input.EmailInput

import layout.sheetPadding

import sheet.bottomSheetValue

import ui.LoginBanner
import ui.expandedBottomSheet

class EmailLoginFragment : WireFragment() {
    /**
     * Does nothing when expandedBottomSheet is null; otherwise skipCollapsed keeps the sheet from
     * resting at a collapsed height before the state from bottomSheetValue() is applied.
     */
    override fun expandBottomSheet() {
        (expandedBottomSheet ?: return).apply {
            skipCollapsed = true
            state = bottomSheetValue()
        }
    }

    /**
     * Held in snapshot state so composables reading it recompose when the submit callback flips
     * it; it lives on the fragment instance rather than in the composition.
     */
    private var isSubmitting by mutableStateOf(false)
    private var email by mutableStateOf<String?>(null)

    @Composable
    fun EmailLoginScreen() {
        // Keyed on Unit, so it runs once when the screen enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            expandBottomSheet()
        }
        // rememberSaveable keeps the typed text across configuration changes, unlike plain
        // remember.
        var localEmail by rememberSaveable { mutableStateOf("") }
        // Only checks for non-empty text: "" gives false and "a" gives true. derivedStateOf
        // re-evaluates only when localEmail changes.
        val isEmailValid by remember { derivedStateOf { localEmail.isNotEmpty() } }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .sheetPadding(vertical = 0.dp),
        ) {
            LoginBanner(stringResource(R.string.login_email_placeholder))
            val focusRequester = remember { FocusRequester() }
            // Example: text "a" with isSubmitting false gives true; once submission starts it
            // turns false even though the text is still valid.
            val submitEnabled = isEmailValid && !isSubmitting
            EmailInput(
                localEmail,
                { localEmail = it },
                email,
                {
                    isSubmitting = true
                },
                submitEnabled,
                isSubmitting,
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp),
                focusRequester = focusRequester,
            )
            // Focus the email field once the screen is shown
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            EmailLoginScreen()
        }
        // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
        // Compose content does not outlive the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }
}
