package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The sizes a user's avatar is drawn in. */
enum class AvatarSize(val size: Dp) {
    Small(24.dp),
    Medium(36.dp),
    Large(96.dp),
}

/**
 * The avatar of the user [userId]: a plain grey disc in [size] (the app has no avatar art of its
 * own); [showBadge] would add the user's badge, which it has none of.
 */
@Composable
@Suppress("UNUSED_PARAMETER")
fun UserAvatar(userId: String, size: AvatarSize, modifier: Modifier = Modifier, showBadge: Boolean = true) {
    Box(modifier.size(size.size).background(Color(0xFFC7C7CC), CircleShape))
}
