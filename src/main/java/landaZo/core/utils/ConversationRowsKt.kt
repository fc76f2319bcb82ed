package landaZo.core.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import landaZo.common.options.theme.ThemeParams

/** The widest an image of a comment shows: the screen's width. */
internal val imageMaxWidth: Int get() = displayWidth

internal fun loadAvatar(context: Context, imageId: String?, imageView: ImageView) =
    context.showAvatarImage(imageId, imageView)

internal fun Int.toPx(context: Context): Int = convertDpToPx(this, context)

internal fun Int.toShortFormat(): String = FormatHelper().format(this, 0)

/**
 * Shows a comment's moderation state: its icon and message; a tap on the state calls
 * [onStatusClicked], a tap on the greyed comment [onItemClicked].
 */
internal fun showModerationStatus(
    statusLayout: View,
    statusIcon: ImageView,
    statusMessage: TextView,
    disabledView: View,
    themeParams: ThemeParams,
    @DrawableRes icon: Int,
    @StringRes message: Int,
    onStatusClicked: () -> Unit,
    onItemClicked: () -> Unit
) {
    statusIcon.setImageResource(icon)
    statusMessage.setText(message)
    if (themeParams.shouldUseCustomColors(statusMessage.context)) {
        statusMessage.setTextColor(Color.WHITE)
    }
    val onStatus = StatusClickForwarder(onStatusClicked)
    val onItem = ItemClickForwarder(onItemClicked)
    statusLayout.setOnClickListener { onStatus() }
    disabledView.setOnClickListener { onItem() }
}
