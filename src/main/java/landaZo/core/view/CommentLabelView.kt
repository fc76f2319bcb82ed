/*
 * Shows a comment label with text, an icon and colors that depend on whether it is being read or
 * chosen while writing. bind() stores the label color, theme and state and then repaints.
 * setIsSelected() switches between the two writing states and repaints, so colors always follow
 * the stored state. Every repaint goes through applyBackground(), which replaces the whole
 * background drawable.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.bumptech.glide.Glide
import landaZo.common.options.theme.ThemeParams
import landaZo.core.LayoutIds
import landaZo.core.ViewIds

class CommentLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = DEFAULT_STYLE
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Reading this before bind() throws, because it is lateinit.
     */
    lateinit var labelId: String
        private set
    private var state: State? = null
    private var labelColor: Int? = null
    private var themeParams: ThemeParams? = null

    init {
        View.inflate(context, LayoutIds.landazo_core_layout_comment_label, this)
    }

    /**
     * Builds a new drawable with corners of 3 dp. The optional alpha runs from 0 to 255, and the
     * optional stroke is 1 dp wide; on a 3x density screen these become 9 px and 3 px.
     */
    private fun applyBackground(
        @ColorInt color: Int,
        alpha: Int? = null,
        @ColorInt strokeColor: Int? = null,
    ) {
        background = GradientDrawable().apply {
            val dps = resources.displayMetrics.density
            cornerRadius = 3 * dps
            setColor(color)
            alpha?.let {
                setAlpha(it)
            }
            strokeColor?.let {
                setStroke((1 * dps).toInt(), it)
            }
        }
    }

    /**
     * Sets the text, starts an asynchronous Glide load for the icon and then repaints. Colors are
     * applied only when the state passed in is not null.
     */
    fun bind(
        params: LabelParams,
        themeParams: ThemeParams,
        state: State?,
    ) {
        labelId = params.id
        labelColor = params.color
        this.state = state
        this.themeParams = themeParams

        findViewById<TextView>(ViewIds.landazo_core_tv_label).text = params.text
        Glide.with(context).load(params.iconUrl).into(findViewById<ImageView>(ViewIds.landazo_core_iv_label))
        updateColors()
    }

    /**
     * Dark mode counts only when theme params exist and report a dark theme, so before bind() it
     * is false.
     */
    private fun updateColors() {
        val isDarkMode = themeParams?.isDarkTheme(context) == true
        when {
            // With no state or color yet, the current background and tints stay as they are.
            state == null || labelColor == null -> { /* nothing to do */ }
            state == State.READING -> {
                // Fill alpha is 255 × 0.2 = 51 in dark mode and 255 × 0.1 = 25.5, truncated to 25,
                // otherwise.
                applyBackground(color = labelColor!!, alpha = (0xFF * if (isDarkMode) 0.2 else 0.1).toInt())
                findViewById<TextView>(ViewIds.landazo_core_tv_label).setTextColor(labelColor!!)
                findViewById<ImageView>(ViewIds.landazo_core_iv_label)
                    .apply { setColorFilter(labelColor!!) }
            }
            state == State.WRITING_SELECTED -> {
                // The selected fill is 255 × 0.7 = 178.5, truncated to 178, with white text and
                // icon.
                applyBackground(color = labelColor!!, alpha = (0xFF * 0.7).toInt())
                findViewById<TextView>(ViewIds.landazo_core_tv_label).setTextColor(Color.WHITE)
                findViewById<ImageView>(ViewIds.landazo_core_iv_label)
                    .apply { setColorFilter(Color.WHITE) }
            }
            state == State.WRITING_IDLE -> {
                applyBackground(
                    color = when {
                        // The idle fill is the theme background in dark mode when one is set, and
                        // white otherwise. The label color moves to the stroke.
                        isDarkMode -> themeParams?.backgroundColor ?: Color.WHITE
                        else -> Color.WHITE
                    },
                    strokeColor = labelColor!!
                )
                findViewById<TextView>(ViewIds.landazo_core_tv_label).setTextColor(labelColor!!)
                findViewById<ImageView>(ViewIds.landazo_core_iv_label)
                    .apply { setColorFilter(labelColor!!) }
            }
        }
    }

    /**
     * Labels in the reading state never change. Any other state, null included, becomes a writing
     * state.
     */
    fun setIsSelected(isSelected: Boolean) {
        if (state == State.READING) return

        state = when {
            isSelected -> State.WRITING_SELECTED
            else -> State.WRITING_IDLE
        }

        updateColors()
    }

    class LabelParams(val id: String, @ColorInt val color: Int, val text: String, val iconUrl: String)

    enum class State {
        WRITING_IDLE,
        WRITING_SELECTED,
        READING
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
