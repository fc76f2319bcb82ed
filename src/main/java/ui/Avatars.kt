package ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The sizes a user's avatar is drawn in. */
typealias AvatarSize = components.AvatarSize

/** The avatar of the user [userId] in [size]; a tap calls [onClick]. */
@Composable
fun UserAvatar(userId: String, size: AvatarSize, modifier: Modifier, onClick: () -> Unit, showBadge: Boolean) {
    components.UserAvatar(userId, size, modifier.clickable(onClick = onClick), showBadge)
}
