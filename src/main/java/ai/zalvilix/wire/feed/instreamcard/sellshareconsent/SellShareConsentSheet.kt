/*
 * Shows the sell/share consent prompt as a bottom sheet that the user can't drag away, tap outside
 * of or back out of, so closing it is left to the view model's dismiss events. setupContent
 * renders SellShareConsentContent from the view model's uiModel flow. onCreate starts collecting
 * dismissEvents. Every onResume logs an impression tagged with the p_sec and p_subsec arguments.
 */
package ai.zalvilix.wire.feed.instreamcard.sellshareconsent

import android.os.Bundle
import android.view.KeyEvent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import consent.SellShareConsentContent
import consent.SellShareConsentViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.BottomSheetBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.RemoteLogging
import logging.SellShareConsentLogger
import navigation.Navigator
import theme.WireTheme

@AndroidEntryPoint
class SellShareConsentSheet : Hilt_SellShareConsentSheet() {

    // ARGUMENTS

    private val pSec: String by lazy { requireArguments().getString("p_sec").orEmpty() }

    private val pSubsec: String? by lazy { requireArguments().getString("p_subsec") }

    // INJECTIONS

    @Inject
    lateinit var navigator: Navigator

    @Inject lateinit var sellShareConsentLogger: SellShareConsentLogger

    @Inject
    lateinit var remoteLogging: RemoteLogging

    // VIEWMODEL

    private val viewModel: SellShareConsentViewModel by viewModels()

    // VIEWS

    override fun configureBehavior(behavior: BottomSheetBehavior<*>) {
        // Together with the outside-touch and key settings below, this removes dragging, tapping
        // outside and the back key as ways to close the sheet.
        behavior.isDraggable = false
        dialog?.run {
            setCanceledOnTouchOutside(false)
            // The sheet can't be dismissed with the back key
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }
    }

    override fun setupContent(binding: BottomSheetBinding) {
       with(binding.dialogBody as ComposeView) {
           setContent {
               WireTheme {
                   // collectAsState makes the content recompose whenever uiModel emits a new
                   // value.
                   SellShareConsentContent(
                       uiModel = viewModel.uiModel.collectAsState().value
                   )
               }
           }
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched on the fragment lifecycle scope, so the collection runs until the fragment is
        // destroyed, and each emitted event calls dismiss().
        lifecycleScope.launch {
            viewModel.dismissEvents.collect { dismiss() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the sheet logs another impression.
        sellShareConsentLogger.sellShareConsentImpression(
            pSec = pSec,
            pSubsec = pSubsec,
        )
    }
}
