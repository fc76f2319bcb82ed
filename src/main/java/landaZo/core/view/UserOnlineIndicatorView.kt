/*
 * Draws a status dot as two circles, a filled disc inside a ring; setting the online flag or the
 * ring colour redraws it.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The dot on a user's picture: green while the user is online, grey otherwise, in a ring of the page's colour. */
class UserOnlineIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    var online: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    fun setOuterStrokeColor(color: Int) {
        stroke.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is half the shorter side and the ring is a quarter of it: in a 40 by 40 view
        // the radius is 20 and the ring 5 wide.
        val radius = minOf(width, height) / 2f
        stroke.strokeWidth = radius / 4
        fill.color = if (online) Color.rgb(46, 160, 67) else Color.GRAY
        // The disc ends at 15, and a stroke centred at 17.5 covers 15 to 20, so the ring meets the
        // disc and ends at the view's edge.
        canvas.drawCircle(width / 2f, height / 2f, radius - stroke.strokeWidth, fill)
        canvas.drawCircle(width / 2f, height / 2f, radius - stroke.strokeWidth / 2, stroke)
    }
}
