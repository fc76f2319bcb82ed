package androidx.compose.foundation.text

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.unit.Constraints

/**
 * Lets the child measure without a width limit when its intrinsic width exceeds the incoming max
 * width, and reports a layout width capped at that max width.
 */
internal data class HorizontalScrollLayoutModifier(
    val scrollerPosition: h2,
    val cursorOffset: Int,
    val transformedText: TransformedText,
    val textLayoutResultProvider: () -> Any?
) : LayoutModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Width is left unbounded only when the intrinsic width reaches the max width. For
        // example, with a max of 200 and an intrinsic width of 350, the child measures at 350.
        val childConstraints = if (measurable.maxIntrinsicWidth(constraints.maxHeight) <
            constraints.maxWidth
        ) {
            constraints
        } else {
            constraints.copy(maxWidth = Constraints.Infinity)
        }
        val placeable = measurable.measure(childConstraints)
        // In that example the layout reports a width of 200, while the child keeps its 350.
        val layoutWidth = minOf(placeable.width, constraints.maxWidth)
        val measureScope = this

        // Height always follows the child. Only the width is capped.
        return layout(layoutWidth, placeable.height) {
            // shared placement lambda; variant 1 places the child for this modifier
            androidx.compose.foundation.layout.d2(
                layoutWidth,
                1,
                this@HorizontalScrollLayoutModifier,
                measureScope,
                placeable
            ).invoke(this)
        }
    }
}
