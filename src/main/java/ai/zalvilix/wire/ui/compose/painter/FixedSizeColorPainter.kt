/*
 * A Compose Painter that fills its whole draw area with one solid color and reports a fixed
 * intrinsic size. Alpha and color filter are stored when Compose applies them and are read back in
 * onDraw. Equality and hashing use only color, height and width, so two painters that differ only
 * in alpha or filter compare equal.
 */
package ai.zalvilix.wire.ui.compose.painter

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

class FixedSizeColorPainter(
    val height: Float,
    val color: Color,
    val width: Float
) : Painter() {

    /**
     * Set only through applyColorFilter; null means the rect is drawn unfiltered.
     */
    var colorFilter: ColorFilter? = null
    var alpha: Float = 1f

    /**
     * Fixed when the painter is built; layout uses it as the painter's preferred size, while
     * drawing fills whatever size the scope gives.
     */
    override val intrinsicSize: Size = Size(width, height)

    /**
     * Returning true tells Compose this painter applies the alpha itself in onDraw.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun DrawScope.onDraw() {
        drawRect(
            color = color,
            alpha = alpha,
            colorFilter = colorFilter
        )
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match, so an instance of a subclass never equals a FixedSizeColorPainter.
        if (FixedSizeColorPainter::class.java != other?.javaClass) return false

        other as FixedSizeColorPainter

        if (color != other.color) return false
        if (height != other.height) return false
        return width == other.width
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + width.hashCode()
        return result
    }

    override fun toString(): String {
        return "FixedSizeColorPainter(color=$color, height=$height, width=$width)"
    }
}
