package toolbar

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar

/** Sets up the host's toolbar for a screen. */
object ToolbarHelpers {
    /** The host activity's toolbar, or null outside such a host. */
    @JvmStatic
    fun find(fragment: Fragment): MaterialToolbar? = findToolbar(fragment)

    /** The host activity's toolbar, or null outside such a host. */
    @JvmStatic
    fun findToolbar(fragment: Fragment): MaterialToolbar? = toolbar.findToolbar(fragment)

    /** Shows the back arrow, which goes back as the device's Back does, or hides it. */
    @JvmStatic
    fun setBackEnabled(toolbar: MaterialToolbar, enabled: Boolean) {
        if (!enabled) {
            toolbar.navigationIcon = null
            return
        }
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { (toolbar.context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() }
    }

    /** Draws [content] as the toolbar's title, in place of a text title. */
    @JvmStatic
    fun setTitleContent(toolbar: MaterialToolbar, content: @Composable () -> Unit) {
        toolbar.title = null
        toolbar.addView(ComposeView(toolbar.context).apply { setContent(content) })
    }
}
