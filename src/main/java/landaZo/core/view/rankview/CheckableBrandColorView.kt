package landaZo.core.view.rankview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

/**
 * A vote control: a tap turns it on or off and tells the listener; while on it shows the selected
 * icon in the brand colour, while off the unselected icon. Setting the state in code tells no one.
 */
class CheckableBrandColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), Checkable {

    private var checked = false
    private var selectedIcon: Drawable? = null
    private var unselectedIcon: Drawable? = null
    private var selectedColor: Int? = null
    private var onCheckedChange: ((Boolean) -> Unit)? = null

    init {
        isClickable = true
        setOnClickListener {
            toggle()
            onCheckedChange?.invoke(checked)
        }
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        refresh()
    }

    override fun toggle() = setChecked(!checked)

    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        onCheckedChange = listener
    }

    fun setSelectedColor(@ColorInt color: Int) {
        selectedColor = color
        refresh()
    }

    fun setSelectedIcon(icon: Drawable) {
        selectedIcon = icon
        refresh()
    }

    fun setUnselectedIcon(icon: Drawable) {
        unselectedIcon = icon
        refresh()
    }

    private fun refresh() {
        setImageDrawable(if (checked) selectedIcon else unselectedIcon)
        val color = selectedColor
        if (checked && color != null) setColorFilter(color) else clearColorFilter()
    }
}
