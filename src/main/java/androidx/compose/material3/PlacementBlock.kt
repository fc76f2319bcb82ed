/*
 * Holds pre-measured children and, when invoked with a scope of type l1, hands up to five of them
 * to that scope with integer offsets. Every offset is derived from the captured width, insets,
 * container height and vertical offset, so the block does no measuring of its own.
 */
package androidx.compose.material3

import androidx.compose.ui.layout.l1
import androidx.compose.ui.layout.m1
import androidx.compose.ui.unit.LayoutDirection

public class PlacementBlock(
    public val leadingPlaceable: m1,
    public val centerPlaceable: m1,
    public val trailingPlaceable: m1,
    public val width: Int,
    public val insets: androidx.compose.foundation.layout.v2,
    public val density: androidx.compose.ui.layout.x1,
    public val containerHeight: Int,
    public val verticalOffset: Int,
    public val bottomPlaceable: m1,
    public val extraSpacing: v6?,
    public val extraPlaceable: m1,
    public val extraHeight: Int?,
) : Function1<l1, Unit> {

    public override fun invoke(scope: l1) {
        l1.h(scope, this.leadingPlaceable, 0, 0)
        scope.g(this.centerPlaceable, 0, 0, 0.0f)
        // With width 400, trailing width 100 and both insets 16, start is (16 + 300 - 16) / 2 =
        // 150; integer division drops any half pixel.
        val available = this.width - this.trailingPlaceable.width
        val layoutDirection: LayoutDirection = this.density.layoutDirection
        // Center horizontally within the space left between the start and end insets.
        val start =
            (this.insets.d(this.density, layoutDirection) +
                available -
                this.insets.b(this.density, this.density.layoutDirection)) / 2
        scope.g(this.trailingPlaceable, start, this.containerHeight - this.verticalOffset, 0.0f)
        scope.g(this.bottomPlaceable, 0, this.containerHeight - this.bottomPlaceable.height, 0.0f)
        // When extraSpacing is null the extra placeable is skipped; otherwise extraHeight must be
        // set, or !! throws.
        this.extraSpacing?.let {
            scope.g(
                this.extraPlaceable,
                it.b,
                this.containerHeight - extraHeight!!,
                0.0f)
        }
    }
}
