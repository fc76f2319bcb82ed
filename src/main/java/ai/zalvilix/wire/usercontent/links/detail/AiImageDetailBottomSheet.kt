/*
 * Shows the prompt of an AI image in a bottom sheet with a titled header whose action is a copy
 * button for the same prompt given to the screen.
 */
package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import androidx.compose.runtime.Composable
import args.stringArg
import sheet.getBottomSheetHost
import theme.WireTheme

class AiImageDetailBottomSheet : WireComposeFragment() {

    private val argPrompt by stringArg(ARG_PROMPT)

    override fun setUpChrome() {
        getBottomSheetHost()?.let { bottomSheetHost ->
            bottomSheetHost.setTitle(getString(R.string.ai_image_detail_title))
            // A lambda is stored rather than a button, so the button is only created when the host
            // invokes it.
            bottomSheetHost.headerAction.value = {
                CopyPromptButton(prompt = argPrompt)
            }
        }
    }

    @Composable
    override fun Content() {
        WireTheme {
            AiImageDetailScreen(
                prompt = argPrompt,
            )
        }
    }

    companion object {
        const val ARG_PROMPT = "arg_prompt"
    }
}
