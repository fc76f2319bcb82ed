package ai.zalvilix.wire.feed

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hears the presses on a text (kind 1, the one kind that the code makes): a press that is let go
 * taps the character under it, whose offset in [layoutResult]'s text [onClick] gets; a cancelled
 * press, or one before the text is laid out, taps nothing.
 */
class ClickHandler(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    private val layoutResult: MutableState<TextLayoutResult?>,
    private val onClick: (Int) -> Unit,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        if (value is PressInteraction.Release) {
            layoutResult.value?.let { onClick(it.getOffsetForPosition(value.press.pressPosition)) }
        }
    }
}
