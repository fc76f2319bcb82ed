package ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.yahoo.R

/** The size of a caption under a name. */
val CaptionTextSize = 13.sp

/** A small text button. */
@Composable
fun SmallButton(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(text) }
}

private val avatarColors = intArrayOf(R.color.avatar_blue, R.color.avatar_green, R.color.avatar_orange, R.color.avatar_purple)

/** The colour of the initials avatar of [name]: the same name always gets the same one of four colours. */
fun avatarColorRes(name: String): Int = avatarColors[Math.floorMod(name.hashCode(), avatarColors.size)]
