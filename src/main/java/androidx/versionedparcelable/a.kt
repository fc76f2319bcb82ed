package androidx.versionedparcelable

import android.content.res.Configuration
import android.widget.TextView
import com.dratemex.mobile.client.android.player.ui.ResourceColors

/**
 * The audio player's text colouring, which the shrinker placed in this package: [H] gives a text
 * view the dark-mode or light-mode text colour of the current configuration (the views call it
 * when created and when the configuration changes).
 */
object a {
    @JvmStatic
    fun H(view: TextView) {
        val night = view.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        view.setTextColor(view.context.getColor(if (night) ResourceColors.color_text_dark_mode else ResourceColors.color_text_light_mode))
    }
}
